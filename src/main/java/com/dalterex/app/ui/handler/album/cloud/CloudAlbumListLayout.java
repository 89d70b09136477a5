/*
 * Serves as the base of one cloud album tab. Subclasses supply the first page, the next page and
 * the image and video URL lists; this class owns the file list, the RecyclerView and the loading.
 * A caller must call initLayout before loadFiles, because loadFiles's result step uses the
 * recycler view and the empty label. loadFiles runs the fetch in a background task, then merges
 * the result into fileList in onPostExecute, dropping files whose cfid is already listed.
 * Scrolling down to the end starts the next-page load.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.AlbumFilter;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.service.CloudAlbumService;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import task.BackgroundTask;

/**
 * 云相册的一页 (视频、抓拍、紧急、停车): lists getFileList(), and appends getMoreFileList() when scrolled to
 * the end. The views are made by initLayout(), not by the constructor.
 */
public abstract class CloudAlbumListLayout {

    public BaseActivity activity;
    public DeviceCloud deviceCloud;
    public boolean isEditMode;
    public int fileType;
    public String title;
    // true: 云端相册; false: 经云连接浏览相机上的文件 (按已加载数量分页)
    public boolean useCloudAlbum = true;
    public CloudAlbumService cloudService;
    public AlbumFilter albumFilter = new AlbumFilter();
    /**
     * The adapter reads this list directly, so each change to it must be followed by
     * notifyDataSetChanged, as loadFiles does.
     */
    public List<CloudFile> fileList = new ArrayList<>();
    // ui
    public View view;
    public RecyclerView recyclerView;
    public TextView tvNoData;
    public View optionView;
    public View extraOptionView;
    public View moreOptionView;
    public View deleteView;

    public CloudAlbumListLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean isEditMode) {
        this.activity = activity;
        this.deviceCloud = deviceCloud;
        this.isEditMode = isEditMode;
        // The album service is looked up once, at construction, and kept for the subclasses' fetch
        // methods.
        cloudService = DalterexSDK.getModule(CloudAlbumService.class);
    }

    public abstract List<CloudFile> getFileList();

    public abstract List<CloudFile> getMoreFileList();

    public abstract List<String> getAllImagesUrls();

    public abstract List<String> getAllVideoUrls();

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public void initLayout() {
        // Inflated without a parent; the caller must attach view to its container itself.
        view = LayoutInflater.from(activity).inflate(R.layout.cloud_album_page, null);
        tvNoData = view.findViewById(R.id.tv_no_data);
        optionView = view.findViewById(R.id.tv_option);
        extraOptionView = view.findViewById(R.id.tv_extra_option);
        moreOptionView = view.findViewById(R.id.tv_more_option);
        deleteView = view.findViewById(R.id.tv_delete);
        recyclerView = view.findViewById(R.id.rv_files);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new FileAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // 到底部时加载下一页
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false
                    // once the bottom is reached, so each such scroll event at the bottom starts
                    // another load.
                    loadFiles(true);
                }
            }
        });
    }

    /**
     * more: appends the next page's files that are not listed yet; otherwise lists the first page.
     */
    public void loadFiles(boolean more) {
        new BackgroundTask<Object, List<CloudFile>>() {
            @Override
            public List<CloudFile> doInBackground(Object o) {
                return more ? getMoreFileList() : getFileList();
            }

            @Override
            public void onPostExecute(List<CloudFile> files) {
                // A first-page load replaces the list, while a more-load keeps it and appends.
                if (!more) {
                    fileList.clear();
                }
                // A null result counts as an empty page; with more set to false it still clears
                // the list, so the no-data label appears.
                if (files != null) {
                    for (CloudFile f : files) {
                        // Files whose cfid is already listed are dropped, so overlapping pages add
                        // only new files: listed ids 1, 2, 3 plus a page of 3, 4 give 1, 2, 3, 4.
                        if (!isListed(f)) {
                            fileList.add(f);
                        }
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                tvNoData.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    /**
     * A linear scan for each new file, so merging a page of n files into m listed ones takes up to
     * n times m comparisons.
     */
    private boolean isListed(CloudFile file) {
        for (CloudFile f : fileList) {
            if (f.cfid == file.cfid) {
                return true;
            }
        }
        return false;
    }

    public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the platform's single-TextView list item, which is why onBindViewHolder can
            // cast itemView to TextView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(fileList.get(position).name);
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }
    }
}
