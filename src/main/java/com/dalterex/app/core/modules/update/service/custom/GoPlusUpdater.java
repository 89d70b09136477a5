/*
 * Uploads camera firmware through a camera library by answering the camera's status messages.
 * startUpgradeFW reads the file into memory, checks its size and 4-byte header, sums its bytes and
 * sends a download request. Each acknowledgement then sends the next chunk, after that a
 * zero-length packet, and then the upgrade command. uploadDevFw sends these messages to a Handler
 * on a thread of its own and blocks until the listener from updateDev quits that thread's Looper
 * on finish or error. Progress lives in instance fields, so one instance runs one upload at a
 * time.
 */
package com.dalterex.app.core.modules.update.service.custom;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;

import tortenia.com.GPCamLib.CamWrapper;

import errors.FwUploadException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import listener.UploadListener;
import listener.UpdateListener;

import util.StringUtils;

import util.IoUtils;
import util.Logger;

/**
 * Pushes firmware to a TorteNia camera through CamWrapper, sending 512-byte chunks as the
 * camera acknowledges each step.
 */
public class GoPlusUpdater {
    public static final String TAG = "GoPlusUpdater";
    private byte[] m_byAryBinData = null;
    /**
     * Offset of the next chunk to send; it is also reported as progress before each chunk goes
     * out.
     */
    private int m_i32Index = 0;
    /**
     * Bytes not yet sent; sendRawData moves to the end-of-data packet when this reaches zero.
     */
    private int m_i32Left = 0;
    /**
     * Set after the zero-length packet goes out, so the next acknowledgement sends the upgrade
     * command instead.
     */
    private boolean _bIsFinish = false;
    /**
     * Set only when the camera reports completion. It becomes the result of uploadDevFw, and error
     * messages that arrive afterwards are ignored.
     */
    private boolean m_bExit = false;
    /**
     * Shared with the listener callbacks in updateDev, which quit it to release the thread blocked
     * in uploadDevFw.
     */
    private Looper fwLooper;
    private final static String DEVICE_FW_HEADER = "SPII";
    private final static String DEVICE_FW_HEADER2 = "PGps";

    private void parseGPCamStatus(Bundle bundle, File file, UploadListener listener){
        int i32CMDIndex = 0;
        int i32Type = 0;
        int i32Mode = 0;
        int i32CMDID = 0;
        int i32DataSize = 0;
        byte[] pData = null;

        i32CMDIndex = bundle.getInt("CmdIndex");
        i32Type = bundle.getInt("CmdType");
        i32Mode = bundle.getInt("CmdMode");
        i32CMDID = bundle.getInt("CmdID");
        i32DataSize = bundle.getInt("DataSize");
        pData = bundle.getByteArray("Data");
        Logger.warn(TAG, "i32CMDIndex = " + i32CMDIndex +
                ", i32Type = " + i32Type +
                ", i32Mode = " + i32Mode +
                ", i32CMDID = " + i32CMDID +
                ", i32DataSize = " + i32DataSize);

        // Type 2, mode 5 messages drive the transfer: command IDs 0 and 1 send the next step, and
        // ID 2 means the camera finished.
        if ( i32Type == 2 )
        {
            if ( i32Mode == 5 )
            {
                switch (i32CMDID)
                {
                    case 0:
                        sendRawData(listener);
                        break;
                    case 1:
                        sendRawData(listener);
                        break;
                    case 2:
                        m_bExit = true;
                        listener.onFinish(file.getAbsolutePath(), "upload success.");
                        break;
                }
            }
        }
        else if ( i32Type == 3 )
        {
            if ( m_bExit )
            {
                return;
            }

            int i32ErrorCode = 0;
            // The error code is little-endian in the first two data bytes. For example, bytes
            // 0xFE, 0xFF give 0xFFFE.
            i32ErrorCode = ((0xFF & pData[0]) + ((0xFF & pData[1]) << 8));
            switch (i32ErrorCode)
            {
                case 0xffff:
                    Logger.error(TAG,"Error_ServerIsBusy ... ");
                    break;
                case 0xfffe:
                    Logger.error(TAG,"Error_InvalidCommand ... " );
                    break;
                case 0xfffd :
                    Logger.error(TAG,"Error_RequestTimeOut ... ");
                    break;
                case 0xfffc:
                    Logger.error(TAG,"Error_ModeError ... ");
                    break;
                case 0xfffb :
                    Logger.error(TAG,"Error_NoStorage ... " );
                    break;
                case 0xfffa  :
                    Logger.error(TAG,"Error_WriteFail ... " );
                    break;
                case 0xfff9 :
                    Logger.error(TAG,"Error_GetFileListFail ... " );
                    break;
                case 0xfff8 :
                    Logger.error(TAG,"Error_GetThumbnailFail ... ");
                    break;
                case 0xfff7 :
                    Logger.error(TAG,"Error_FullStorage ... ");
                    break;

                // With no break here, a closed socket also logs a lost connection and disconnects
                // the camera.
                case 0xffc1 :
                    Logger.error(TAG,"Error_SocketClosed ... ");
                case 0xffc0 :
                    Logger.error(TAG, "Error_LostConnection ...");
                    CamWrapper.getComWrapperInstance().GPCamDisconnect();
                    break;
            }
            // Every type 3 message ends in onUpError, including codes the switch does not list.
            listener.onUpError(new FwUploadException(String.format("GP ErrorCode %#x", i32ErrorCode),
                    4112));
        }
    }

