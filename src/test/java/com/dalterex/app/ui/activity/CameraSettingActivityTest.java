/*
 * Drives the camera settings screen under Robolectric against a stub camera whose props map holds
 * the values the screen reads and writes. setUp does the connection work so a connected device and
 * its setting table are in place. open builds the activity and waits until its first query ends.
 * Each test then clicks rows, works the latest dialog or sub-page through the helpers and polls
 * with await until both the camera's props and the shown text reflect the change. Rows are looked
 * up by item id, in settingRows or by tag among tableViews.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;

import com.xiaojinzi.component.impl.service.ServiceManager;

import org.greenrobot.eventbus.EventBus;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalterex.app.ui.activity.fragment.QRCodeFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import dialog.ConfirmDialog;
import services.DeviceAbilityService;
import setting.SettingTable;
import stub.CameraStub;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {
    CameraStub camera;
    Device device;

    // 连接相机：设为当前设备，取其配置表与自定义字符串（连接界面的工作）
    @Before
    public void setUp() throws Exception {
        camera = CameraStub.shared();
        device = new Device();
        device.ipAddrStr = camera.address();
        device.devType = 2;
        device.sp = "MSTAR";
        device.brand = "DALTEREX";
        device.model = "DX-1";
        device.version = "DX-1 V1.2.3";
        device.edogVersion = "E1.0";
        device.connected = true;
        DalterexSDK.getModule(CameraService.class).curConnectedDevice = device;
        DalterexSDK.settingTable = ServiceManager.get(DeviceAbilityService.class).getSettingTable(device);
        ServiceManager.get(DeviceAbilityService.class).loadCustomDevString(DalterexSDK.getContext(), device);
        DalterexSDK.getModule(CameraService.class).deviceRouter.loadingItemsIntoSetting(device);
    }

    /**
     * Idles the main looper before each check so queued UI work runs, sleeps 20 ms between checks
     * and fails with an AssertionError after 15 s.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    CameraSettingActivity open() throws Exception {
        CameraSettingActivity a = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        // querying must be false so the first round of camera reads is done before rows are
        // checked.
        await(() -> !a.querying);
        return a;
    }

    static ConfigTableView row(CameraSettingActivity a, int id) {
        return a.settingRows.get(id).view;
    }

    static ConfigTableView tableRow(CameraSettingActivity a, int id) {
        // Table rows carry their item id as tag; id is boxed to Integer for equals, and a missing
        // id fails the test rather than returning null.
        for (ConfigTableView v : a.tableViews) if (v.getTag().equals(id)) return v;
        throw new AssertionError("no row " + id);
    }

    static String text(ConfigTableView v) {
        return v.valueView.getText().toString();
    }

    void confirm(String input) {
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Null leaves the text field alone, for plain confirms such as format and factory reset.
        if (input != null) dialog.inputView.setText(input);
        dialog.confirmView.performClick();
    }

    /**
     * index is the position in the dialog's list; in changesReachTheCamera it also equals the
     * value written.
     */
    void choose(int index) {
        ((BottomSettingSelectDialog) ShadowDialog.getLatestDialog()).itemsView.getChildAt(index).performClick();
    }

    @Test
    public void opensInSettingModeWithCameraValuesInOrder() throws Exception {
        // With recording on, opening the screen stops it and says so in a toast, and SettingMode
        // becomes 1.
        camera.props.put("Record", "1");
        device.recordInfo.isStarted = true;
        camera.props.put("language", "255");                      // 逻辑上不支持：显示但不可用
        CameraSettingActivity a = open();
        assertEquals("1", camera.props.get("SettingMode"));
        assertEquals("Recording stopped while in settings", ShadowToast.getTextOfLatestToast());
        assertEquals("1080P", text(row(a, 201)));
        assertEquals("1 minute", text(row(a, 205)));
        assertTrue(row(a, 4).isChecked());
        assertEquals("B-XY 123", text(tableRow(a, 465)));
        assertEquals(View.GONE, row(a, 37).getVisibility());     // 相机无DMS
        assertEquals(View.GONE, a.groupViews.get(9001).getVisibility()); // 照片群组无项目
        assertTrue(row(a, 230).disabled && row(a, 230).getVisibility() == View.VISIBLE);
        // The key order of groupItemViews is the display order, with group 9005 between 9002 and
        // 9003.
        List<Integer> order = a.groupItemViews.keySet().stream().toList();
        assertEquals(List.of(9000, 9001, 9002, 9005, 9003, 9004), order);
        List<ConfigTableView> video = a.groupItemViews.get(9000);
        assertTrue(video.indexOf(row(a, 4)) < video.indexOf(row(a, 215)));
        assertTrue(video.indexOf(row(a, 201)) < video.indexOf(row(a, 205)));
        assertTrue(a.groupItemViews.get(9003).contains(tableRow(a, 470)));
        List<ConfigTableView> general = a.groupItemViews.get(9004);     // 格式化时长在格式化类型之后 (peztio)
        assertEquals(general.indexOf(row(a, 213)) + 1, general.indexOf(row(a, 225)));
    }

    @Test
    public void changesReachTheCamera() throws Exception {
        CameraSettingActivity a = open();
        row(a, 15).performClick();                                 // 开关
        // Each write waits for the loading dialog to close before the next action, so writes never
        // overlap.
        await(() -> "1".equals(camera.props.get("toneSwitch")));
        await(() -> !a.loadingDialog.isShowing());
        assertTrue(row(a, 15).isChecked());

        row(a, 205).performClick();                                // 底部选项
        // Index 2 writes value 2, which the row shows as 5 minutes.
        choose(2);
        await(() -> "2".equals(camera.props.get("recordFileDuration")));
        await(() -> "5 minutes".equals(text(row(a, 205))) && !a.loadingDialog.isShowing());

        SeekBar seekBar = row(a, 209).seekBar;                     // 控制条
        // Progress is value times seekBarScale; setProgress alone does not end a touch, so
        // onStopTrackingTouch is called by hand to send 3.
        seekBar.setProgress(3 * a.seekBarScale);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        await(() -> "3".equals(camera.props.get("voiceSpeaker")));
        await(() -> !a.loadingDialog.isShowing());

        tableRow(a, 465).performClick();                           // 输入项
        confirm("M-AB 42");
        await(() -> "M-AB 42".equals(camera.props.get("plateNumber")));
        await(() -> "M-AB 42".equals(text(tableRow(a, 465))));
    }

    @Test
    public void refusedWriteShowsSaveFailed() throws Exception {
        CameraSettingActivity a = open();
        // The camera rejects writes to gSensor, so it keeps 1 and the row keeps its old label
        // Medium.
        camera.refuse.add("gSensor");
        row(a, 202).performClick();
        choose(0);
        await(() -> "Save failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", camera.props.get("gSensor"));
        assertEquals("Medium", text(row(a, 202)));
    }

    @Test
    public void formatsCardAndRestoresFactorySettings() throws Exception {
        // 1 GiB free before formatting; afterwards free equals capacity and the row shows 32 GB on
        // both sides.
        camera.props.put("sdFree", "1073741824");
        CameraSettingActivity a = open();
        row(a, 101).performClick();
        confirm(null);
        await(() -> "Memory card formatted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(camera.props.get("sdCapacity"), camera.props.get("sdFree"));
        assertEquals("32 GB free / 32 GB", text(row(a, 101)));

        // These values show whether the screen reloads after the reset: the switch reads off, and
        // the photo group turns visible once captureExposure exists.
        camera.props.put("toneSwitch", "1");
        camera.props.put("captureExposure", "1");                  // 照片群组此后有项目
        camera.props.put("captureExposureLabels", "-1,0,+1");
        row(a, 102).performClick();
        confirm(null);
        // The reset is followed by a new query, so querying must also be false before rows are
        // read.
        await(() -> "Factory settings restored".equals(ShadowToast.getTextOfLatestToast()) && !a.querying);
        assertEquals("1", camera.props.get("FactoryReset"));
        assertFalse(row(a, 15).isChecked());
        assertEquals(View.VISIBLE, a.groupViews.get(9001).getVisibility());
    }

    @Test
    public void severalCardsFormatOnTheirPage() throws Exception {
        // SD1 has status 2 and no free space; SD2 has 4 GiB with 1 GiB free.
        String cards = "[{\"name\":\"SD1\",\"index\":1,\"status\":2,\"sdCapacity\":2147483648,\"sdFree\":0},"
                + "{\"name\":\"SD2\",\"index\":2,\"sdCapacity\":4294967296,\"sdFree\":1073741824}]";
        camera.props.put("storageList", cards);
        // Querying card presence loads the list into the device before opening, so the format row
        // opens a card page instead of one confirm.
        DalterexSDK.getModule(CameraService.class).cmdSender.sdcardPresentQuery(device);
        CameraSettingActivity a = open();
        row(a, 101).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Format memory card", a.titleView.getText().toString());
        ((ConfigTableView) a.curFragment.content.getChildAt(1)).performClick();
        confirm(null);
        await(() -> "Memory card formatted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4.00 GB free / 4.00 GB", text((ConfigTableView) a.curFragment.content.getChildAt(1)));
        // without the page, the confirm formats the one usable card by its storage index
        camera.props.put("storageList", cards);
        // The first format changed storageList, so it was put back above; the toast is cleared
        // because the last one has the same text and the wait would pass at once.
        ShadowToast.reset();
        a.showActionConfirm(row(a, 101), 101);
        confirm(null);
        await(() -> "Memory card formatted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(camera.props.get("storageList").contains("\"sdFree\":4294967296"));
    }

    @Test
    public void formatWithoutCardIsRefused() throws Exception {
        // tfStatus 2 makes the row read No memory card, and a click shows only the toast, with no
        // confirm dialog.
        camera.props.put("tfStatus", "2");
        CameraSettingActivity a = open();
        assertEquals("No memory card", text(row(a, 101)));
        row(a, 101).performClick();
        assertEquals("No memory card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subPagesOpenAndGoBackThenLeavingTellsTheCamera() throws Exception {
        CameraSettingActivity a = open();
        // Page ids and the titles they must show, paired by index.
        int[] pages = {8000, 8001, 301, 8003, 8004, 229};
        String[] titles = {"Wi-Fi name", "Wi-Fi password", "E-dog and radar", "SIM card", "GPS signal", "Voltage level"};
        for (int i = 0; i < pages.length; i++) {
            row(a, pages[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], a.titleView.getText().toString());
            assertEquals(View.VISIBLE, a.fragmentContainer.getVisibility());
            if (pages[i] == 8003) {
                // the SIM page's QR code reads back the card
                Bitmap qr = ((BitmapDrawable) ((ImageView) ((QRCodeFragment) a.curFragment).content.getChildAt(2)).getDrawable()).getBitmap();
                int[] px = new int[qr.getWidth() * qr.getHeight()];
                qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
                String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
                assertEquals("ICCID:" + a.device.params.iccid + ";IMEI:" + a.device.params.imei, read);
            }
            a.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Camera settings", a.titleView.getText().toString());
            assertEquals(View.VISIBLE, a.scrollView.getVisibility());
        }
        tableRow(a, 480).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Platform", a.titleView.getText().toString());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Back from the main list finishes the screen, which takes the camera out of setting mode
        // and back to VIDEO UI mode.
        a.onBackPressed();
        await(a::isFinishing);
        assertEquals("0", camera.props.get("SettingMode"));
        assertEquals("VIDEO", camera.props.get("UIMode"));
    }

    @Test
    public void wifiNamePageChangesTheCamera() throws Exception {
        CameraSettingActivity a = open();
        row(a, 8000).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.dalterex.app.ui.activity.fragment.SettingDeviceAccountFragment page =
                (com.dalterex.app.ui.activity.fragment.SettingDeviceAccountFragment) a.curFragment;
        page.input.setText("MY_CAM");
        // Child 1 of the account page acts as its save control; success writes ssid and closes the
        // page, leaving curFragment null.
        page.content.getChildAt(1).performClick();
        await(() -> "MY_CAM".equals(camera.props.get("ssid")) && a.curFragment == null);
        assertEquals("MY_CAM", text(row(a, 8000)));
    }

    @Test
    public void disconnectClosesTheScreen() throws Exception {
        CameraSettingActivity a = open();
        // No looper idling follows the post, so the message must finish the activity within post
        // itself.
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_DISCONNECTED));
        assertTrue(a.isFinishing());
    }

    @Test
    public void abilityServiceReturnsTheCameraTable() {
        DeviceAbilityService service = ServiceManager.get(DeviceAbilityService.class);
        SettingTable table = service.getSettingTable(device);
        assertEquals("B-XY 123", table.getItemMap().get(465).textValue);
        // itemsByKey is keyed by the hash code of a setting key string; the platform key has two
        // items.
        assertEquals(2, table.itemsByKey.get("setting.kaiyi.platform".hashCode()).size());
    }
}
