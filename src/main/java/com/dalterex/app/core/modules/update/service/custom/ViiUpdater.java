/*
 * Updates a camera's firmware by uploading the local file over HTTP with a FwUploader. It then
 * decides success from the device's reply to the upload. No request comes before or after the
 * upload. The reply text delivered to onFinish is parsed as an OtaResult, which chooses between
 * onComplete and onUpError. Progress callbacks are passed straight through to the caller's
 * UpdateListener.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.OtaResult;

import errors.FwUploadException;

import java.io.File;

import listener.UpdateListener;
import listener.UploadListener;

import util.StringUtils;

import util.Logger;

import uploader.FwUploader;

public class ViiUpdater {
	public static final String TAG = "ViiUpdater";
	
	/**
	 * Created on the first upload and reused by later uploads on the same updater instance.
	 */
	private FwUploader fwUploader;
	
	/**
	 * Missing file or router is reported through the listener with a false return. A
	 * FwUploadException thrown by FwUploader propagates to updateDev's catch.
	 */
	private boolean uploadDevFw(Device device, final Version version, UploadListener uploadListener) throws FwUploadException{
		if(fwUploader == null){
			fwUploader = new FwUploader();
		}
		boolean isSuccess = false;
		// version.localPath must name an existing file, otherwise the error code is 1.
		File localFile = new File(version.localPath);
		if(!localFile.exists()){
			uploadListener.onUpError(new UpdateException(1, "the upload file is not exist."));
			return false;
		}
		
		AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
		if(deviceRouter == null){
			uploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
			return false;
		}
		// Here the router supplies only the upload file name, and an empty one falls back to the
		// local file's name.
		String fileName = deviceRouter.getUploadFilename(device, version);
		if(StringUtils.isEmpty(fileName)){
			fileName = localFile.getName();
		}
		
		// The file's byte length ends the URL path, e.g. a 4194304-byte file goes to
		// ".../upload/mnt/sdcard/4194304".
		String uploadUrl = "http://" + device.ipAddrStr + "/upload/mnt/sdcard/" + localFile.length();
		Logger.warn(TAG, "uploadUrl:" + uploadUrl);
		Logger.warn(TAG, "fileName:" + fileName);
		// The uploader's reply text arrives later as extraMsg in onFinish.
		isSuccess = fwUploader.upload(uploadUrl, fileName, localFile, uploadListener);
		
		return isSuccess;
	}
	
	/**
	 * Returns false only if the upload throws. Completion and failure are reported through
	 * updateListener.
	 */
	public boolean updateDev(Device device, Version version, final UpdateListener updateListener) {
		try {
			uploadDevFw(device, version, new UploadListener() {
                @Override
                public void onUpError(Exception error) {
                    /**
                     * send  notification to caller;
                     */
                    updateListener.onUpError(error);
                }

                @Override
                public void onStart(long fileSize) {
                    /**
                     * send  notification to caller;
                     */
                    updateListener.onStart(fileSize);
                }

                @Override
                public void onUploadSize(long finishedSize) {
                    /**
                     * send  notification to caller;
                     */
                    updateListener.onUploadSize(finishedSize);
                }

                @Override
                public void onFinish(String url, String extraMsg) {
                    /**
                     * send  notification to caller;
                     */
                    Logger.warn(TAG, "onFinish:" + url);
                    // The caller hears that the upload finished before the reply decides the final
                    // result.
                    updateListener.onFinish(url, extraMsg);
                    
                    OtaResult rsp = new OtaResult();
        			// The upload reply alone decides the outcome, and a failure passes the parsed
        			// code on as the UpdateException code.
        			rsp.parse(extraMsg);
        			if(rsp.isSuccess()){
        				updateListener.onComplete(true, true);
        			}else{
        				updateListener.onUpError(new UpdateException(rsp.code, "ota failed."));
        			}
                }
		 	});
		} catch (final Exception e) {
			updateListener.onUpError(e);
			return false;
		}
		return true;
	}
}