    private void sendRawData(UploadListener listener){
        listener.onUploadSize(m_i32Index);

        if ( m_i32Left > 0 )
        {
            byte[] byAryRawData = null;
            // Chunks are 512 bytes with a shorter last one. For example, a 1300-byte file goes out
            // as 512, 512 and 276 bytes, then a zero-length packet, then the upgrade command.
            int i32Length = 512;
            if ( m_i32Left > i32Length )
            {
                byAryRawData = Arrays.copyOfRange(m_byAryBinData,m_i32Index, m_i32Index+i32Length);
            }
            else
            {
                i32Length = m_i32Left;
                byAryRawData = Arrays.copyOfRange(m_byAryBinData,m_i32Index, m_i32Index+i32Length);
            }
            m_i32Index += i32Length;
            m_i32Left -= i32Length;
            CamWrapper.getComWrapperInstance().GPCamSendFirmwareRawData(i32Length, byAryRawData);
        }
        else
        {
            if ( !_bIsFinish )
            {
                byte[] byAry = new byte[0];
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareRawData(0, byAry);
                _bIsFinish = true;
            }
            else
            {
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareUpgrade();
            }
        }
    }

    /**
     * Blocks the calling thread until the listener quits the upload's Looper on finish or error;
     * returns true only if the camera confirmed completion.
     */
    private boolean uploadDevFw(Device device, Version version, UploadListener innerUploadListener) {
        File file = new File(version.localPath);
        if (!file.exists()) {
            innerUploadListener.onUpError(new UpdateException(
                    1,
                    "the upload file is not exist."));
            return false;
        }

        AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
        if (deviceRouter == null) {
            innerUploadListener.onUpError(new UpdateException(
                    3,
                    "the upload url is empty."));
            return false;
        }

        String fileName = deviceRouter.getUploadFilename(device, version);
        if (StringUtils.isEmpty(fileName)){
            fileName = file.getName();
        }

        Logger.warn(TAG, "uploadDevFw fileName:" + fileName);

        // set handler: each upload gets a Looper thread of its own, so neither a Looper quit by an
        // earlier upload nor the caller's own Looper is used.
        HandlerThread fwThread = new HandlerThread("GoPlusUpdater_fw");
        fwThread.start();
        fwLooper = fwThread.getLooper();

        // Camera status arrives as what 0, and its Bundle is handed to parseGPCamStatus on the
        // upload thread.
        Handler handler = new Handler(fwLooper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 0:
                    {
                        parseGPCamStatus(msg.getData(),file,innerUploadListener );
                    }
                    break;
                }
            }
        };
        // The handler is registered before the download request, so the first acknowledgement
        // cannot be missed.
        CamWrapper.getComWrapperInstance().SetViewHandler(handler, 0);

        // When startUpgradeFW fails, its onUpError has already quit the Looper. In that case
        // nothing waits, and the method goes straight to cleanup.
        if (startUpgradeFW(file,innerUploadListener)){
            Logger.warn(TAG, "startUpgradeFW success");
            // Waits until onFinish or onUpError calls quitSafely on fwLooper.
            try {
                // join returns only once the Looper has quit and its thread has ended. An
                // interrupt quits the Looper itself.
                fwThread.join();
            } catch (InterruptedException e) {
                fwLooper.quitSafely();
            }
        }

        handler.removeCallbacks(null);

        // Detaching the handler and clearing queued commands keeps later camera messages from
        // reaching this finished upload.
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();

        return m_bExit;
    }

    public  boolean startUpgradeFW(File file,UploadListener listener) {
        // Resets all progress fields, so a reused instance starts from zero.
        m_i32Index = 0;
        m_i32Left = 0;
        _bIsFinish = false;
        m_bExit = false;

        int fileSize = (int)file.length();
        // Files over 10,000,000 bytes are refused before any of them is read.
        if ( fileSize > 10000000 )
        {
            listener.onUpError(new UpdateException(3,
                    "the upload file size > 9M"));
            return false;
        }

        DataInputStream dis = null;

        try {
            m_byAryBinData = new byte[fileSize];
            dis = new DataInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            listener.onUpError(e);
            return false;
        }

        try {
            dis.readFully(m_byAryBinData);
        } catch (IOException e) {
            IoUtils.close(dis);
            listener.onUpError(e);
            return false;
        }

        // An empty file is only logged here. copyOfRange below pads missing bytes with zeros, so a
        // file shorter than four bytes then fails the header check.
        if ( m_byAryBinData.length == 0 ) {
            Logger.error(TAG, "m_byAryBinData.length == 0");

        }
        byte[] byAry = Arrays.copyOfRange(m_byAryBinData , 0, 4);
        String sTag = new String(byAry, StandardCharsets.UTF_8);
        // The first four bytes, read as UTF-8, must equal either header tag, case ignored.
        if (!sTag.equalsIgnoreCase(DEVICE_FW_HEADER)
                && !sTag.equalsIgnoreCase(DEVICE_FW_HEADER2)) {
            IoUtils.close(dis);
            listener.onUpError(new UpdateException(3,
                    "the upload file tag invalid"));
            return false;
        }

        // checksum: sum of all bytes as unsigned values
        long lwCheckSum = 0;
        for ( byte b : m_byAryBinData )
        {
            // Each byte is added as an unsigned value. For example, bytes 0x53 and 0xFF add 83 +
            // 255 = 338.
            lwCheckSum = lwCheckSum + ( b & 0xFF );
        }
        m_i32Left = m_byAryBinData.length;

        listener.onStart(m_byAryBinData.length);
        // The size and checksum sent here let the camera start acknowledging, and those
        // acknowledgements drive sendRawData.
        CamWrapper.getComWrapperInstance().GPCamSendFirmwareDownload( fileSize, lwCheckSum );

        IoUtils.close(dis);
        return true;
    }

    public boolean updateDev(Device device, Version newVer, UpdateListener updateListener) {
        boolean rst = false;
        try {
            // Adapts the caller's listener and adds Looper shutdown on finish and on error, which
            // is what lets uploadDevFw return.
            rst = uploadDevFw(device, newVer, new UploadListener() {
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
                    // Quitting the looper ends its thread, so uploadDevFw returns.
                    if (fwLooper != null) {
                        fwLooper.quitSafely();
                    }

                    Logger.warn(TAG,"onFinish:"+url);
                    updateListener.onFinish(url, extraMsg);
                    updateListener.onComplete(true,true);
                }

                @Override
                public void onUpError(Exception ex) {
                    if (fwLooper != null) {
                        fwLooper.quitSafely();
                    }
                    updateListener.onUpError(ex);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown during setup or the wait reach the caller's listener, and the
            // method then returns false.
            updateListener.onUpError(e);
        }
        return rst;
    }
}
