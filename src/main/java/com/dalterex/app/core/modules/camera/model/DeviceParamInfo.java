/*
 * Holds every setting the camera reports, one public field per device property name, so values can
 * be written generically by name. put handles the three properties with structured values itself
 * and passes every other name to setField, which uses reflection to parse the string by the
 * field's type. Option ints are indexes into the matching *Labels array, and *Options arrays keep
 * the camera's raw values for the labels that AbsDeviceRouter.SettingRouter fills in. Fields start
 * at -1, so a property the camera never sends stays hidden.
 */
package com.dalterex.app.core.modules.camera.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import util.JsonUtils;
import util.Logger;

/**
 * 设备参数：字段名即设备的属性名。取值约定：-1 = 设备不支持（隐藏），255 = 支持但当前不可设置，
 * 开关 1/0，选项 = 对应 *Labels 的下标。
 */
public class DeviceParamInfo {
	public static final String TAG = "DeviceParamInfo";
	public static final int CAR_WORK_MODE = 0;	// 汽车模式
	public static final int MOTO_WORK_MODE = 1;	// 摩托车模式

	// 开关项
	public int emotionTip = -1, dmsSwitch = -1, gpsSyncTime = -1, voiceCtrlSwitch = -1, voiceSpeakerSwitch = -1,
			edogSwitch = -1, tiltSnapshootSwitch = -1, antiProtect = -1, parkProtect = -1, osdSpeed = -1,
			powerSaveSwitch = -1, adasSwitch = -1, fcwsSwitch = -1, ldwsSwitch = -1, snapshotVoiceMonitorSwitch = -1,
			snapshotVoicePhoneSwitch = -1, snapshotVoiceGsensorSwitch = -1, snapshotVoiceGestureSwitch = -1,
			gpsReadyVoiceSwitch = -1, powerOffVoiceSwitch = -1, startupVoiceSwitch = -1, toneSwitch = -1,
			voiceMicrophone = -1, timelapseRecMode = -1, videoOsd = -1, horizontalMirrorMode = -1, allMirrorMode = -1,
			verticalMirrorMode = -1, wdrSwitch = -1, motionCheck = -1, autoRecord = -1, captureSequenceSwitch = -1,
			captureAntiShakingSwitch = -1, headLightAlert = -1, formatAlert = -1, phoneSyncDateSwitch = -1,
			speedSnapshotSwitch = -1, rearFirstPreviewSwitch = -1, externalRecSwitch = -1, vibrationRecSwitch = -1,
			emrRecLockSwitch = -1, logoOSDSwitch = -1, preRecSwitch = -1, delayRecSwitch = -1, bsdVoiceSwitch = -1,
			backCarSignalSwitch = -1, cycleRecSwitch = -1, statusLedSwitch = -1, osdGps = -1;

	// 选项项（值为 *Labels 的下标）
	public int timelapseRecDuration = -1, micSensitivity = -1, timelapseRecFrameRate = -1, captureQuality = -1,
			captureResolution = -1, recordFileDuration = -1, voiceSpeaker = -1, movieExposure = -1, videoEncode = -1,
			gSensor = -1, parkingSensor = -1, antiFlicker = -1, screenLight = -1, autoScreenSaverDuration = -1,
			autoPowerOffDuration = -1, displayMode = -1, parkMode = -1, videoOsdItem = -1, gestureSensor = -1,
			speedUnit = -1, theme = -1, adasItem = -1, voltageIndex = -1, devWorkMode = -1, formateType = -1,
			formateTimeDuration = -1, captureExposure = -1, captureSharpness = -1, captureISO = -1,
			captureOSDItem = -1, captureWhiteBalance = -1, language = -1, timeZone = -1, drivingFatigueDuration = -1,
			motionDetect = -1, videoFileFormat = -1, timeFormat = -1, slowMotionPlay = -1, screenSaverMode = -1,
			hourClock = -1, bitRate = -1, videoColor = -1, bsd = -1, bsdVoiceMode = -1, hudMode = -1,
			captureDelay = -1, autoScreenSaverSecDuration = -1, irSwitch = -1, rearMirror = -1;

	// 选项显示文字
	public String[] timelapseRecDurationLabels, micSensitivityLabels, timelapseRecFrameRateLabels, captureQualityLabels,
			captureResolutionLabels, recordFileDurationLabels, voiceSpeakerLabels, movieExposureLabels, videoEncodeLabels,
			gSensorLabels, parkingSensorLabels, antiFlickerLabels, screenLightLabels, autoScreenSaverDurationLabels,
			autoPowerOffDurationLabels, displayModeLabels, parkModeLabels, videoOsdItemLabels, gestureSensorLabels,
			speedUnitLabels, themeLabels, adasItemLabels, voltageLabels, devWorkModeLabels, formateTypeLabels,
			formateTimeDurationLabels, captureExposureLabels, captureSharpnessLabels, captureISOLabels,
			captureOSDItemLabels, captureWhiteBalanceLabels, languageLabels, timeZoneLabels,
			drivingFatigueDurationLabels, motionDetectLabels, videoFileFormatLabels, timeFormatLabels,
			slowMotionPlayLabels, screenSaverModeLabels, hourClockLabels, bitRateLabels, videoColorLabels, bsdLabels,
			bsdVoiceModeLabels, hudModeLabels, captureDelayLabels, autoScreenSaverSecDurationLabels, irSwitchLabels,
			rearMirrorLabels, sdcardLabels;

