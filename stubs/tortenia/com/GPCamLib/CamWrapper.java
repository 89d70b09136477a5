package tortenia.com.GPCamLib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the GP (TorteNia) camera SDK's CamWrapper (native, not served). It takes the firmware
 * steps as the camera does and answers each on the view handler (what=0, Bundle CmdType/CmdMode/CmdID,
 * Data): download announced → CmdID 0, each raw chunk → CmdID 1, upgrade → CmdID 2 when the received
 * size and checksum match the announced ones, else error 0xfffa. Set {@link #failCode} to make the
 * camera answer the next step with that error code (CmdType 3).
 */
public class CamWrapper {
    private static final CamWrapper instance = new CamWrapper();

    public int failCode;          // 非 0: 下一步回这个错误码
    public boolean connected = true;
    public byte[] firmware;       // 升级成功写入的固件
    private Handler handler;
    private int expectSize;
    private long expectSum;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public static CamWrapper getComWrapperInstance() {
        return instance;
    }

    public void SetViewHandler(Handler h, int mode) {
        handler = h;
    }

    public void GPCamDisconnect() {
        connected = false;
    }

    public void GPCamClearCommandQueue() {
        if (handler != null) handler.removeMessages(0);
    }

    public void GPCamSendFirmwareDownload(int fileSize, long checksum) {
        expectSize = fileSize;
        expectSum = checksum;
        received.reset();
        answer(0);
    }

    public void GPCamSendFirmwareRawData(int length, byte[] data) {
        received.write(data, 0, length);
        answer(1);
    }

    public void GPCamSendFirmwareUpgrade() {
        byte[] got = received.toByteArray();
        long sum = 0;
        for (byte b : got) sum += b & 0xFF;
        if (got.length != expectSize || sum != expectSum) {
            error(0xfffa);
            return;
        }
        firmware = got;
        answer(2);
    }

    private void answer(int cmdId) {
        if (failCode != 0) {
            error(failCode);
            return;
        }
        post(2, cmdId, new byte[0]);
    }

    private void error(int code) {
        post(3, 0, new byte[]{(byte) code, (byte) (code >> 8)});
    }

    private void post(int type, int cmdId, byte[] data) {
        if (handler == null) return;
        Bundle b = new Bundle();
        b.putInt("CmdType", type);
        b.putInt("CmdMode", 5);
        b.putInt("CmdID", cmdId);
        b.putInt("DataSize", data.length);
        b.putByteArray("Data", data);
        Message msg = handler.obtainMessage(0);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
