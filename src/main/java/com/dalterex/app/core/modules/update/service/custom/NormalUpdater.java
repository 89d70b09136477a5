/*
 * Updates a camera's firmware along a path chosen by device.devType. Type 8 goes through the
 * ICatchManager upgrader, with a background thread that reports estimated progress. All other
 * types upload the file over HTTP with FwUploader. That URL comes from the camera module's router,
 * or is fixed for old DB1 devices. When the upload finishes, one shared listener decides how to
 * finish. Old DB1 devices complete at once, type 2 runs a router step, and type 1 parses the
 * upload reply and sends an update command. Any other type completes directly.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.HttpDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateUtils;
import com.dalterex.libs.transport.model.CmdResponse;
import com.dalterex.libs.transport.model.TransportResponse;

import errors.FwUploadException;

import java.io.File;
import java.net.HttpURLConnection;

import listener.UpdateListener;
import listener.UploadListener;

import command.CmdUtils;

import icatch.ICatchManager;

import util.StringUtils;

import parser.CmdParser;

import util.Logger;
import util.ThreadUtils;

import uploader.FwUploader;

public class NormalUpdater {
	public static final String TAG = "NormalUpdater";
	
	/**
	 * Created on the first HTTP upload and reused afterwards.
	 */
	private FwUploader fwUploader;
	
	/**
	 * Missing file, router or URL is reported through the listener with a false return. A
	 * FwUploadException thrown by FwUploader propagates to updateDev.
	 */
	private boolean uploadDevFw(Device device, final Version version, UploadListener uploadListener) throws FwUploadException{
		if(fwUploader == null){
			fwUploader = new FwUploader();
		}
		boolean isSuccess = false;
		File localFile = new File(version.localPath);
		if(!localFile.exists()){
			uploadListener.onUpError(new UpdateException(1, "the upload file is not exist."));
			return false;
		}
		
		CameraService cameraModule = DalterexSDK.getModule(CameraService.class);
		AbsDeviceRouter deviceRouter = cameraModule.deviceRouter;
		if(deviceRouter == null){
			uploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
			return false;
		}
		
		// A running recording is stopped and given 500 ms before the upload starts.
		if (device.recordInfo.isStarted) {
			cameraModule.cmdSender.setMediaRecordStatus(device, false);
			ThreadUtils.sleep(500L);
		}
		
		String uploadUrl = "";
		// Old DB1 devices get a fixed upload URL; every other device asks the router.
		if (UpdateUtils.isDb1OldVersion(device)) {
			uploadUrl = "http://192.168.1.254/FW96675A.bin";
		}else {
			uploadUrl = deviceRouter.getUploadUrl(device, version);
			if(device.devType != 1 && !StringUtils.isEmpty(uploadUrl)){
				uploadUrl = uploadUrl + File.separator + localFile.getName();
			}
		}
		
		if(StringUtils.isEmpty(uploadUrl)){
			uploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
			return false;
		}
		
		String fileName = deviceRouter.getUploadFilename(device, version);
		if(StringUtils.isEmpty(fileName)){
			fileName = localFile.getName();
		}
		Logger.warn(TAG, "localUrl:" + localFile.getAbsolutePath());
		Logger.warn(TAG, "uploadUrl:" + uploadUrl);
		Logger.warn(TAG, "fileName:" + fileName);
		// Type 2 uses the four-argument upload. Every other type uses the five-argument overload
		// with null as its second argument.
		if(device.devType == 2){
			isSuccess = fwUploader.upload(uploadUrl, fileName, localFile, uploadListener);
		}else{
			isSuccess = fwUploader.upload(uploadUrl, null, fileName, localFile, uploadListener);
		}
		
		return isSuccess;
	}
	
	/**
	 * Blocks the calling thread for the whole update, including a fixed 20 s wait at the end. It
	 * reports onStart with the file length, then exactly one of onFinish or onUpError, and returns
	 * the upgrader's result.
	 */
	private boolean uploadDevFwICatch(Device device, final Version version, final UploadListener innerUploadListener) {
	    final long totalSize = new File(version.localPath).length();
	    innerUploadListener.onStart(totalSize);
	    // A one-element array acts as a flag that the progress thread can read. It is set on both
	    // outcomes so that the thread's loop ends.
	    final boolean[] finished = new boolean[]{false};
	    
	    // reports an estimated progress until the update finishes
	    new Thread(new Runnable() {
            long costTime = 0;
            long curSize = 0;

            @Override
            public void run() {
                while(!finished[0]){
                    // Progress is estimated at 600*1024 bytes per second of counted time, capped
                    // at the file size. After 2000 ms that is 1228800 bytes, so a 1000000-byte
                    // file already reports 1000000. Time is counted in 500 ms steps, not measured.
                    curSize = Math.min(totalSize, 600 * 1024 * costTime / 1000);
                    innerUploadListener.onUploadSize(curSize);
                    ThreadUtils.sleep(500L);
                    costTime += 500;
                }
                Logger.warn(TAG, "update thread end.");
            }
        }, "update_fw").start();
	    
	    // enable upgrade events
	    ICatchManager.getInstance().commands.enable(97);
        ICatchManager.getInstance().commands.enable(98);
        ICatchManager.getInstance().commands.enable(96);
        ICatchManager.getInstance().commands.enable(99);
        ICatchManager.getInstance().commands.enable(100);
	    boolean result = ICatchManager.getInstance().upgrader.update(ICatchManager.getInstance().context, version.localPath);
        Logger.warn(TAG, "icatch update result:" + result);
	    if(result){
	        finished[0] = true;
	        // The progress thread is stopped and given 1 s before onFinish. With devType 8, that
	        // leads to onComplete(true, true) in updateDev's listener, unless isDb1OldVersion
	        // holds.
	        ThreadUtils.sleep(1000L);
	        innerUploadListener.onFinish(version.localPath, "upload success.");
	    }else{
	        finished[0] = true;
	        innerUploadListener.onUpError(new FwUploadException("upload failed."));
	    }
	    // The wait runs on both success and failure, before the events are disabled.
	    ThreadUtils.sleep(20000L);// wait before disabling upgrade events.
	    
	    // disable upgrade events
        ICatchManager.getInstance().commands.disable(97);
        ICatchManager.getInstance().commands.disable(98);
        ICatchManager.getInstance().commands.disable(96);
        ICatchManager.getInstance().commands.disable(99);
        ICatchManager.getInstance().commands.disable(100);
        return result;
	}
	
	/**
	 * Returns false only if an upload path throws. All other outcomes reach updateListener through
	 * innerUploadListener.
	 */
	public boolean updateDev(final Device device, final Version version, final UpdateListener updateListener) {
		UploadListener innerUploadListener = new UploadListener() {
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
                updateListener.onFinish(url, extraMsg);
                
                // The old-DB1 check comes first, so such a device completes with false as the
                // first argument whatever its devType.
                if (UpdateUtils.isDb1OldVersion(device)) {
                	updateListener.onComplete(false, true);
                }else if (device.devType == 2) {
                	AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
                	if(deviceRouter != null){
                		deviceRouter.doUpdateAfterSendPackage(device, version.getCategory());
                	}
                	// The router step runs only when a router exists. The first argument is the
                	// negation of isUserRebootDevManual.
                	updateListener.onComplete(!UpdateUtils.isUserRebootDevManual(device), true);
                } else if(device.devType == 8){
                    updateListener.onComplete(true, true);
                } else if(device.devType == 1){
                    
                	CmdParser parser = new CmdParser();
        			// The upload reply in extraMsg is parsed as a command response. The update
        			// command is sent only for cmd 3027 with status 0; any other reply is an error.
        			CmdResponse rsp = (CmdResponse)parser.parse(extraMsg, HttpURLConnection.HTTP_OK);
        			// Both values are read from the parsed reply before the check below.
        			long cmd = CmdUtils.getCmd(rsp);
        			long status = CmdUtils.getStatus(rsp);
        			Logger.warn(TAG, "cmd:" + cmd + ",status:" + status);
        			if(cmd == HttpDeviceRouter.CMD_UPLOAD_FW && status == 0L){
        					// The update command counts as successful only if the response
        					// succeeds, is a CmdResponse and carries status 0.
        					TransportResponse updateCmdRsp = DalterexSDK.getModule(CameraService.class).cmdSender.sendUpdateCmd(device);
	        				if(updateCmdRsp.isSuccess() && updateCmdRsp instanceof CmdResponse){
	        					status = CmdUtils.getStatus((CmdResponse)updateCmdRsp);
	        					if(status == 0L){
	        						updateListener.onComplete(true, true);
	        					}else{
	        						Logger.error(TAG, "ERROR 3013 status = " + status);
	        						updateListener.onUpError(new UpdateException(4, "send cmd failed."));
	        					}
	        				}else{
	        					Logger.error(TAG, "ERROR 3013 fault no = " + updateCmdRsp.code);
	        					int errorCode;
	        					String errorMsg;
	        					// An ERR_TIMEOUT code is passed through with a timeout message, and every
	        					// other failure is reported as code 4.
	        					if(updateCmdRsp.code == TransportResponse.ERR_TIMEOUT){
	        						errorCode = updateCmdRsp.code;
	        						errorMsg = "send cmd timeout.";
	        					}else{
	                                errorCode = 4;
	                                errorMsg = "send cmd failed.";
	                            }
	        					updateListener.onUpError(new UpdateException(errorCode, errorMsg));
	        				}
        			}else{
        				// A reply without the expected cmd and a zero status is reported as error
        				// code 4, and no update command is sent.
        				Logger.error(TAG, "ERROR 3027 cmd = " + cmd + ", status = " + status);
        				updateListener.onUpError(new UpdateException(4, "upload failed."));
        			}
                } else {
                	updateListener.onComplete(true, true);
                }
            }
	 	};
		
		try {
			if(device.devType == 8){
			    uploadDevFwICatch(device, version, innerUploadListener);
			}else{
			    uploadDevFw(device, version, innerUploadListener);
			}
		} catch (final Exception e) {
			updateListener.onUpError(e);
			return false;
		}
		return true;
	}
}
