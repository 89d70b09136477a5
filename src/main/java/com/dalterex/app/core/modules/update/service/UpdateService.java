/*
 * Keeps a local store of update records for the app and for device firmware in step with the
 * update server, and decides what can be offered. checkVersion pulls the server list on a
 * background thread and merges each record into the local one, deleting a downloaded file that no
 * longer fits. getNewAppVersion and getNewDevVersion read only that local store, matching records
 * to the running app or to connected devices by "brand@@model" keys. updateDev picks the updater
 * for a device and allows one upload at a time through the isUploading flag. init must run before
 * any other member, since it creates both data-access objects.
 */
package com.dalterex.app.core.modules.update.service;

import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.update.db.UpdateNao;
import com.dalterex.app.core.modules.update.db.VersionDaoPlus;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.custom.GoPlusUpdater;
import com.dalterex.app.core.modules.update.service.custom.HisiJingShiUpdater;
import com.dalterex.app.core.modules.update.service.custom.Mstar833XUpdater;
import com.dalterex.app.core.modules.update.service.custom.MstarV2Updater;
import com.dalterex.app.core.modules.update.service.custom.NormalUpdater;
import com.dalterex.app.core.modules.update.service.custom.ViiUpdater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listener.UpdateListener;

import util.FileUtils;
import util.ListUtils;
import util.NetworkUtils;
import util.StringUtils;
import text.VersionUtils;

import util.DeviceUtils;

import util.Logger;
import util.NamedTask;

public class UpdateService extends AbsService {

    public static final String DEV_UMODEL_SPLIT = "@@";
    public static final String TAG = "UpdateService";
    public static final int FORMAL_VER = 1;
    public static final int EXP_VER = 2;
    public static final int EXP_NIGHTLY = 3;

    public UpdateNao updateNao;
    public VersionDaoPlus versionDao;
    /**
     * Set while updateDev runs an updater and cleared after the chosen updater returns, so a
     * second call meanwhile is refused.
     */
    public boolean isUploading = false;

    public UpdateService(Context context) {
        super(context);
    }

    /**
     * Locale strings beginning "zh_CN" map to "china"; every other locale, including other Chinese
     * ones such as "zh_TW", maps to "other".
     */
    public static String getUpdateRegion() {
        String local = ConfigMgr.appInfo.curLocale.toString();
        Logger.warn(TAG, "getUpdateRegion local:" + local);
        if (local.startsWith("zh_CN")) {
            return "china";
        } else {
            return "other";
        }
    }

    public static int getUpdateType() {
        if (AppInfo.isDevelopVersion() || AppInfo.isBetaVersion()) {
            return EXP_VER;
        } else {
            return FORMAL_VER;
        }
    }

    /**
     * An empty current version counts as lower, so anything is offered, while an empty new version
     * never counts as newer. Otherwise curVer is lower only when VersionUtils.compare returns a
     * value below zero.
     */
    public static boolean isLower(String curVer, String newVer) {
        if (StringUtils.isEmpty(curVer)) {
            return true;
        }
        if (StringUtils.isEmpty(newVer)) {
            return false;
        }

        int rst = VersionUtils.compare(curVer, newVer);
        Logger.warn(TAG, "isLower curVer = " + curVer +
                ",newVer = " + newVer +
                ",  VersionUtils.compare rst = " + rst);
        return (rst < 0);
    }

    /**
     * Returns null when either part is empty, so such a device cannot match any stored key.
     */
    public static String makeUpdateModel(String brand, String innerModel) {
        if (StringUtils.isEmpty(brand) || StringUtils.isEmpty(innerModel)) {
            return null;
        }

        return brand + DEV_UMODEL_SPLIT + innerModel;
    }

    /**
     * One key per entry of the device's multiple-version list, built from that entry's Model; an
     * entry with an empty Model yields a null element.
     */
    public static List<String> makeUpdateMultipleModel(Device device) {
        return ListUtils.map(device.getMultipleVersionList(),r-> {
                return makeUpdateModel(device.getBrand(), r.Model);
        });
    }

    @Override
    public void init() {
        versionDao = new VersionDaoPlus();
        updateNao = new UpdateNao();
    }

    @Override
    public void initDelay() {
        // Runs the forced path, so the startup check goes to a background thread and does not
        // block the caller.
        checkVersion(true);
    }