	// 选项的设备原始值（与 *Labels 按位置对应）
	public String[] rearMirrorOptions, timelapseRecFrameRateOptions, voiceSpeakerOptions, movieExposureOptions,
			gSensorOptions, parkModeOptions;

	public int powerSupplyMode = -1;	// 0 = 非常电，1 = 常电
	public int camCount = 1;	// 镜头数
	public float voltage;	// 电压，0 = 无
	public long sdFree;	// 单存储剩余字节
	public String iccid;
	public String imei;
	public RecordResolutionInfo videoGraphicQC;	// 当前录像分辨率
	public List<RecordResolutionInfo> videoGraphicQCOptions = new ArrayList<>();
	public String[] videoGraphicQCLabels;
	public List<DeviceSdCard> storageList = new ArrayList<>();

	public boolean hasMultiStorage() {
		// More than one entry counts as multiple storage; a null or single-entry list does not.
		return storageList != null && storageList.size() > 1;
	}

	/**
	 * Example: camCount 1 with a "Rear" entry in the device's version list gives 2, camCount 3
	 * stays 3, and without that entry camCount is returned as is.
	 */
	public int getCamCount(Device device) {
		// 有后摄固件信息时至少两个镜头
		return device.getDeviceInfoByName("Rear") != null ? Math.max(camCount, 2) : camCount;
	}

	/**
	 * 按属性名写入设备返回的值；数组以逗号分隔，存储列表为 JSON
	 */
	public boolean put(String name, String value) {
		// Any parse error or null value is caught below, logged and reported as false.
		try {
			if ("videoGraphicQC".equals(name)) {
				// The resolution is kept as the camera's index number, e.g. " 3" becomes index 3
				// after trimming.
				videoGraphicQC = new RecordResolutionInfo(Integer.parseInt(value.trim()));
			} else if ("videoGraphicQCOptions".equals(name)) {
				videoGraphicQCOptions = new ArrayList<>();
				// Comma-separated indexes, each trimmed: "1, 3,5" gives three entries with indexes
				// 1, 3 and 5.
				for (String s : value.split(",")) {
					videoGraphicQCOptions.add(new RecordResolutionInfo(Integer.parseInt(s.trim())));
				}
			} else if ("storageList".equals(name)) {
				// The value is a JSON array of DeviceSdCard objects, read with a fresh mapper on
				// each call.
				storageList = JsonUtils.readCollection(JsonUtils.createObjectMapper(), value, ArrayList.class, DeviceSdCard.class);
			} else {
				// Any other name is a plain field; an unknown name returns false without a
				// warning.
				return setField(this, name, value);
			}
			return true;
		} catch (Exception e) {
			Logger.warn(TAG, "bad value " + name + "=" + value + ": " + e);
			return false;
		}
	}

	/**
	 * 按名称写入对象的公有字段（int/long/float/String/String[]），无此字段返回false
	 */
	public static boolean setField(Object target, String name, String value) {
		try {
			// getField finds public fields only, inherited ones included; a missing name throws
			// NoSuchFieldException, handled below as false.
			Field f = target.getClass().getField(name);
			Class<?> type = f.getType();
			if (type == int.class) {
				// Numbers are trimmed before parsing; a bad number throws before the field is set,
				// so the old value stays.
				f.setInt(target, Integer.parseInt(value.trim()));
			} else if (type == long.class) {
				f.setLong(target, Long.parseLong(value.trim()));
			} else if (type == float.class) {
				f.setFloat(target, Float.parseFloat(value.trim()));
			} else if (type == String[].class) {
				// Parts are not trimmed, and String.split drops trailing empty parts: "a, b,"
				// gives "a" and " b", while an empty value gives an empty array.
				f.set(target, value.isEmpty() ? new String[0] : value.split(","));
			} else if (type == int[].class) {
				// Same splitting as for String[], but each part is trimmed and parsed; one bad
				// part leaves the field unchanged, since the array is set only at the end.
				String[] parts = value.isEmpty() ? new String[0] : value.split(",");
				int[] arr = new int[parts.length];
				for (int i = 0; i < parts.length; i++) {
					arr[i] = Integer.parseInt(parts[i].trim());
				}
				f.set(target, arr);
			} else if (type == String.class) {
				// Strings are stored verbatim, null included.
				f.set(target, value);
			} else {
				// Other types, such as boolean or the list fields, are not written by name.
				return false;
			}
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		} catch (Exception e) {
			// Parse errors, and a null value for numeric or array types, end here.
			Logger.warn(TAG, "bad value " + name + "=" + value + ": " + e);
			return false;
		}
	}

	/**
	 * Wraps a camera resolution number so the current value and the option list share one type.
	 */
	public static class RecordResolutionInfo {
		public int index;	// 设备端分辨率编号

		public RecordResolutionInfo(int index) {
			this.index = index;
		}
	}
}
