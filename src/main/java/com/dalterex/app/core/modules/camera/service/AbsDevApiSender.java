/*
 * Blocking command layer between the app and a camera, built on two primitives a subclass
 * supplies: config reads or writes one property, and sendCmd sends one numbered command. set, get
 * and loadAll wrap config, and every setter wraps set. A setter changes local state only when the
 * reply code is 0, whether that state is device.params, recordInfo, ssid, or a setting-table item.
 * loadAll and apply spread "key=value" lines over device.params, status, capacity, a few device
 * fields and the setting table. ITEM_PROPERTIES is filled once at class load and maps setting ids
 * to property names for the generic switch and option setters.
 */
package com.dalterex.app.core.modules.camera.service;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.ApiResult;
import com.dalterex.libs.transport.model.TransportResponse;

import java.util.HashMap;
import java.util.Map;

import setting.SettingItem;

/**
 * Sends the app's commands to a camera. Every call blocks; each setter is a thin call over the two
 * primitives the concrete sender implements: one camera property (read/write) and one protocol command.
 */
public abstract class AbsDevApiSender {
    /**
     * Sent only by sendUpdateCmd; how it travels is up to the subclass's sendCmd.
     */
    public static final int CMD_START_UPDATE = 3013; // 开始升级命令

    /** 读写一个属性: action "get" or "set"; value is null for get */
    public abstract TransportResponse config(Device device, String action, String property, String value);

    /** 发送一条命令协议命令, 回复为 CmdResponse */
    public abstract TransportResponse sendCmd(Device device, int cmd);

    /**
     * Returns the value that was requested, not one echoed by the device, together with the
     * transport code, so callers must check code before trusting value.
     */
    public ApiResult set(Device device, String property, String value) {
        TransportResponse rsp = config(device, "set", property, value);
        return new ApiResult(rsp.code, value);
    }

    /**
     * Value stays null when the call fails, the body is null or no line matches, while code still
     * reports the transport result.
     */
    public ApiResult get(Device device, String property) {
        TransportResponse rsp = config(device, "get", property, null);
        String value = null;
        // 回复每行一个 "属性=值"
        if (rsp.isSuccess() && rsp.body != null) {
            for (String line : rsp.body.split("\n")) {
                // The prefix includes "=", so property "Record" does not match a "RecordMode=1"
                // line. The loop has no break, so the last matching line wins, and trim also
                // strips a trailing "\r". For example, a body of "tfStatus=0\r\nsdFree=12" queried
                // for "tfStatus" gives "0".
                if (line.startsWith(property + "=")) value = line.substring(property.length() + 1).trim();
            }
        }
        return new ApiResult(rsp.code, value);
    }

    public void setMediaRecordStatus(Device device, boolean isStart) {
        // The flag changes only on code 0, so a failed request leaves the local recording state as
        // it was; this bypasses setParam, so device.params is not touched.
        if (set(device, "Record", isStart ? "1" : "0").code == 0) {
            device.recordInfo.isStarted = isStart;
        }
    }

    public TransportResponse sendUpdateCmd(Device device) {
        // Returns the raw TransportResponse rather than an ApiResult, so the caller reads success
        // from it directly.
        return sendCmd(device, CMD_START_UPDATE);
    }

    // 设置项id对应的设备属性（通用开关与通用选项）
    public static final Map<Integer, String> ITEM_PROPERTIES = new HashMap<>();