    @Override
    public void onDestroy() {

    }

    public void checkVersion(boolean isForce) {
        if (DeviceUtils.isBusy()) {
            return;
        }

        // A forced call hands the work once to a named background thread, which runs this again
        // unforced; the query runs there, and only while the network is connected.
        if (isForce) {
            new NamedTask("UpdateService_checkVersion") {
                @Override
                public void vrun() {
                    checkVersion(false);
                }
            }.start();
            return;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }

        List<Version> servers = updateNao.queryVersion();
        // Declared outside the loop, but it is reassigned for each record before it is read.
        boolean needDeleteLocalFile;
        for (Version server : servers) {
            // Local records are keyed by the same model string the server sends; a new record is
            // created when none is stored yet.
            Version client = versionDao.findVersion(server.model);

            if (client == null) {
                client = new Version();
            }

            // Only a record that already has a downloaded file is checked. The file is deleted
            // when the server's download path, version or md5 differ (case ignored, and only when
            // the server sends that value), or when its path differs from the one derived from the
            // server's download path.
            if (!StringUtils.isEmpty(client.localPath)) {
                needDeleteLocalFile = (!StringUtils.isEmpty(server.downloadPath)
                        && !server.downloadPath.equalsIgnoreCase(client.downloadPath))
                        || (!StringUtils.isEmpty(server.version) && !server.version.equalsIgnoreCase(client.version))
                        || (!StringUtils.isEmpty(server.md5) && !server.md5.equalsIgnoreCase(client.md5))
                        || !client.localPath.equalsIgnoreCase(server.getLocalPathByDownloadPath());

                Logger.warn(TAG, "isNeedDeleteLocalInfo " + needDeleteLocalFile + " " + client);
                if (needDeleteLocalFile) {
                    FileUtils.delete(client.localPath);
                    client.localPath = null;
                }
            }
            // The server data is merged into the local record with copyServerData, and that record
            // is saved, so the local path kept above is not lost.
            server.copyServerData(client);

            versionDao.save(client);
        }
    }

    public Version getNewAppVersion() {
        // The app's own record is keyed by the app mode key. It is offered only when the installed
        // version is lower and isAllowUpdateApp allows it.
        Version version = versionDao.findVersion(DalterexSDK.appMode.getKey());
        if (version == null || !isLower(ConfigMgr.appInfo.appVersion, version.version)) {
            return null;
        }
        if (!isAllowUpdateApp(version)) {
            return null;
        }

        return version;
    }

    public List<Version> getNewDevVersion(List<Device> devices) {
        // A null or empty list returns null, while a list with no matches returns an empty list.
        if (devices == null || devices.isEmpty()) {
            return null;
        }

        List<Version> rawVersions = new ArrayList<>();
        List<Version> matchVersions = new ArrayList<>();

        // Device firmware records come from categories 1, 4 and 5, merged into one list in that
        // order.
        List<Version> daoRaw = versionDao.findVersionsByCategory(1);
        if (daoRaw != null) {
            rawVersions.addAll(daoRaw);
        }
        daoRaw = versionDao.findVersionsByCategory(4);
        if (daoRaw != null) {
            rawVersions.addAll(daoRaw);
        }

        daoRaw = versionDao.findVersionsByCategory(5);
        if (daoRaw != null) {
            rawVersions.addAll(daoRaw);
        }

        // For each record, devices are scanned in order and the first device that relates to the
        // record decides it. Later devices are not looked at, even when that first device gives no
        // match.
        for (Version version : rawVersions) {
            boolean match = false;
            for (Device device : devices) {
                String deviceUmodel = makeUpdateDeviceUmodel(device);
                String deviceInnerUmodel = makeUpdateDeviceInnerUmodel(device);
                String edogUmodel = makeUpdateEdogUmodel(device);
                String radarUmodel = makeUpdateRadarUmodel(device);

                DeviceVersionInfo subVersionInfo = device.getDeviceInfoByModel(version.getRealModel());

                // A main or inner model match offers the record only when the device's OTA version
                // equals the record's oldversion, case ignored. For example, OTA "V1.2" matches
                // oldversion "v1.2", while "V1.1" is not offered.
                if (version.getModel().equals(deviceUmodel) || version.getModel().equals(deviceInnerUmodel)) {
                    if (StringUtils.isNotEmpty(device.getOtaVersion())
                            && device.getOtaVersion().equalsIgnoreCase(version.oldversion)) {
                        match = true;
                    }
                    break;
                }

                // A sub-module whose model equals the record's real model follows the same
                // exact-oldversion rule, using that sub-module's version.
                if (subVersionInfo != null) {
                    if (StringUtils.isNotEmpty(subVersionInfo.Version)
                            && subVersionInfo.Version.equalsIgnoreCase(version.oldversion)) {
                        match = true;
                    }
                    break;
                }

                // Edog and radar records use an ordered comparison instead: they match when the
                // device's module version is lower than the record's version.
                if (version.getModel().equals(edogUmodel)
                        && UpdateService.isLower(device.getEdogVersion(), version.version)) {
                    match = true;
                    break;
                } else if (version.getModel().equals(radarUmodel)
                        && UpdateService.isLower(device.getRadarVersion(), version.version)) {
                    match = true;
                    break;
                }
            }

            if (match) {
                matchVersions.add(version);
            }
        }

        // In looking mode, only records of the looking brand are kept.
        if (DalterexSDK.appMode == AppMode.looking) {
            Iterator<Version> iterator = matchVersions.iterator();
            while (iterator.hasNext()) {
                Version next = iterator.next();
                if (!next.isSameBrand(AppMode.looking.brand)) {
                    iterator.remove();
                }
            }
        }

        return matchVersions;
    }

