/*
 * Runs an over-the-air firmware update for one camera over HTTP. First a Config.cgi request sends
 * the target version and file size to the device. Then the local firmware file is uploaded to
 * /action/upload through a FwUploader. Once the upload finishes, an OTAUpdate value of 1 tells the
 * device to start the update. Upload progress is relayed to the caller's UpdateListener, and the
 * OTA start request runs only from the upload's onFinish callback, after the transfer.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.TransportResponse;

import net.HttpUtils;

import errors.FwUploadException;

import java.io.File;

import listener.UpdateListener;
import listener.UploadListener;

import phraser.ResponsePhraser;

import response.RawResponsePhraser;

import util.StringUtils;

import util.Logger;

import uploader.FwUploader;

public class MstarV2Updater {
	public static final String TAG = "MstarV2Updater";
	
	/**
	 * Created on the first upload and reused by later uploads on the same updater instance.
	 */
	private FwUploader fwUploader;
	
	/**
	 * Missing inputs are reported through the listener with a false return. A FwUploadException
	 * thrown by FwUploader propagates to the catch in updateDev.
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
		
		// Here the router supplies only the upload file name. The URL is built from the device IP.
		AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
		if(deviceRouter == null){
			uploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
			return false;
		}
		String fileName = deviceRouter.getUploadFilename(device, version);
		// An empty name from the router falls back to the local file's name, e.g. ".../fw.bin"
		// becomes "fw.bin".
		if(StringUtils.isEmpty(fileName)){
			fileName = localFile.getName();
		}
		
		String uploadUrl = "http://" + device.ipAddrStr + "/action/upload";
		Logger.warn(TAG, "uploadUrl:" + uploadUrl);
		Logger.warn(TAG, "fileName:" + fileName);
		// Progress and finish events reach uploadListener while this call runs.
		isSuccess = fwUploader.upload(uploadUrl, fileName, localFile, uploadListener);
		
		return isSuccess;
	}
	
	/**
	 * Returns false only when the version announcement fails or the upload throws. Later outcomes
	 * are reported through updateListener.
	 */
	public boolean updateDev(final Device device, Version version, final UpdateListener updateListener) {
		final ResponsePhraser rawRspPhraser = new RawResponsePhraser();
		
		// Joins version and size with a colon, e.g. version "2.1" and size 1048576 give
		// value=2.1:1048576 in the request.
		String checkParam = version.version + ":" + version.size;
		String startUrl = "http://" + device.ipAddrStr + "/cgi-bin/Config.cgi?action=set&property=OTAUpdate&value=" + checkParam;
		Logger.warn(TAG, "send url:" + startUrl);
		TransportResponse rsp = HttpUtils.get(startUrl, rawRspPhraser);
		// If the announcement is rejected, nothing is uploaded and the caller gets error code 2.
		if(!rsp.isSuccess()){
			updateListener.onUpError(new UpdateException(2, "uplode ver info to device failed."));
			return false;
		}
		
		try {
			// The first three callbacks only forward to the caller; onFinish adds the OTA start
			// request.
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
                    // The caller hears that the upload finished before the OTA start request is
                    // sent.
                    updateListener.onFinish(url, extraMsg);
                    
                    String otaStartUrl = "http://" + device.ipAddrStr + "/cgi-bin/Config.cgi?action=set&property=OTAUpdate&value=1";
                    Logger.warn(TAG, "start ota:" + otaStartUrl);
                    // Waits at most 10000 ms, and an ERR_NO_REPLY response code counts the same as success.
                    TransportResponse rsp = HttpUtils.getWithTimeout(otaStartUrl, rawRspPhraser, 10000);
                    if(rsp.isSuccess() || rsp.code == TransportResponse.ERR_NO_REPLY){
                    	updateListener.onComplete(true, true);
                    }else{
                    	// The transport response code becomes the UpdateException code.
                    	updateListener.onUpError(new UpdateException(rsp.code, "start ota cmd failed."));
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