    static {
        String[] idProperties = {"23:gpsReadyVoiceSwitch", "27:snapshotVoiceGestureSwitch", "28:snapshotVoiceGsensorSwitch",
                "29:snapshotVoicePhoneSwitch", "30:snapshotVoiceMonitorSwitch", "36:gpsSyncTime", "37:dmsSwitch",
                "38:captureSequenceSwitch", "39:captureAntiShakingSwitch", "43:phoneSyncDateSwitch", "44:speedSnapshotSwitch",
                "45:rearFirstPreviewSwitch", "46:externalRecSwitch", "47:vibrationRecSwitch", "48:bsdVoiceSwitch",
                "49:backCarSignalSwitch", "50:cycleRecSwitch", "51:statusLedSwitch", "52:osdGps", "429:emrRecLockSwitch",
                "430:logoOSDSwitch", "431:preRecSwitch", "432:delayRecSwitch", "232:captureExposure", "233:captureSharpness",
                "234:captureISO", "235:captureOSDItem", "236:captureWhiteBalance", "237:motionDetect", "241:slowMotionPlay",
                "242:screenSaverMode", "243:hourClock", "244:bitRate", "245:videoColor", "246:bsd", "247:bsdVoiceMode",
                "248:hudMode", "249:captureDelay", "250:autoScreenSaverSecDuration"};
        // Each entry is split at its first colon, so "23:gpsReadyVoiceSwitch" maps key 23 to
        // "gpsReadyVoiceSwitch". A repeated id would keep the later name, and a non-numeric id
        // throws during class initialisation.
        for (String entry : idProperties) {
            int i = entry.indexOf(':');
            ITEM_PROPERTIES.put(Integer.parseInt(entry.substring(0, i)), entry.substring(i + 1));
        }
    }

    /** 写一个设置参数，成功后记入设备参数 */
    public ApiResult setParam(Device device, String property, int value) {
        // The cached string is the one sent, not one read back from the device. For example,
        // setParam(d, "wdrSwitch", 1) sends "1" and, on code 0, stores "wdrSwitch" -> "1".
        ApiResult result = set(device, property, String.valueOf(value));
        if (result.code == 0) {
            device.params.put(property, String.valueOf(value));
        }
        return result;
    }

    /** 读取设备全部属性，记入设备参数、状态与配置表 */
    public ApiResult loadAll(Device device) {
        // The pseudo-property "ALL" requests every property at once. The returned ApiResult
        // carries only the code, and its value is always null.
        TransportResponse rsp = config(device, "get", "ALL", null);
        if (rsp.isSuccess() && rsp.body != null) {
            for (String line : rsp.body.split("\n")) {
                // Lines are split at the first '=', so "ssid=Cam=1" yields key "ssid" and value
                // "Cam=1". Lines with no '=' or an empty key (i <= 0) are skipped, while an empty
                // value is still applied.
                int i = line.indexOf('=');
                if (i > 0) {
                    apply(device, line.substring(0, i), line.substring(i + 1));
                }
            }
        }
        return new ApiResult(rsp.code, null);
    }

    /** 一个属性值：设备参数、状态、能力、设备信息，或配置表中该key的项目 */
    public void apply(Device device, String property, String value) {
        // Targets are tried in order, params, then status, then capacity, and the first that
        // returns true ends the call. A key accepted by params is therefore never written to
        // status or capacity.
        if (device.params.put(property, value) || DeviceParamInfo.setField(device.status, property, value)
                || DeviceParamInfo.setField(device.capacity, property, value)) {
            return;
        }
        if ("ssid".equals(property)) {
            device.ssid = value;
        } else if ("sdCapacity".equals(property)) {
            // Reached only when none of the three targets above accepted the key; a non-numeric
            // value throws NumberFormatException.
            device.sdCapacity = Long.parseLong(value);
        } else if (DalterexSDK.settingTable != null) {
            // No break: every setting item whose key equals the property gets the value.
            for (SettingItem item : DalterexSDK.settingTable.getItemMap().values()) {
                if (property.equals(item.key)) {
                    item.setDeviceValue(value);
                }
            }
        }
    }

    /** 查询存储卡状态与容量 */
    public ApiResult sdcardPresentQuery(Device device) {
        ApiResult result = null;
        // Runs four separate blocking queries. Each value is applied only when its own query
        // succeeded and a line matched, so one failure does not stop the rest.
        for (String property : new String[] {"tfStatus", "sdCapacity", "sdFree", "storageList"}) {
            result = get(device, property);
            if (result.code == 0 && result.value != null) {
                apply(device, property, result.value);
            }
        }
        // Only the last query's (storageList) result is returned, so earlier failures do not show
        // here; the loop always runs, so this is never null.
        return result;
    }

