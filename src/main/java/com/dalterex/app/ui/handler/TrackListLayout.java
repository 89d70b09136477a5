/*
 * Shows a device's cloud tracks in a vertical RecyclerView and opens a map screen for the tapped
 * one. The constructor builds the list and fetches the netdev and account modules. loadTracks then
 * fetches tracks once in a background task while the user is logged on, stores them in the shared
 * tracks list and prunes entries whose id is below 1. The adapter and view holders read that same
 * list, and onShow prunes it again each time the layout is shown.
 */
package com.dalterex.app.ui.handler;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.netdev.NetdevTrackMapActivity;

import java.util.Iterator;
import java.util.List;

import util.IntentExtras;
import util.TimeFormatter;

import task.BackgroundTask;

/**
 * 轨迹列表
 */
public class TrackListLayout extends AbsHandlerViewLayout {

    public NetdevService netdevService;
    public RecyclerView recyclerView;
    public AccountService accountService;
    /**
     * Must be set before loadTracks runs, since it is the argument passed to getTracks.
     */
    public DeviceCloud deviceCloud;
    public RecyclerView.Adapter adapter;

    public TrackListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Stays null until a fetch returns a list; loadTracks takes null to mean not loaded yet, and
     * the adapter reports zero items while it is null.
     */
    public List<DevTrack> tracks;
    @Override
    public void release() {

    }

    @Override
    public void onShow() {
        super.onShow();
        // Runs the same pruning as after a fetch; while tracks is still null it does nothing.
        removeInvalidTracks();
    }

    /**
     * Removes tracks whose id is 0 or negative through the iterator, so the list must allow
     * removal, then refreshes the whole adapter; e.g. ids 5, 0, 7 leave 5 and 7. The adapter
     * exists because the constructor calls initView first.
     */
    public final void removeInvalidTracks(){
        if(tracks!= null){
            Iterator<DevTrack> it = tracks.iterator();
            while(it.hasNext()){
                DevTrack devTrack = it.next();
                if(devTrack.id < 1){
                    it.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        recyclerView =new RecyclerView(context);
        addView(recyclerView,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TrackAdapter();
        recyclerView.setAdapter(adapter);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        accountService = DalterexSDK.getModule(AccountService.class);


    }

    public void loadTracks(){
        // Without a logged-on account nothing is fetched and tracks stays null.
        if(!accountService.isLogon()){
            return;
        }
        // Fetches only while tracks is null, so once a list is stored later calls do nothing; a
        // null result leaves tracks null, so the next call tries again.
        if(tracks == null){
            new BackgroundTask() {
                public List<DevTrack> fetchedTracks;

                @Override
                public Object doInBackground(Object o) {
                    // The result is kept in a field of the task so that onPostExecute can read it
                    // after the background step.
                    fetchedTracks = netdevService.clouddevNao.getTracks(deviceCloud);
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    if(fetchedTracks==null){
                        return;
                    }
                    TrackListLayout.this.tracks = fetchedTracks ;
                    // Prunes invalid ids and notifies the adapter, which is what makes the new
                    // list appear.
                    removeInvalidTracks();
                }
            }.execute();
        }
    }

    public class TrackAdapter extends RecyclerView.Adapter<TrackViewHolder> {

        @NonNull
        @Override
        public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_list_item,parent,false);
            TrackViewHolder viewHolder = new TrackViewHolder(itemView);
            return  viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TrackViewHolder holder, int position) {
            // position stays within range because getItemCount reports the size of this same list.
            DevTrack track = tracks.get(position);
            holder.bind(track,position);
        }

        @Override
        public int getItemCount() {
            if(tracks == null){
                return 0;
            }
            return tracks.size();
        }
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public DevTrack track;
        public int position;

        public TrackViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(DevTrack devTrack,int position) {
            this.track = devTrack;
            this.position = position;
            TextView tvTime = itemView.findViewById(R.id.tv_time);
            TextView tvDuration = itemView.findViewById(R.id.tv_duration);
            TextView tvDistance = itemView.findViewById(R.id.tv_distance);
            TextView tvSpeedMax = itemView.findViewById(R.id.tv_speed_max);
            TextView tvSpeedAvg = itemView.findViewById(R.id.tv_speed_avg);
            TextView tvAltitude = itemView.findViewById(R.id.tv_altitude);
            TextView tvAddress = itemView.findViewById(R.id.tv_address);
            tvTime.setText(TimeFormatter.format(devTrack.startTime,
                    ConfigMgr.timeFormat.fullLessSecond,true));
            // Duration is end time minus start time divided by 60000, turning milliseconds into
            // minutes; e.g. a difference of 1,800,000 shows as 30.
            tvDuration.setText(getString(R.string.devnet_track_duration)+"\n"+
                    ((devTrack.endTime-devTrack.startTime)/(1000  * 60))
                    +getContext().getString(R.string.minute_unit));
            // Distance is divided by 1000 and shown to one decimal, e.g. 12345 becomes 12.3KM;
            // String.format uses the default locale, so the decimal mark can be a comma.
            tvDistance.setText(getString(R.string.devnet_track_distance)+"\n"+
                    String.format("%.1f",devTrack.distance/1000F)+"KM");
            // Multiplying by 3600/1000 turns metres per second into km/h, e.g. 10 becomes
            // 36.0KM/H; the average speed below uses the same conversion.
            tvSpeedMax.setText(getString(R.string.devnet_track_speed_max)+"\n"+
                    String.format("%.1f",devTrack.speedMax*3600F/1000F)+"KM/H");
            tvSpeedAvg.setText(getString(R.string.devnet_track_speed_avg)+"\n"+
                    String.format("%.1f",devTrack.speedAvg*3600F/1000F)+"KM/H");
            tvAltitude.setText(getString(R.string.devnet_track_altitude)+"\n"+
                    devTrack.altitude+"M");
            tvAddress.setText(devTrack.startAddress+" —> "+devTrack.endAddress);
        }

        @Override
        public void onClick(View v) {
            // Passes the track last bound to this holder to the map activity through the intent
            // extras.
            Intent intent = new Intent(getContext(), NetdevTrackMapActivity.class);
            IntentExtras.put(intent,track);
            getContext().startActivity(intent);
        }

    }
}
