/*
 * Lists remote files of type 3 for a cloud device, paged by how many are already loaded, and
 * returns no files at all when the cloud album is in use. Its layout setup shows the no-video text
 * and hides the option, extra-option and more-option views; it exposes no image or video URLs.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.CloudFile;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumParkViewLayout extends CloudAlbumListLayout {
    protected CloudAlbumParkViewLayout() {
        super(null, null, false);
    }
    @Override
    public List<CloudFile> getFileList() {
        if(useCloudAlbum){
            return new ArrayList<>();
        }
        return cloudService.remoteFiles(deviceCloud,3,0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if(useCloudAlbum){
            return new ArrayList<>();
        }
        // The offset is the count already loaded, e.g. 20 files in fileList asks for the page
        // starting at 20.
        return cloudService.remoteFiles(deviceCloud,3,fileList.size());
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