    /** 配置表项目（按项目key写入） */
    public ApiResult setSimpleItemAction(int id, Device device, int value) {
        // Requires settingTable to be loaded and the id to be present, since item.key is read
        // without a null check.
        SettingItem item = DalterexSDK.settingTable.getItemMap().get(id);
        ApiResult result = set(device, item.key, String.valueOf(value));
        if (result.code == 0) {
            // Control type 7 keeps the number in customValue and every other type in value; either
            // way it changes only on success.
            if (item.getControlType() == 7) {
                item.customValue = value;
            } else {
                item.value = value;
            }
        }
        return result;
    }

    public ApiResult setInputSimpleItemAction(SettingItem item, Device device, String text) {
        // The text is sent as given and cached in textValue only after code 0.
        ApiResult result = set(device, item.key, text);
        if (result.code == 0) {
            item.textValue = text;
        }
        return result;
    }

    public ApiResult setNormalSwitchAction(int id, Device device, boolean on) {
        // Expects id to be a key of ITEM_PROPERTIES; on maps to 1 and off to 0.
        return setParam(device, ITEM_PROPERTIES.get(id), on ? 1 : 0);
    }

    public ApiResult setNormalItemAction(int id, Device device, int value) {
        String property = ITEM_PROPERTIES.get(id);
        // An id missing from ITEM_PROPERTIES returns code -1 without contacting the device.
        return property == null ? new ApiResult(-1, null) : setParam(device, property, value);
    }

    /** 格式化存储卡（单存储为1），成功后重新查询容量 */
    public ApiResult setDeviceSdcardFormat(Device device, int storageIndex) {
        // The storage number itself is the written value.
        ApiResult result = set(device, "SDFormat", String.valueOf(storageIndex));
        if (result.code == 0) {
            // After a successful format the card state is re-read with four more blocking calls.
            // That refresh's result is discarded, and the format result is what gets returned.
            sdcardPresentQuery(device);
        }
        return result;
    }

    /** 录像分辨率：index为选项位置，设备值为其分辨率编号 */
    public ApiResult setVideoQuality(Device device, int index) {
        // index is the position in the option list, but the device is sent that option's own
        // resolution number. For example, with options whose index fields are 5 and 8, index 1
        // sends "8".
        DeviceParamInfo.RecordResolutionInfo info = device.params.videoGraphicQCOptions.get(index);
        ApiResult result = set(device, "videoGraphicQC", String.valueOf(info.index));
        if (result.code == 0) {
            // Stores the whole option object, not a string in the params map as setParam would.
            device.params.videoGraphicQC = info;
        }
        return result;
    }

    public ApiResult setWifiName(Device device, String name) {
        ApiResult result = set(device, "ssid", name);
        if (result.code == 0) {
            // Updates device.ssid only, not device.params, and only on success.
            device.ssid = name;
        }
        return result;
    }

    public ApiResult setWifiPassword(Device device, String password) {
        // The password is not cached anywhere locally.
        return set(device, "wifiPassword", password);
    }

    public ApiResult setVoiceMicrophoneSetting(Device device, boolean on) {
        // Each boolean setter from here to setFormattingAlert writes 1 for on and 0 for off
        // through setParam, so the value is also cached under the same property name.
        return setParam(device, "voiceMicrophone", on ? 1 : 0);
    }

    public ApiResult setVideoWideDynamic(Device device, boolean on) {
        return setParam(device, "wdrSwitch", on ? 1 : 0);
    }

    public ApiResult setVideoMotionCheck(Device device, boolean on) {
        return setParam(device, "motionCheck", on ? 1 : 0);
    }

    public ApiResult setVideoAutoRecord(Device device, boolean on) {
        return setParam(device, "autoRecord", on ? 1 : 0);
    }

