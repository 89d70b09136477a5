package com.dalterex.app.core.modules.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import errors.FwUploadException;
import icatch.ICatchManager;
import listener.UpdateListener;
import stub.CameraStub;
import tortenia.com.GPCamLib.CamWrapper;

@RunWith(RobolectricTestRunner.class)
public class UpdateDevTest {
    private CameraStub camera;
    private UpdateService service;
    private byte[] firmware;
    private Version version;

    /** what the update reported, in order */
    static class Events implements UpdateListener {
        final List<String> log = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        long total = -1, sent = -1;

        public void onStart(long size) {
            total = size;
            log.add("start");
            started.countDown();
        }

        public void onUploadSize(long size) {
            sent = size;
        }

        public void onFinish(String url, String extraMsg) {
            log.add("finish");
        }

        public void onComplete(boolean autoReboot, boolean success) {
            log.add("complete " + autoReboot + " " + success);
            done.countDown();
        }

        public void onUpError(Exception e) {
            int code = e instanceof UpdateException ? ((UpdateException) e).code
                    : e instanceof FwUploadException ? ((FwUploadException) e).code : -1;
            log.add("error " + code + " " + e.getMessage());
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        VersionCheckTest.awaitCheck();
        camera = CameraStub.shared();
        service = DalterexSDK.getModule(UpdateService.class);
        firmware = new byte[40000];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        System.arraycopy("SPII".getBytes(), 0, firmware, 0, 4);
        File file = new File(DalterexSDK.getContext().getFilesDir(), "X4_V2.0.bin");
        Files.write(file.toPath(), firmware);
        version = new Version();
        version.model = "ACME@@X4";
        version.category = 1;
        version.version = "X4 V2.0"; // as the version check hands it, with a space
        version.size = firmware.length;
        version.localPath = file.getPath();
        version.downloadPath = "https://app-gateway.example/files/X4_V2.0.bin";
        CamWrapper.getComWrapperInstance().failCode = 0;
        ICatchManager.getInstance().upgrader.refuse = false;
    }

    private Device device(int devType) {
        Device d = new Device();
        d.devType = devType;
        d.brand = "ACME";
        d.model = "X4";
        d.ipAddrStr = camera.address();
        return d;
    }

    /** runs the update on its own thread (the GP path loops there) */
    private Events start(Device device) {
        Events events = new Events();
        Thread t = new Thread(() -> service.updateDev(device, version, events));
        t.setDaemon(true);
        t.start();
        return events;
    }

    private Events update(Device device) throws Exception {
        Events events = start(device);
        assertTrue(events.done.await(20, TimeUnit.SECONDS));
        while (service.isUploading) Thread.sleep(20);
        return events;
    }

    private void assertUpdated(Events events, String complete) {
        assertEquals(Arrays.asList("start", "finish", complete), events.log);
        assertEquals(firmware.length, events.total);
        assertEquals(firmware.length, events.sent);
    }

    @Test
    public void updatesThroughEachHttpPath() throws Exception {
        // Mstar 833X: update mode, upload, flash (the camera reboots without a reply: 4114 = success)
        Device d = device(2);
        d.mstarDeviceid = "MSC833X";
        assertUpdated(update(d), "complete true true");
        assertArrayEquals(firmware, camera.uploads.get("/cgi-bin/FWupload.cgi"));
        // Mstar V2: announce version:size, upload, start OTA
        d = device(2);
        d.brand = "OULI";
        assertUpdated(update(d), "complete true true");
        assertEquals("1", camera.props.get("OTAUpdate"));
        assertEquals("X4 V2.0:" + firmware.length, camera.props.get("ota.package"));
        // HiSilicon: uploaded under the download's file name, reboot by hand
        d = device(3);
        d.sp = "JUNTAIDA";
        assertUpdated(update(d), "complete false true");
        assertArrayEquals(firmware, camera.uploads.get("/cgi-bin/hisnet/otafiledownload.cgi"));
        assertEquals("X4 V2.0", camera.props.get("hisnet.softversion"));
        // Vii: the camera's OTA reply decides
        assertUpdated(update(device(10)), "complete true true");
        // normal path, devType 2: router's folder + file name, then FWUpdate=category; recording stopped first
        camera.props.put("Record", "1");
        d = device(2);
        d.recordInfo.isStarted = true;
        assertUpdated(update(d), "complete true true");
        assertEquals("0", camera.props.get("Record"));
        assertFalse(d.recordInfo.isStarted);
        assertArrayEquals(firmware, camera.uploads.get("/cgi-bin/upload/X4_V2.0.bin"));
        assertEquals("1", camera.props.get("FWUpdate"));
        // devType 1: the upload is acknowledged by cmd 3027, then the update command is sent
        assertUpdated(update(device(1)), "complete true true");
        assertArrayEquals(firmware, camera.uploads.get("/cgi-bin/Cmd.cgi"));
    }

    @Test
    public void updatesThroughCameraSdks() throws Exception {
        // GP, twice from one thread: each update gets a looper of its own
        Events first = new Events(), again = new Events();
        Thread t = new Thread(() -> {
            service.updateDev(device(7), version, first);
            service.updateDev(device(7), version, again);
        });
        t.start();
        t.join(20000);
        assertUpdated(first, "complete true true");
        assertUpdated(again, "complete true true");
        assertArrayEquals(firmware, CamWrapper.getComWrapperInstance().firmware);
        // iCatch: the SDK upgrades; progress is estimated, so only its events are checked
        Events events = start(device(8));
        assertTrue(events.done.await(20, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("start", "finish", "complete true true"), events.log);
        assertEquals(version.localPath, ICatchManager.getInstance().upgrader.flashed);
        // a second update while the first (iCatch keeps it 20 s) still runs is refused
        Events second = start(device(10));
        assertTrue(second.done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("error 2 annother upload is working."), second.log);
    }

    @Test
    public void reportsErrors() throws Exception {
        // a camera that refuses the update mode
        camera.refuse.add("UIMode");
        Device d = device(2);
        d.mstarDeviceid = "MSC833X";
        assertEquals(Arrays.asList("error 2 Make Camera into Update Firmware mode failed."), update(d).log);
        // Mstar V2 with a wrong announced size: the camera will not start the OTA
        version.size = 1;
        d = device(2);
        d.brand = "KAIYI";
        assertEquals(Arrays.asList("start", "finish", "error 400 start ota cmd failed."), update(d).log);
        // GP: error reported by the camera, and a file without the GP header
        CamWrapper.getComWrapperInstance().failCode = 0xffff;
        assertEquals(Arrays.asList("start", "error 4112 GP ErrorCode 0xffff"), update(device(7)).log);
        firmware[0] = 'X';
        Files.write(new File(version.localPath).toPath(), firmware);
        assertEquals(Arrays.asList("error 3 the upload file tag invalid"), update(device(7)).log);
        // devType 1: the camera answers an empty upload with a non-zero status
        Files.write(new File(version.localPath).toPath(), new byte[0]);
        assertEquals(Arrays.asList("start", "finish", "error 4 upload failed."), update(device(1)).log);
        // no router, then a missing file
        DalterexSDK.getModule(CameraService.class).deviceRouter = null;
        assertEquals(Arrays.asList("error 3 the upload url is empty."), update(device(2)).log);
        version.localPath = version.localPath + ".gone";
        assertEquals(Arrays.asList("error 1 the upload file is not exist."), update(device(10)).log);
    }
}
