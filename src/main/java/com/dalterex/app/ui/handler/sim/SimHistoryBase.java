/*
 * A page that lists a card's history records in two text columns and loads them the first time it
 * is selected. Subclasses supply loadRecords, which fetches the list, and rowTexts, which turns
 * one record into its two column strings. The shared records list feeds RecordAdapter. onSelected
 * guards the load with the loaded flag, and a null result clears that flag so a later selection
 * tries again.
 */
package com.dalterex.app.ui.handler.sim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import java.util.ArrayList;
import java.util.List;

import task.BackgroundTask;

/**
 * 卡记录页面: loads its records the first time it is selected and lists them in two columns
 */
public abstract class SimHistoryBase extends FrameLayout {
    public NetdevService netdevService;
    public ListView listView;
    public TextView emptyView;
    /**
     * Starts empty so the adapter reports zero rows until a load succeeds; it is only ever
     * replaced as a whole, never appended to.
     */
    public List<?> records = new ArrayList<>();
    /**
     * Set before the load starts, so selecting the page again while a load is running does not
     * start a second one.
     */
    public boolean loaded;
    public final RecordAdapter adapter = new RecordAdapter();

    public SimHistoryBase(Context context) {
        super(context);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        // attachToRoot true makes the layout's views children of this frame, so the findViewById
        // calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.sim_history_page, this, true);
        listView = findViewById(R.id.lv_records);
        emptyView = findViewById(R.id.tv_empty);
        listView.setAdapter(adapter);
    }

    // 后台加载, null on failure
    public abstract List<?> loadRecords();

    // 一行的两列文字
    public abstract String[] rowTexts(Object record);

    /**
     * 页面被选中: loads once; a failed load is tried again on the next selection
     */
    public void onSelected() {
        if (loaded) {
            return;
        }
        loaded = true;
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object input) {
                return loadRecords();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result == null) {
                    loaded = false;
                    Toast.makeText(getContext(), R.string.comm_network_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                records = (List<?>) result;
                // An empty but non-null result still counts as loaded: the empty text shows and no
                // retry happens.
                emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    // KB → MB/GB
    public static String formatFlow(long kb) {
        // Integer division drops the remainder, so 1536 KB gives 1 MB and 1572864 KB gives 1536
        // MB, which shows as "1.5 GB"; exactly 1024 MB stays "1024 MB" because the test is
        // strictly greater.
        long mb = kb / 1024;
        return mb > 1024L ? String.format("%.1f GB", mb / 1024F) : mb + " MB";
    }

    public class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sim_history_item, parent, false);
            }
            // rowTexts must return at least two strings: index 0 fills the time column and index 1
            // fills the flow column.
            String[] texts = rowTexts(records.get(position));
            ((TextView) view.findViewById(R.id.tv_time)).setText(texts[0]);
            ((TextView) view.findViewById(R.id.tv_flow)).setText(texts[1]);
            return view;
        }
    }
}
