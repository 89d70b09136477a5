/*
 * Runs a firmware update for one camera over HTTP in three steps. First a GET to Config.cgi
 * switches the device into firmware-update mode. Then the local firmware file is uploaded to
 * FWupload.cgi through a FwUploader. Once the upload finishes, a flash request tells the device to
 * write the file. Upload progress is relayed to the caller's UpdateListener. The flash step runs
 * only from the upload's onFinish callback, so it never starts before the transfer is done.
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

public class Mstar833XUpdater {
	public static final String TAG = "Mstar833XUpdater";
	
	/**
	 * Created on the first upload and reused by later uploads on the same updater instance.
	 */
	private FwUploader fwUploader;
	
	/**
	 * Missing inputs are reported through the listener with a false return rather than an
	 * exception. A FwUploadException thrown by FwUploader propagates to the catch block in
	 * updateDev.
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
		
		// Here the router supplies only the upload file name. The URL itself is built from the
		// device IP.
		AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
		if(deviceRouter == null){
			uploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
			return false;
		}
		String fileName = deviceRouter.getUploadFilename(device, version);
		// An empty name from the router falls back to the local file's own name, e.g. a local
		// ".../fw.bin" is uploaded as "fw.bin".
		if(StringUtils.isEmpty(fileName)){
			fileName = localFile.getName();
		}
		
		String uploadUrl = "http://" + device.ipAddrStr + "/cgi-bin/FWupload.cgi";
		Logger.warn(TAG, "uploadUrl:" + uploadUrl);
		Logger.warn(TAG, "fileName:" + fileName);
		// Progress and finish events reach uploadListener while this call runs; the boolean is the
		// uploader's own verdict.
		isSuccess = fwUploader.upload(uploadUrl, fileName, localFile, uploadListener);
		
		return isSuccess;
	}
	
	/**
	 * Returns false only when the mode switch fails or the upload throws. Everything after the
	 * upload starts is reported through updateProgressListener.
	 */
	public boolean updateDev(final Device device, Version version, final UpdateListener updateProgressListener) {
		// Declared final so the same raw phraser can serve both the mode-switch request and the
		// flash request inside onFinish.
		final ResponsePhraser rawRspPhraser = new RawResponsePhraser();
		
		String startUrl = "http://" + device.ipAddrStr + "/cgi-bin/Config.cgi?action=set&property=UIMode&value=UPDATEFW";
		Logger.warn(TAG, "send url:" + startUrl);
		TransportResponse rsp = HttpUtils.get(startUrl, rawRspPhraser);
		// If the mode switch fails, nothing is uploaded and the caller gets error code 2.
		if(!rsp.isSuccess()){
			updateProgressListener.onUpError(new UpdateException(2, "Make Camera into Update Firmware mode failed."));
			return false;
		}
		
		try {
			// The first three callbacks only forward to the caller; onFinish adds the flash step.
			uploadDevFw(device, version, new UploadListener() {
                @Override
                public void onUpError(Exception error) {
                    /**
                     * send  notification to caller;
                     */
                    updateProgressListener.onUpError(error);
                }

                @Override
                public void onStart(long fileSize) {
                    /**
                     * send  notification to caller;
                     */
                    updateProgressListener.onStart(fileSize);
                }

                @Override
                public void onUploadSize(long finishedSize) {
                    /**
                     * send  notification to caller;
                     */
                    updateProgressListener.onUploadSize(finishedSize);
                }

                @Override
                public void onFinish(String url, String extraMsg) {
                    /**
                     * send  notification to caller;
                     */
                    Logger.warn(TAG, "onFinish:" + url);
                    // The caller hears that the upload finished before flashing starts; onComplete
                    // or onUpError follows, depending on the flash reply.
                    updateProgressListener.onFinish(url, extraMsg);
                    
                    String flashUrl = "http://" + device.ipAddrStr + "/cgi-bin/FWupload.cgi?action=flash";
                    Logger.warn(TAG, "write flash:" + flashUrl);
                    // Waits at most 10000 ms, and an ERR_NO_REPLY response code counts the same as success.
                    TransportResponse rsp = HttpUtils.getWithTimeout(flashUrl, rawRspPhraser, 10000);
                    if(rsp.isSuccess() || rsp.code == TransportResponse.ERR_NO_REPLY){
                    	updateProgressListener.onComplete(true, true);
                    }else{
                    	// The transport response code becomes the UpdateException code, so callers
                    	// can tell flash failures apart from the fixed codes 1 to 3.
                    	updateProgressListener.onUpError(new UpdateException(rsp.code, "write to flash failed."));
                    }
                }
		 	});
		} catch (final Exception e) {
			updateProgressListener.onUpError(e);
			return false;
		}
		return true;
	}
}
