/*
 * Checks the update service's version check and matching. The check runs on a thread named
 * UpdateService_checkVersion, which awaitCheck joins before tests read the saved records.
 * getNewDevVersion matches devices by brand@@model and their current version, filtered by app
 * mode. A forced check drops the download of a record the server changed, and getNewAppVersion
 * offers the app only when newer and, outside china, only from a Google Play link.
 */
package com.dalterex.app.core.modules.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stub.GatewayStub;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private GatewayStub gateway;
    private UpdateService service;

    /** waits for the version check the app's start (or a forced call) handed to its thread */
    static void awaitCheck() throws InterruptedException {
        // Joins each live thread with the check's name, at most 10 s each, and returns at once
        // when none runs.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("UpdateService_checkVersion")) t.join(10000);
        }
    }

    @Before
    public void setUp() throws Exception {
        awaitCheck();
        gateway = GatewayStub.shared();
        service = DalterexSDK.getModule(UpdateService.class);
    }

    @After
    public void tearDown() {
        // Locale and app mode are static and seen by later tests, so both are reset.
        ConfigMgr.appInfo.curLocale = Locale.US;
        DalterexSDK.appMode = AppMode.peztio;
    }

    private static Device device(String brand, String model, String ota) {
        Device d = new Device();
        d.brand = brand;
        d.model = model;
        d.otaVersion = ota;
        return d;
    }

    private static List<String> models(List<Version> versions) {
        List<String> out = new ArrayList<>();
        for (Version v : versions) out.add(v.model);
        return out;
    }

    @Test
    public void startStoresServerVersionsAndMatchesDevices() throws Exception {
        // the start's check stored the formal records of this region, not the experience one
        assertEquals("X4 V2.0", service.versionDao.findVersion("ACME@@X4").version);
        assertTrue(service.versionDao.findVersion("app@@peztio").downloadPath.contains("play.google.com"));

        Device acme = device("ACME", "X4", "X4 V1.9");
        DeviceVersionInfo rear = new DeviceVersionInfo();
        rear.Model = "REAR7";
        rear.Version = "RV1.1";
        acme.multipleVersionList.add(rear);
        acme.edogModel = "EDOG1";
        acme.edogVersion = "E1.2";
        acme.radarModel = "RD1";
        acme.radarVersion = "R2.0";
        Device looking = device("looking", "X4", "X4 V1.9");
        // Expected order: each device's main and sub-version records, then e-dog records after all
        // devices; the radar at R2.0 is not offered.
        List<Device> devices = Arrays.asList(acme, looking);
        // model + old version, sub-version, newer e-dog; the radar is not newer
        assertEquals(Arrays.asList("ACME@@X4", "ACME@@REAR7", "looking@@X4", "ACME@@EDOG1"),
                models(service.getNewDevVersion(devices)));
        // In looking mode only the looking-brand device is matched.
        DalterexSDK.appMode = AppMode.looking;
        assertEquals(Arrays.asList("looking@@X4"), models(service.getNewDevVersion(devices)));
        // a device on another version gets nothing
        DalterexSDK.appMode = AppMode.peztio;
        // X4 V1.9 gets X4 V2.0 but V1.8 gets an empty list, while an empty device list gives null.
        assertTrue(service.getNewDevVersion(Arrays.asList(device("ACME", "X4", "X4 V1.8"))).isEmpty());
        assertNull(service.getNewDevVersion(new ArrayList<>()));
    }

    @Test
    public void staleDownloadIsDeletedWhenServerChanges() throws Exception {
        Version x4 = service.versionDao.findVersion("ACME@@X4");
        // Each file sits at the path derived from its download path: one download should survive
        // and one be dropped.
        File kept = new File(x4.getLocalPathByDownloadPath());
        kept.getParentFile().mkdirs();
        assertTrue(kept.createNewFile());
        x4.localPath = kept.getPath();
        service.versionDao.save(x4);
        Version rear = service.versionDao.findVersion("ACME@@REAR7");
        File stale = new File(rear.getLocalPathByDownloadPath());
        assertTrue(stale.createNewFile());
        rear.localPath = stale.getPath();
        service.versionDao.save(rear);
        // the server publishes a new REAR7 build
        for (Object o : gateway.store.path("update").path("versions")) {
            ObjectNode v = (ObjectNode) o;
            // A new version and md5 in the gateway's stored reply make REAR7 differ from its saved
            // record, while X4 stays the same.
            if (v.path("model").asText().equals("ACME@@REAR7")) v.put("version", "RV1.3").put("md5", "f7");
        }

        // The forced check runs on its own thread, so it must be joined before reading records.
        service.checkVersion(true);
        awaitCheck();

        assertTrue(kept.exists());
        assertEquals(kept.getPath(), service.versionDao.findVersion("ACME@@X4").localPath);
        assertFalse(stale.exists());
        Version updated = service.versionDao.findVersion("ACME@@REAR7");
        // The changed record's download is deleted and its localPath cleared.
        assertNull(updated.localPath);
        assertEquals("RV1.3", updated.version);
    }

    @Test
    public void newAppVersionOnlyWhenNewerAndAllowedHere() {
        ConfigMgr.appInfo.appVersion = "2.1.0";
        // An equal version is not newer; 2.0.9 is older and gets 2.1.0.
        assertNull(service.getNewAppVersion());
        ConfigMgr.appInfo.appVersion = "2.0.9";
        assertEquals("2.1.0", service.getNewAppVersion().version);
        // outside zh_CN only a Google Play release may be offered
        Version app = service.versionDao.findVersion("app@@peztio");
        app.downloadPath = "https://app-gateway.example/files/peztio-2.1.0.apk";
        service.versionDao.save(app);
        // Outside the china region a non-Google Play download path hides the release, while
        // Simplified Chinese makes the region china and the same record is offered.
        assertNull(service.getNewAppVersion());
        ConfigMgr.appInfo.curLocale = Locale.SIMPLIFIED_CHINESE;
        assertEquals("china", UpdateService.getUpdateRegion());
        assertEquals("2.1.0", service.getNewAppVersion().version);
    }
}
