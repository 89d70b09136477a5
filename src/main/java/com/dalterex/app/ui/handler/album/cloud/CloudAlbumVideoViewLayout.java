/*
 * Lists video files for a cloud device as file type 0, titled from the video selection string. In
 * cloud-album mode both loads query category 2 with the current album filter; otherwise remote
 * files of type 0 are read, with later pages starting at the number already held in fileList.
 * Setup shows the no-video text and hides the option, extra-option and more-option views, and it
 * exposes no image or video URLs.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumVideoViewLayout extends CloudAlbumListLayout {

    public CloudAlbumVideoViewLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean isEditMode){
        super(activity, deviceCloud, isEditMode);
        fileType = 0;
        title = getString(R.string.select_file_video_title);
    }

    @Override
    public List<CloudFile> getFileList() {
        if(useCloudAlbum){
            return cloudService.getCloudAlbumFiles(2,albumFilter,deviceCloud);
        }
        return cloudService.remoteFiles(deviceCloud,0,0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if(useCloudAlbum){
            return cloudService.getCloudAlbumFiles(2,albumFilter,deviceCloud);
        }
        // e.g. 25 loaded files make the next request start at offset 25.
        return cloudService.remoteFiles(deviceCloud,0,fileList.size());
    }

    @Override
    public void initLayout() {
        super.initLayout();
        tvNoData.setText(activity.getString(R.string.title_video_nodata));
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