    public ApiResult setTimelapseRecMode(Device device, boolean on) {
        return setParam(device, "timelapseRecMode", on ? 1 : 0);
    }

    public ApiResult setVideoWatermark(Device device, boolean on) {
        return setParam(device, "videoOsd", on ? 1 : 0);
    }

    public ApiResult setVideoHorMirror(Device device, boolean on) {
        return setParam(device, "horizontalMirrorMode", on ? 1 : 0);
    }

    public ApiResult setVideoVerFlip(Device device, boolean on) {
        return setParam(device, "verticalMirrorMode", on ? 1 : 0);
    }

    public ApiResult setVideoAllMirror(Device device, boolean on) {
        return setParam(device, "allMirrorMode", on ? 1 : 0);
    }

    public ApiResult setVTone(Device device, boolean on) {
        return setParam(device, "toneSwitch", on ? 1 : 0);
    }

    public ApiResult setTiltSnapshoot(Device device, boolean on) {
        return setParam(device, "tiltSnapshootSwitch", on ? 1 : 0);
    }

    public ApiResult setPowerSave(Device device, boolean on) {
        return setParam(device, "powerSaveSwitch", on ? 1 : 0);
    }

    public ApiResult setRecOsdSpeed(Device device, boolean on) {
        return setParam(device, "osdSpeed", on ? 1 : 0);
    }

    public ApiResult setParkProtect(Device device, boolean on) {
        return setParam(device, "parkProtect", on ? 1 : 0);
    }

    public ApiResult setAntiProtect(Device device, boolean on) {
        return setParam(device, "antiProtect", on ? 1 : 0);
    }

    public ApiResult setStartUpVoice(Device device, boolean on) {
        return setParam(device, "startupVoiceSwitch", on ? 1 : 0);
    }

    public ApiResult setPowerOffVoice(Device device, boolean on) {
        return setParam(device, "powerOffVoiceSwitch", on ? 1 : 0);
    }

    public ApiResult setSnapshotAssociateVideo(Device device, boolean on) {
        return setParam(device, "snapshotAssociateVideo", on ? 1 : 0);
    }

    public ApiResult setLDWS(Device device, boolean on) {
        return setParam(device, "ldwsSwitch", on ? 1 : 0);
    }

    public ApiResult setFCWS(Device device, boolean on) {
        return setParam(device, "fcwsSwitch", on ? 1 : 0);
    }

    public ApiResult setEmotionTip(Device device, boolean on) {
        return setParam(device, "emotionTip", on ? 1 : 0);
    }

    public ApiResult setEDogVoice(Device device, boolean on) {
        return setParam(device, "edogSwitch", on ? 1 : 0);
    }

    public ApiResult setVoiceSpeakerSwitch(Device device, boolean on) {
        return setParam(device, "voiceSpeakerSwitch", on ? 1 : 0);
    }

    public ApiResult setVoiceCtrlSwitch(Device device, boolean on) {
        return setParam(device, "voiceCtrlSwitch", on ? 1 : 0);
    }

    public ApiResult setAdas(Device device, boolean on) {
        return setParam(device, "adasSwitch", on ? 1 : 0);
    }

    public ApiResult setHeadLightAlert(Device device, boolean on) {
        return setParam(device, "headLightAlert", on ? 1 : 0);
    }

    public ApiResult setFormattingAlert(Device device, boolean on) {
        return setParam(device, "formatAlert", on ? 1 : 0);
    }

    public ApiResult setVideoEncode(Device device, int value) {
        // Each int setter from here to the end passes its value unchecked to setParam, leaving the
        // range to the device. Property names do not always follow method names (setTvMode writes
        // displayMode, setParkingVoltageLevelSaving writes voltageIndex), so search by the
        // property string.
        return setParam(device, "videoEncode", value);
    }

    public ApiResult setRearMirror(Device device, int value) {
        return setParam(device, "rearMirror", value);
    }