    public static String makeUpdateDeviceInnerUmodel(Device device) {
        return makeUpdateModel(device.getBrand(), device.getInnerModel());
    }

    public static String makeUpdateDeviceUmodel(Device device) {
        return makeUpdateModel(device.getBrand(), device.getModel());
    }

    public static String makeUpdateEdogUmodel(Device device) {
        return makeUpdateModel(device.getBrand(), device.getEdogModel());
    }

    public static String makeUpdateRadarUmodel(Device device) {
        return makeUpdateModel(device.getBrand(), device.getRadarModel());
    }

    /**
     * Chinese mainland locales accept any download path. Other locales need a download path that
     * contains "play.google.com".
     */
    public boolean isAllowUpdateApp(Version version) {
        if (ConfigMgr.appInfo.curLocale.toString().startsWith("zh_CN")) {
            return true;
        }

        return StringUtils.isNotEmpty(version.downloadPath) && version.downloadPath.contains("play.google.com");
    }

    public boolean updateDev(Device device, Version newVer, UpdateListener updateListener) {
        // The refusal goes to the listener with code 2, and the running upload is left untouched.
        if (isUploading) {
            Logger.warn(TAG, "uploading "+newVer.getModel());
            updateListener.onUpError(new UpdateException(2,"annother upload is working."));
            return false;
        }
        isUploading = true;
        //mstar 833x的升级单独处理
        if (device.devType == 2){
            if (!StringUtils.isEmpty(device.mstarDeviceid)
                    && device.mstarDeviceid.toLowerCase().contains("833x")
            ) {
                boolean rst = new Mstar833XUpdater().updateDev(device, newVer, updateListener);
                isUploading = false;
                return rst;
            }else if (DeviceUtils.isInBrands(device,"OULI","KAIYI","SAMOON")){
                boolean rst = new MstarV2Updater().updateDev(device, newVer, updateListener);
                isUploading = false;
                return rst;
            }
        }else if (device.devType == 3){
            if ("JUNTAIDA".equalsIgnoreCase(device.sp)){
                boolean rst = new HisiJingShiUpdater().updateDev(device, newVer, updateListener);
                isUploading = false;
                return rst;
            }
        }else if (device.devType == 10){
            boolean rst = new ViiUpdater().updateDev(device, newVer, updateListener);
            isUploading = false;
            return rst;
        }else if (device.devType == 7) {
            boolean rst = new GoPlusUpdater().updateDev(device, newVer, updateListener);
            isUploading = false;
            return rst;
        }
        // Every devType without its own branch above uses the normal updater.
        boolean rst = new NormalUpdater().updateDev(device,newVer,updateListener);
        isUploading = false;
        return rst;
    }
}
