/*
 * Lists urgent-event files for a cloud device as file type 2, titled from the urgent tab string.
 * Cloud-album mode queries category 3 with the album filter for both the first and further loads;
 * otherwise remote files of type 2 are read, paged by the loaded count. Setup shows the no-urgent
 * text, hides the three option views and may also hide delete depending on the connected camera.
 */
package com.dalterex.app.ui.handler.album.cloud;

import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 云连接紧急记录
 */
public class CloudAlbumUrgentViewLayout extends CloudAlbumListLayout {

    public CloudAlbumUrgentViewLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean isEditMode){
        super(activity, deviceCloud, isEditMode);
        fileType = 2;
        title = getString(R.string.tab_urgent_event);
    }

    @Override
    public List<CloudFile> getFileList() {
        if(useCloudAlbum){
            return cloudService.getCloudAlbumFiles(3,albumFilter,deviceCloud);
        }
        return cloudService.remoteFiles(deviceCloud,2,0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if(useCloudAlbum){
            return cloudService.getCloudAlbumFiles(3,albumFilter,deviceCloud);
        }
        return cloudService.remoteFiles(deviceCloud,2,fileList.size());
    }

    @Override
    public void initLayout() {
        super.initLayout();
        tvNoData.setText(activity.getString(R.string.title_urgent_nodata));
        optionView.setVisibility(View.GONE);
        extraOptionView.setVisibility(View.GONE);
        moreOptionView.setVisibility(View.GONE);

        // The camera service's currently connected device decides this; with none connected, the
        // delete view keeps whatever state the base layout gave it.
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        if(device != null) {
            // Either condition hides delete: device type 1, or a capacity flag of 1 for not
            // deleting locked video; capacity is read directly, so a connected device is expected
            // to have it set.
            if(device.devType == 1 ||
                    device.capacity.cannotDeleteLockVideo == 1){
                deleteView.setVisibility(View.GONE);
            }
        }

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
