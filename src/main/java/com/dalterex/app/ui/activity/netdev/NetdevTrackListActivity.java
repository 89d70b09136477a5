/*
 * Hosts a TrackListLayout for one device. onCreate reads the device from the intent extras, gives
 * it to the layout and asks the layout to load tracks. The pause, resume and destroy callbacks are
 * passed on to the layout.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.base.ui.activity.InternetActivity;

import util.IntentExtras;

/**
 * 轨迹列表
 */
public class NetdevTrackListActivity extends InternetActivity {

    public static final String TAG = "NetdevTrackListActivity";
    public DeviceCloud deviceCloud;
    // ui
    public TrackListLayout trackListLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_track_list);
        deviceCloud = (DeviceCloud) IntentExtras.get(this);
        // 绑定ui
        initTrackList();
        bindTrackList();
    }

    public final void initTrackList() {
        trackListLayout = findViewById(R.id.pager_track);
    }

    public final void bindTrackList() {
        // The device must be set before loadTracks, which runs right after it and has no other
        // source for it.
        trackListLayout.deviceCloud = deviceCloud;
        trackListLayout.loadTracks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        trackListLayout.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        trackListLayout.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackListLayout.resume();
    }

}
