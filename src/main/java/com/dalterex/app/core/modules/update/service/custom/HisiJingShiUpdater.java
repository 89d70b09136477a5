/*
 * Updates a camera over HTTP in two steps. First a GET to checkupgradeinfo.cgi with the new
 * version and file length puts the camera into update mode. Then FwUploader posts the local file
 * to otafiledownload.cgi, with progress going to the caller's listener. If the first request
 * fails, nothing is uploaded.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;

import net.HttpUtils;

import errors.FwUploadException;

import java.io.File;

import listener.UploadListener;
import listener.UpdateListener;

import phraser.ResponsePhraser;

import response.RawResponsePhraser;

import util.Logger;
import util.UrlUtils;

import uploader.FwUploader;

public class HisiJingShiUpdater {
    public static final String TAG = "HisiJingshiUpdater";

    /**
     * Created on first use and then reused by later calls on the same instance.
     */
    private FwUploader fwUploader;

    private boolean uploadDevFw(Device device, Version version, UploadListener listener)
            throws FwUploadException {
        if (null == fwUploader) {
            fwUploader = new FwUploader();
        }

        File file = new File(version.localPath);
        if (!file.exists()) {
            listener.onUpError(new UpdateException(
                    1,
                    "the upload file is not exist."));
            return false;
        }

        if (DalterexSDK.getModule(CameraService.class).deviceRouter == null) {
            listener.onUpError(new UpdateException(
                    3,
                    "the upload url is empty."));
            return false;
        }

        // firmware upload endpoint on the camera
        String uploadUrl = "http://" + device.ipAddrStr + "/cgi-bin/hisnet/otafiledownload.cgi";
        // The name sent to the camera comes from the server download path, not from the local file
        // name.
        String fileName = UrlUtils.getFileName(version.downloadPath);

        Logger.warn(TAG, "uploadUrl:" + uploadUrl);
        Logger.warn(TAG, "fileName:" + fileName);

        return fwUploader.upload(uploadUrl, fileName, file, listener);
    }

    public boolean updateDev(Device device, Version newVer, UpdateListener updateListener) {
        boolean rst;
        Logger.warn(TAG, newVer.toString());

        ResponsePhraser rawRspPhraser = new RawResponsePhraser();
        File file = new File(newVer.localPath);

        // ask the camera to enter firmware update mode before uploading
        String url = String.format("http://%s/cgi-bin/hisnet/checkupgradeinfo.cgi?&-model=mode&-softversion=%s&-pktlen=%s",
                device.ipAddrStr, newVer.getVersion(), file.length());
        Logger.warn(TAG, "send url:" + url);
        // Any failed mode-switch request stops the update with code 2 before the upload starts.
        if (!HttpUtils.get(url, rawRspPhraser).isSuccess()) {
            updateListener.onUpError(new UpdateException(2,
                    "Make Camera into Update Firmware mode failed."));
            return false;
        }

        // An exception from the upload goes to onUpError and makes the result false.
        try {
            uploadDevFw(device, newVer, new UploadListener() {
                @Override
                public void onStart(long fileSize) {
                    updateListener.onStart(fileSize);
                }

                @Override
                public void onUploadSize(long upSize) {
                    updateListener.onUploadSize(upSize);
                }

                @Override
                public void onFinish(String url, String extraMsg) {
                    Logger.warn(TAG,"onFinish:"+url);
                    updateListener.onFinish(url, extraMsg);
                    updateListener.onComplete(false,true);
                }

                @Override
                public void onUpError(Exception ex) {
                    updateListener.onUpError(ex);
                }
            });
            rst = true;
        } catch (Exception e) {
            updateListener.onUpError(e);
            rst = false;
        }
        return rst;
    }
}