    public ApiResult setSnapshotSensor(Device device, int value) {
        return setParam(device, "gSensor", value);
    }

    public ApiResult setParkingSensorLevel(Device device, int value) {
        return setParam(device, "parkingSensor", value);
    }

    public ApiResult setSnapshotImageQuality(Device device, int value) {
        return setParam(device, "captureQuality", value);
    }

    public ApiResult setVideoRecordFileDuration(Device device, int value) {
        return setParam(device, "recordFileDuration", value);
    }

    public ApiResult setTimelapseRecDuration(Device device, int value) {
        return setParam(device, "timelapseRecDuration", value);
    }

    public ApiResult setAntiFlicker(Device device, int value) {
        return setParam(device, "antiFlicker", value);
    }

    public ApiResult setVoiceSpeakerLevel(Device device, int value) {
        return setParam(device, "voiceSpeaker", value);
    }

    public ApiResult setMovieExposure(Device device, int value) {
        return setParam(device, "movieExposure", value);
    }

    public ApiResult setTimelapseRecFrameRate(Device device, int value) {
        return setParam(device, "timelapseRecFrameRate", value);
    }

    public ApiResult setFormatType(Device device, int value) {
        return setParam(device, "formateType", value);
    }

    public ApiResult setDevWorkMode(Device device, int value) {
        return setParam(device, "devWorkMode", value);
    }

    public ApiResult setMicRecordSensitivity(Device device, int value) {
        return setParam(device, "micSensitivity", value);
    }

    public ApiResult setScreenLight(Device device, int value) {
        return setParam(device, "screenLight", value);
    }

    public ApiResult setIntoScreenSaverDuration(Device device, int value) {
        return setParam(device, "autoScreenSaverDuration", value);
    }

    public ApiResult setAutoPowerOffDuration(Device device, int value) {
        return setParam(device, "autoPowerOffDuration", value);
    }

    public ApiResult setTvMode(Device device, int value) {
        return setParam(device, "displayMode", value);
    }

    public ApiResult setSnapshotImageRes(Device device, int value) {
        return setParam(device, "captureResolution", value);
    }

    public ApiResult setParkingMode(Device device, int value) {
        return setParam(device, "parkMode", value);
    }

    public ApiResult setVideoWaterOsdItem(Device device, int value) {
        return setParam(device, "videoOsdItem", value);
    }

    public ApiResult setSnapshotGesture(Device device, int value) {
        return setParam(device, "gestureSensor", value);
    }

    public ApiResult setUnitSpeed(Device device, int value) {
        return setParam(device, "speedUnit", value);
    }

    public ApiResult setFormatTimeDuration(Device device, int value) {
        return setParam(device, "formateTimeDuration", value);
    }

    public ApiResult setDevTheme(Device device, int value) {
        return setParam(device, "theme", value);
    }

    public ApiResult setSelectSdCard(Device device, int value) {
        return setParam(device, "selectSdCard", value);
    }

    public ApiResult setAdasItem(Device device, int value) {
        return setParam(device, "adasItem", value);
    }

    public ApiResult setParkingVoltageLevelSaving(Device device, int value) {
        return setParam(device, "voltageIndex", value);
    }

    public ApiResult setDevLanguage(Device device, int value) {
        return setParam(device, "language", value);
    }

    public ApiResult setDrivingFatigueDuration(Device device, int value) {
        return setParam(device, "drivingFatigueDuration", value);
    }

    public ApiResult setDevTimeZone(Device device, int value) {
        return setParam(device, "timeZone", value);
    }

    public ApiResult setVideoFileFormat(Device device, int value) {
        return setParam(device, "videoFileFormat", value);
    }

    public ApiResult setDevTimeFormat(Device device, int value) {
        return setParam(device, "timeFormat", value);
    }

    public ApiResult setIRMode(Device device, int value) {
        // Takes an int, not a boolean, although the property is named irSwitch, so modes other
        // than 0 and 1 pass straight through.
        return setParam(device, "irSwitch", value);
    }
}
