/*
 * Lists snapshot-event files for a cloud device as file type 1, titled from the snapshot tab
 * string. In cloud-album mode both the first and the further loads query category 1 with the
 * current album filter; otherwise it reads remote files of type 1, paging by the count already
 * loaded. Setup shows the no-capture text and hides the three option views; no image or video URLs
 * are exposed.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 云连接手动记录
 */
public class CloudAlbumSnapshotViewLayout extends CloudAlbumListLayout {

    public CloudAlbumSnapshotViewLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean isEditMode){
        super(activity, deviceCloud, isEditMode);
        fileType = 1;
        title = getString(R.string.tab_snapshot_event);
    }

    @Override
    public List<CloudFile> getFileList() {
        if(useCloudAlbum){
            return cloudService.getCloudAlbumFiles(1,albumFilter,deviceCloud);
        }
        return cloudService.remoteFiles(deviceCloud,1,0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if(useCloudAlbum){
            return cloudService.getCloudAlbumFiles(1,albumFilter,deviceCloud);
        }
        // e.g. with 40 files loaded, the next remote page is requested from offset 40.
        return cloudService.remoteFiles(deviceCloud,1,fileList.size());
    }

    @Override
    public void initLayout() {
        super.initLayout();
        tvNoData.setText(activity.getString(R.string.title_capture_nodata));
        optionView.setVisibility(View.GONE);
        extraOptionView.setVisibility(View.GONE);
        moreOptionView.setVisibility(View.GONE);
    }

    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        return new ArrayList<>();
    }
}
