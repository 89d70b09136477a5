package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.GpsSignalFragment;
import com.dalterex.app.ui.activity.fragment.QRCodeFragment;
import com.dalterex.app.ui.activity.fragment.SettingDeviceAccountFragment;
import com.dalterex.app.ui.activity.fragment.SettingEdogRadarFragment;
import com.dalterex.app.ui.activity.fragment.VoltageLevelFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingAiKaiyiFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingPlatformKaiyiFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingSDCardFormatFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingSecondPageFragment;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.ui.fragment.BaseFragment;
import com.dalterex.libs.transport.model.ApiResult;
import com.dalterex.libs.transport.model.TransportResponse;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import capability.DeviceCapability;
import cmd.CmdMap;
import command.DeviceCommands;
import dialog.ConfirmDialog;
import dialog.LoadingDialog;
import dialogfactory.DialogFactory;
import utils.DisplayUtils;
import helper.SettingHelper;
import icons.ResourceIcons;
import order.SettingOrder;
import refresh.RefreshPolicy;
import services.AppServices;
import setting.DeviceUtil;
import setting.SettingItem;
import setting.SettingTable;
import strings.DevStringLoader;
import task.BackgroundTask;
import util.StringUtils;
import text.VersionUtils;
import toast.ToastUtils;
import tracker.ActivityTracker;
import util.Logger;
import util.NamedTask;
import util.ThreadUtils;
import util.ViewUtils;

public class CameraSettingActivity extends AbsActionbarActivity {

	/**
	 * Boolean intent extras read by handleIntentAction, which taps the SD card format row
	 * (storage) or the Wi-Fi password row (password) at start; goBack checks the same extras to
	 * leave the whole screen instead of returning to the list when that sub-page closes.
	 */
	public static final String KEY_DEVICE_STORAGE = "key_device_storage";
	public static final String KEY_MODIFY_PASSWORD = "key_modify_password";
	public static final String TAG = "CameraSettingActivity";

	/**
	 * Rows kept in fields are the ones other methods touch directly; each one's view stays null
	 * unless initViews found its id in the SettingOrder sequence, which is why most uses check
	 * view for null first.
	 */
	public SettingRow voltageRow;    //电压等级
	public SettingRow parkModeRow;    //停车模式
	public SettingRow quickVideoRow;    //快速录像
	public SettingRow horMirrorRow;    //水平镜像
	public SettingRow verFlipRow;    //垂直翻转
	public SettingRow exposureRow;    //视频曝光
	public SettingRow languageRow;    //语言设置
	public SettingRow gpsSignalRow;	 //gps信号
	public SettingRow qrCodeRow;	 //二维码
	public SettingRow wifiPasswordRow;    //wifi密码
	public SettingRow wifiNameRow;    //wifi名称
	public SettingRow edogRadarRow;    //电子狗雷达
	public SettingRow firmwareRow;    //固件版本
	public SettingRow rearVersionRow;    //后摄固件版本
	public SettingRow sdFormatRow;	// SD卡格式化
	public SettingRow restoreRow;	// 恢复出厂设置
	/**
	 * Connected device taken from CameraService in onCreate; updateViews copies its params object
	 * into paramInfo on every call.
	 */
	public Device device;
	/**
	 * Null until the first updateViews call, which points it at device.params; the click handlers,
	 * dialogs and seek-bar setup all read it afterwards.
	 */
	public DeviceParamInfo paramInfo; // 当前设备的参数信息
	public CameraService cameraService;	// 相机通信模块
	public SettingHelper settingHelper; // 设置帮助类
	public AbsDevApiSender apiSender;	//api发送封装接口
	public TextView titleView; // 标题title
	public AbsFragment curFragment; // 当前子Fragment
	public FrameLayout fragmentContainer; // Fragment容器
	public ScrollView scrollView; // 主界面滚动条容器
	public LinearLayout itemContainer;
	/**
	 * Parallel to the switchValues array built in updateViews: entry n of one belongs to entry n
	 * of the other, so a new switch row needs its value at the same position there.
	 */
	public SettingRow[] switchRows;   //常用设置的各个选项
	/**
	 * Parallel to optionValues and optionLabels in updateViews, whose loop walks 49 entries; all
	 * three arrays must keep the same length and order.
	 */
	public SettingRow[] optionRows;   //设备参数的各个选项
	public SettingRow resolutionRow;    //录像分辨率
	public SettingRow micSensitivityRow;      //麦克风灵敏度
	public SettingRow gSensorRow;       // G-Sensor 灵敏度
	public SettingRow powerSaveRow;     // 省电
	public SettingRow speakerVolumeRow;    // 扬声器音量
	public SettingRow wdrRow;   //宽动态范围
	/**
	 * Keyed by group id; lists every row view placed in that group, so updateViews can hide a
	 * group whose rows are all gone.
	 */
	public Map<Integer, List<ConfigTableView>> groupItemViews = new LinkedHashMap<>(); // 各群组的表格控件
	/**
	 * Declared as HashMap but created as LinkedHashMap, so iteration follows creation order;
	 * initViews adds the groups to the container in that order.
	 */
	public HashMap<Integer, ConfigTableGroup> groupViews = new LinkedHashMap<>(); // 群组控件
	/**
	 * Every hard-coded row by id, filled in initSettingRows; setSettingValue reads switch states
	 * back from these rows' views.
	 */
	public Map<Integer, SettingRow> settingRows = new LinkedHashMap<>(); // 所有设置项,用于生产cameraSetting界面
	/**
	 * Holds only rows built from the settings table by addSettingItemView; updateTableViews
	 * refreshes exactly these from the table's values.
	 */
	public List<ConfigTableView> tableViews = new ArrayList<>(); // 表格集合
	public int connectedDevType = -1; // 当前连接设备类型
	/**
	 * Each option spans this many progress units on a seek bar, so progress / seekBarScale is the
	 * option index; with 10 and four options a bar runs from 0 to 30.
	 */
	public int seekBarScale = 10; // SeekBar扩大比例
	/**
	 * Cleared in onPause, so the first onResume skips re-entering setting mode, which
	 * ParamQueryTask already does itself.
	 */
	public boolean firstResume = true; // 首次进入界面
	/**
	 * Set by exitSetting so a later onPause does not send a second leave-setting request.
	 */
	public boolean exiting = false; // 正在退出设置界面
	/**
	 * Set in loadDeviceParams; the message handler only auto-exits once more than 80 seconds have
	 * passed since this time.
	 */
	public long enterTime = 0L; // 进入设置界面的时间
	/**
	 * Guards the firmware row: cleared when a query task starts and set again in its
	 * onPostExecute, so repeated taps do not start overlapping queries.
	 */
	public boolean firmwareQueryEnabled = true; // 是否允许触发固件查询
	/**
	 * Written on the main thread and polled by the background loop in exitSetting, hence volatile;
	 * true while a ParamQueryTask is running.
	 */
	public volatile boolean querying = false; // 是否正在查询设备参数

	/**
	 * 选项类型项目点击监听
	 */
	public final View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View vClick) {
			// Tags are the row ids set by initViews and addSettingItemView; a view without an
			// Integer tag is ignored.
			Object tag = vClick.getTag();
			if (!(tag instanceof Integer)) {
				return;
			}
			int aTag = (Integer) tag;
			SettingTable mSettingTable = DalterexSDK.settingTable;
			SettingItem mSettingItem = mSettingTable != null ? mSettingTable.getItemMap().get(aTag) : null;
			// A settings-table item with a known value takes precedence over the hard-coded cases
			// below, so a table entry for an id shadows its built-in handling; a value of -1 falls
			// through to the switch.
			if (mSettingItem != null && mSettingItem.value != -1) {
				showSelectDialog(vClick, aTag, mSettingItem.value, mSettingItem.labels);
				return;
			}
			// Each case passes the current value as the preselected position and the matching
			// label array; the chosen position then reaches setSettingValue through
			// onOptionSelected.
			switch (aTag) {
				case 14: // 录像编码率
					showSelectDialog(vClick, 14, paramInfo.videoEncode, paramInfo.videoEncodeLabels);
					break;
				case 40: // 后视模式
					showSelectDialog(vClick, aTag, paramInfo.rearMirror, paramInfo.rearMirrorLabels);
					break;
				case 301: // eDog雷达
					// Sub-pages built here receive the activity and whatever services they need;
					// showFragment pushes them onto the back stack and the title changes to match
					// until goBack resets it.
					curFragment = new SettingEdogRadarFragment().init(CameraSettingActivity.this, cameraService, device, settingHelper, apiSender);
					showFragment(curFragment);
					setTitleText(getString(R.string.setting_table_name_edog_radar));
					break;
				case 101: { // SD卡格式化
					// Devices with a format page open it as a fragment; others go straight to the
					// format confirmation, which may first ask which card to format.
					if (DeviceUtil.isSdCardFormatPageSupported(device)) {
						curFragment = new SettingSDCardFormatFragment().init(CameraSettingActivity.this);
						showFragment(curFragment);
					} else {
						showActionConfirm(vClick, aTag);
					}
					break;
				}
				case 102: // 还原出厂设置
					showActionConfirm(vClick, aTag);
					break;
				case 201: { // 视频画质
					// The stored quality carries an index field, not a list position, so the loop
					// converts it: with option indexes 3, 5, 7 and current 5 the dialog opens at
					// position 1. If nothing matches, the position ends equal to the option count.
					int qcCurIndex = 0;
					String[] resolutionLabels = paramInfo.videoGraphicQCLabels;
					for (DeviceParamInfo.RecordResolutionInfo qc : paramInfo.videoGraphicQCOptions) {
						if (qc.index == paramInfo.videoGraphicQC.index) {
							break;
						}
						qcCurIndex++;
					}
					showSelectDialog(vClick, 201, qcCurIndex, resolutionLabels);
					break;
				}
				case 202: // 运动灵敏度
					showSelectDialog(vClick, 202, paramInfo.gSensor, paramInfo.gSensorLabels);
					break;
				case 203: // 停车防护
					showSelectDialog(vClick, 203, paramInfo.parkingSensor, paramInfo.parkingSensorLabels);
					break;
				case 204: // 拍照画质
					showSelectDialog(vClick, 204, paramInfo.captureQuality, paramInfo.captureQualityLabels);
					break;
				case 205: // 录像文件时长
					showSelectDialog(vClick, 205, paramInfo.recordFileDuration, paramInfo.recordFileDurationLabels);
					break;
				case 207: // 延时摄影录像时长
					// With powerSupplyMode 0 the setting is refused with a toast and no dialog
					// appears; case 221 below applies the same rule.
					if (device.params.powerSupplyMode == 0) {
						showToast(R.string.setting_table_name_qucikvideo_err);
					} else {
						showSelectDialog(vClick, 207, paramInfo.timelapseRecDuration, paramInfo.timelapseRecDurationLabels);
					}
					break;
				case 208: // 反闪烁
					showSelectDialog(vClick, 208, paramInfo.antiFlicker, paramInfo.antiFlickerLabels);
					break;
				case 209: // 扬声器音量
					showSelectDialog(vClick, 209, paramInfo.voiceSpeaker, paramInfo.voiceSpeakerLabels);
					break;
				case 210: // 视频曝光
					showSelectDialog(vClick, 210, paramInfo.movieExposure, paramInfo.movieExposureLabels);
					break;
				case 211: // 延时摄影录像频率
					showSelectDialog(vClick, 211, paramInfo.timelapseRecFrameRate, paramInfo.timelapseRecFrameRateLabels);
					break;
				case 213: // 格式化类型
					showSelectDialog(vClick, 213, paramInfo.formateType, paramInfo.formateTypeLabels);
					break;
				case 214: // 档位数、录像模式
					showSelectDialog(vClick, 214, paramInfo.devWorkMode, paramInfo.devWorkModeLabels);
					break;
				case 215: // 麦克风灵敏度
					showSelectDialog(vClick, 215, paramInfo.micSensitivity, paramInfo.micSensitivityLabels);
					break;
				case 216: // 屏幕亮度
					showSelectDialog(vClick, 216, paramInfo.screenLight, paramInfo.screenLightLabels);
					break;
				case 217: // 进入屏保时长
					showSelectDialog(vClick, 217, paramInfo.autoScreenSaverDuration, paramInfo.autoScreenSaverDurationLabels);
					break;
				case 218: // 自动关机时间
					showSelectDialog(vClick, 218, paramInfo.autoPowerOffDuration, paramInfo.autoPowerOffDurationLabels);
					break;
				case 219: // tv模式
					showSelectDialog(vClick, 219, paramInfo.displayMode, paramInfo.displayModeLabels);
					break;
				case 220: // 抓拍分辨率
					showSelectDialog(vClick, 220, paramInfo.captureResolution, paramInfo.captureResolutionLabels);
					break;
				case 221: // 停车模式
					if (device.params.powerSupplyMode == 0) {
						showToast(R.string.setting_table_name_qucikvideo_err);
						Logger.warn(TAG, "powerSupplyMode is:" + device.params.powerSupplyMode);
					} else if (DalterexSDK.appMode != AppMode.peztio && DalterexSDK.appMode != AppMode.navycrest) {
						showActionConfirm(vClick, 221);
					} else {
						showSelectDialog(vClick, 221, paramInfo.parkMode, paramInfo.parkModeLabels);
					}
					break;
				case 222: // 视频水印项目
					showSelectDialog(vClick, 222, paramInfo.videoOsdItem, paramInfo.videoOsdItemLabels);
					break;
				case 223: // 手势灵敏度
					showSelectDialog(vClick, 223, paramInfo.gestureSensor, paramInfo.gestureSensorLabels);
					break;
				case 224: // 单位速度
					showSelectDialog(vClick, 224, paramInfo.speedUnit, paramInfo.speedUnitLabels);
					break;
				case 225: // 格式化时长
					showSelectDialog(vClick, 225, paramInfo.formateTimeDuration, paramInfo.formateTimeDurationLabels);
					break;
				case 226: // 设备主题
					showSelectDialog(vClick, 226, paramInfo.theme, paramInfo.themeLabels);
					break;
				case 228: // adas项目
					showSelectDialog(vClick, 228, paramInfo.adasItem, paramInfo.adasItemLabels);
					break;
				case 229: // 电压等级
					// When a voltage reading and labels exist a dedicated fragment is used;
					// otherwise the voltage labels are offered in a plain select dialog.
					if (hasVoltageInfo(paramInfo)) {
						curFragment = new VoltageLevelFragment().init(CameraSettingActivity.this, cameraService, device);
						showFragment(curFragment);
						setTitleText(getString(R.string.setting_table_name_voltage));
					} else {
						showSelectDialog(vClick, 229, paramInfo.voltageIndex, paramInfo.voltageLabels);
					}
					break;
				case 230: // 语言设置
					showSelectDialog(vClick, 230, paramInfo.language, paramInfo.languageLabels);
					break;
				case 231: // 驾驶疲劳时长
					showSelectDialog(vClick, 231, paramInfo.drivingFatigueDuration, paramInfo.drivingFatigueDurationLabels);
					break;
				case 232: // 抓拍曝光
					showSelectDialog(vClick, 232, paramInfo.captureExposure, paramInfo.captureExposureLabels);
					break;
				case 233: // 抓拍锐度
					showSelectDialog(vClick, 233, paramInfo.captureSharpness, paramInfo.captureSharpnessLabels);
					break;
				case 234: // 抓拍ISO值
					showSelectDialog(vClick, 234, paramInfo.captureISO, paramInfo.captureISOLabels);
					break;
				case 235: // 抓拍OSD水印
					showSelectDialog(vClick, 235, paramInfo.captureOSDItem, paramInfo.captureOSDItemLabels);
					break;
				case 236: // 抓拍白平衡
					showSelectDialog(vClick, 236, paramInfo.captureWhiteBalance, paramInfo.captureWhiteBalanceLabels);
					break;
				case 237: // 运动检测灵敏度
					showSelectDialog(vClick, 237, paramInfo.motionDetect, paramInfo.motionDetectLabels);
					break;
				case 238: // 时区设置
					showSelectDialog(vClick, 238, paramInfo.timeZone, paramInfo.timeZoneLabels);
					break;
				case 239: // 视频文件格式
					showSelectDialog(vClick, 239, paramInfo.videoFileFormat, paramInfo.videoFileFormatLabels);
					break;
				case 240: // 视频时间水印格式
					showSelectDialog(vClick, 240, paramInfo.timeFormat, paramInfo.timeFormatLabels);
					break;
				case 241: //慢动作回放
					showSelectDialog(vClick, aTag, paramInfo.slowMotionPlay, paramInfo.slowMotionPlayLabels);
					break;
				case 242: //进入屏幕保护模式
					showSelectDialog(vClick, aTag, paramInfo.screenSaverMode, paramInfo.screenSaverModeLabels);
					break;
				case 243: //小时板显示
					showSelectDialog(vClick, aTag, paramInfo.hourClock, paramInfo.hourClockLabels);
					break;
				case 244: //码率
					showSelectDialog(vClick, aTag, paramInfo.bitRate, paramInfo.bitRateLabels);
					break;
				case 245: //视频颜色
					showSelectDialog(vClick, aTag, paramInfo.videoColor, paramInfo.videoColorLabels);
					break;
				case 246: //盲点检测
					showSelectDialog(vClick, aTag, paramInfo.bsd, paramInfo.bsdLabels);
					break;
				case 247: //盲点提示音
					showSelectDialog(vClick, aTag, paramInfo.bsdVoiceMode, paramInfo.bsdVoiceModeLabels);
					break;
				case 248: //HUD模式
					showSelectDialog(vClick, aTag, paramInfo.hudMode, paramInfo.hudModeLabels);
					break;
				case 249: // 抓拍延时拍摄
					showSelectDialog(vClick, aTag, paramInfo.captureDelay, paramInfo.captureDelayLabels);
					break;
				case 250: // 自动进入屏保秒数
					showSelectDialog(vClick, 250, paramInfo.autoScreenSaverSecDuration, paramInfo.autoScreenSaverSecDurationLabels);
					break;
				case 251: // 红外开关
					showSelectDialog(vClick, 251, paramInfo.irSwitch, paramInfo.irSwitchLabels);
					break;
				case 8000: { // wifi名称设置
					// Name and password share one fragment class, told apart by the key string
					// passed to init.
					curFragment = new SettingDeviceAccountFragment().init(CameraSettingActivity.this, cameraService, device, "setting_username");
					showFragment(curFragment);
					setTitleText(getString(R.string.device_setting_wifi_name));
					break;
				}
				case 8001: { // wifi密码设置
					curFragment = new SettingDeviceAccountFragment().init(CameraSettingActivity.this, cameraService, device, "setting_password");
					showFragment(curFragment);
					setTitleText(getString(R.string.device_setting_wifi_password));
					break;
				}
				case 8002: { // 系统固件版本
					// A query starts only when firmwareQueryEnabled is set and device.sp matches
					// the compared literal; every other tap copies the version string to the
					// clipboard.
					if ("".equalsIgnoreCase(device.sp) && firmwareQueryEnabled) {  // 触发固件查询
						firmwareQueryEnabled = false;
						new BackgroundTask<String, Integer>() {
							@Override
							public Integer doInBackground(String param) {
								// Runs off the main thread; the one-second sleep keeps
								// firmwareQueryEnabled cleared for at least that long after the
								// command returns.
								ApiResult result = DeviceCommands.sendCommand(device, AbsApi.DEV_UPDATE_LOCAL);
								ThreadUtils.sleep(1000L);
								return result.code;
							}

							@Override
							public void onPostExecute(Integer integer) {
								// Re-enables the row whatever the command result was.
								firmwareQueryEnabled = true;
							}
						}.execute();
					} else {  // 否则复制固件版本
						((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
								.setPrimaryClip(ClipData.newPlainText("text", device.version));
						showToast(getString(R.string.comm_msg_copy_success));
					}
					break;
				}
				case 8003: { // 二维码
					curFragment = new QRCodeFragment().init(CameraSettingActivity.this, device);
					showFragment(curFragment);
					setTitleText(getString(R.string.setting_table_name_qrcode));
					break;
				}
				case 8004: { // GPS信号
					curFragment = new GpsSignalFragment().init(CameraSettingActivity.this, device);
					showFragment(curFragment);
					setTitleText(getString(R.string.setting_table_gps_signal));
					break;
				}
				default:
					break;
			}
		}
	};

	// 输入类型项目监听
	public final View.OnClickListener inputClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View vClick) {
			// Reached only from input-type rows built by addSettingItemView, whose tags are
			// Integer ids taken from the settings table.
			int aTag = (Integer) vClick.getTag();
			SettingItem mSettingItem = DalterexSDK.settingTable.getItemMap().get(aTag);
			if (mSettingItem != null) {
				showInputDialog(vClick, aTag, mSettingItem);
			}
		}
	};

	// 二级页面项目监听
	public final View.OnClickListener subPageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View vClick) {
			// The lookup uses the Integer tag object directly as the map key.
			SettingItem item = DalterexSDK.settingTable.items.get(vClick.getTag());
			if (item == null) {
				return;
			}
			// Items with a dedicated handler on the device's CmdMap open their own fragment; any
			// other item opens a generic second page built from the sub-items grouped under the
			// hash of its key.
			if (item.key.equals("") && ((CmdMap) device.cmdMap).aiKaiyiHandler != null) {
				curFragment = new SettingAiKaiyiFragment().init(CameraSettingActivity.this, device);
				showFragment(curFragment);
			} else if (item.key.equals("setting.kaiyi.platform") && ((CmdMap) device.cmdMap).kaiyiPlatformHandler != null) {
				curFragment = new SettingPlatformKaiyiFragment().init(CameraSettingActivity.this, device);
				showFragment(curFragment);
			} else if (DalterexSDK.settingTable.itemsByKey.size() > 0) {
				// itemsByKey is keyed by key.hashCode(); an item with no sub-items opens nothing.
				Map<Integer, SettingItem> subSetting = DalterexSDK.settingTable.itemsByKey.get(item.key.hashCode());
				if (subSetting != null && subSetting.size() > 0) {
					curFragment = new SettingSecondPageFragment().init(CameraSettingActivity.this, device, item, subSetting);
					showFragment(curFragment);
				}
			}
		}
	};

	// 切换开关监听
	public final View.OnClickListener switchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View vClick) {
			SettingTable mSettingTable = DalterexSDK.settingTable;
			// The view's checked state after the tap becomes the new value, 1 for on and 0 for
			// off; aItem stays null when no table exists, which sends setSettingValue down its
			// hard-coded path.
			SettingItem mSettingItem = mSettingTable != null ? mSettingTable.getItemMap().get((Integer) vClick.getTag()) : null;
			setSettingValue(vClick, (Integer) vClick.getTag(), mSettingItem, ((ConfigTableView) vClick).isChecked() ? 1 : 0);
		}
	};

	/**
	 * Positive-button handler for showConfirmDialog: aValue carries the storage index chosen in
	 * showActionConfirm for a format (101), and the dialog is dismissed before any work starts.
	 */
	private void onConfirmClick(ConfirmDialog aDialog, int aItem, int aValue, View pView, View vClick) {
		aDialog.dismiss();
		if (aItem == 101) {
			// SD卡格式化
			formatSdCard(aValue);
		} else if (aItem == 102) {
			// 恢复出厂设置
			restoreFactory();
		} else if (aItem == 221) {
			DeviceParamInfo info = paramInfo;
			String[] mOptMode = info.parkModeLabels;
			showSelectDialog(pView, 221, info.parkMode, mOptMode);
		}
	}

	private void onInputConfirm(ConfirmDialog aDialog, View pView, SettingItem aSettingItem, View vClick) {
		// The text is read before dismiss and then handed to saveInputValue, which sends it in the
		// background.
		String mInputValue = aDialog.getInputText();
		aDialog.dismiss();
		saveInputValue(pView, aSettingItem, mInputValue);
	}

	/**
	 * Target of the bottom select dialog; opt is the chosen list position and goes to
	 * setSettingValue unchanged, together with the table item when one exists for the tag.
	 */
	private void onOptionSelected(int aTag, View pView, BottomSettingSelectDialog aDialog, List dataList, int opt) {
		aDialog.dismiss();
		SettingTable mSettingTable = DalterexSDK.settingTable;
		setSettingValue(pView, aTag, mSettingTable != null ? mSettingTable.getItemMap().get(aTag) : null, opt);
	}

	/**
	 * flag true skips the fragment's own onBackPressed, so the page closes even when the fragment
	 * would otherwise consume the back action.
	 */
	public final void goBack(boolean flag) {
		try {
			if (fragmentContainer.getVisibility() == View.VISIBLE) {
				FragmentManager manager = getSupportFragmentManager();
				int count = manager.getBackStackEntryCount();
				BaseFragment fragment = curFragment;
				// A fragment that returns true from onBackPressed keeps its page open and nothing
				// else happens.
				if (fragment != null && !flag && fragment.onBackPressed()) {
					return;
				}
				// The main list is redrawn before the sub-page goes, so values changed there
				// already show when the list returns.
				updateViews();
				// With more than one back-stack entry only the top sub-page is popped; with one,
				// the container is animated away and the list slides back in.
				if (count > 1) {
					manager.popBackStack();
				} else {
					curFragment = null;
					scrollView.setAnimation(AnimationUtils.loadAnimation(this, getPopEnterAnim()));
					scrollView.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(this, getPopExitAnim());
					// HideAnimationListener receives the manager and the container so it can
					// finish hiding them once the exit animation ends.
					animation.setAnimationListener(new AbsFragment.HideAnimationListener(manager, fragmentContainer));
					fragmentContainer.setAnimation(animation);
					setTitleText(getString(R.string.setting_table_title_camera));
					if (getIntent().getBooleanExtra(KEY_MODIFY_PASSWORD, false)
							|| getIntent().getBooleanExtra(KEY_DEVICE_STORAGE, false)) {
						// 从其他界面直接进入的设置项，返回时直接退出设置
						exitSetting();
					}
				}
			} else {
				exitSetting();
			}
		} catch (Exception e) {
			// Any failure while unwinding falls back to leaving the screen entirely.
			Logger.error(TAG, e);
			exitSetting();
		}
	}

	/**
	 * For a format (tag 101) on a single-storage device that reports the card unplugged, only a
	 * toast is shown and no dialog; index is passed through to onConfirmClick as its value.
	 */
	public final void showConfirmDialog(View pView, int tag, String content, int index) {
		if (tag == 101 && device.status.isTFUnPlugin() && !paramInfo.hasMultiStorage()) {
			showToast(R.string.storage_con_dev_sdcard_format_unplugin);
			return;
		}
		ConfirmDialog dialog = DialogFactory.createConfirmDialog(this, content, "showConfirmDialog");
		dialog.setCancelText(getString(R.string.comm_btn_cancel));
		dialog.setConfirmText(getString(R.string.comm_btn_confirm));
		// The lambda captures dialog, tag, index and pView, so the confirm handler knows which
		// action to run and on which row.
		dialog.setOnConfirmListener(vView -> onConfirmClick(dialog, tag, index, pView, vView));
		dialog.show(this);
	}

	/**
	 * 退出设置界面，通知设备退出设置模式
	 */
	public final void exitSetting() {
		// Set first so a later onPause, including the one during finish, skips its own
		// leave-setting request.
		exiting = true;
		loadingDialog = LoadingDialog.create(this, getString(R.string.comm_wait_simple), true);
		loadingDialog.show(this, 5);
		// The background step polls querying every 50 ms until ParamQueryTask clears it, so the
		// leave request is never sent in the middle of a parameter load.
		new BackgroundTask<Object, Integer>() {
			@Override
			public Integer doInBackground(Object param) {
				// 等待参数查询结束
				while (querying) {
					ThreadUtils.sleep(50L);
				}
				// Leaves setting mode, refreshes SD card presence, then returns the camera to its
				// preview UI, in that order.
				int result = cameraService.deviceRouter.intoSettingUi(device, false).code;
				cameraService.cmdSender.sdcardPresentQuery(device);
				cameraService.backToPreviewUI();
				return result;
			}

			@Override
			public void onPostExecute(Integer integer) {
				loadingDialog.dismiss();
				// The dialog is dismissed even when the page is already destroyed; only finish is
				// skipped in that case.
				if (isPageDestroyed()) {
					return;
				}
				finish();
			}
		}.execute();
	}

	/**
	 * Sends the typed text for a settings-table input item; on code 0 the row shows the item's
	 * textValue, otherwise a save-failed toast appears and the row keeps its old text.
	 */
	public final void saveInputValue(View vClick, SettingItem aItem, String inputValue) {
		new BackgroundTask<Integer, Integer>() {
			@Override
			public Integer doInBackground(Integer param) {
				return apiSender.setInputSimpleItemAction(aItem, device, inputValue).code;
			}

			@Override
			public void onPostExecute(Integer result) {
				if (result == 0) {
					((ConfigTableView) vClick).setText(aItem.textValue);
				} else {
					showToast(R.string.comm_msg_save_failed);
				}
			}
		}.execute();
	}

	/**
	 * Looks up a device-specific string by key first and falls back to the resource, or to an
	 * empty string when resid is 0 or less, which the time-lapse park-mode hint passes.
	 */
	public final String getDevString(int resid, String key) {
		String l = DevStringLoader.getStringByKey(key);
		if (StringUtils.isEmpty(l)) {
			return resid > 0 ? getString(resid) : "";
		}
		return l;
	}

	/**
	 * id is the storage index from showActionConfirm, or 1 for a single card; the progress
	 * dialog's timeout comes from DeviceUtil for this device.
	 */
	public final void formatSdCard(int id) {
		LoadingDialog dialog = LoadingDialog.create(this, getString(R.string.storage_con_dev_sdcard_formating), true);
		dialog.enableProgress();
		dialog.show(this, DeviceUtil.getFormatTimeout(device));
		new BackgroundTask<Object, Integer>() {
			@Override
			public Integer doInBackground(Object param) {
				return apiSender.setDeviceSdcardFormat(device, id).code;
			}

			@Override
			public void onPostExecute(Integer result) {
				dialog.dismiss();
				if (isPageDestroyed()) {
					return;
				}
				// After a successful format the open format fragment redraws itself if it is the
				// current page, otherwise the main list is redrawn; the toast is shown for both
				// outcomes.
				if (result == 0) {
					if (curFragment instanceof SettingSDCardFormatFragment) {
						curFragment.updateViews();
					} else {
						updateViews();
					}
				}
				showToast(result != 0 ? R.string.storage_msg_dev_sdcard_format_fail
						: R.string.storage_msg_dev_sdcard_format_success);
			}
		}.execute();
	}

	/**
	 * Resets the device to factory settings in the background and then either reloads its
	 * parameters or disconnects, depending on its API type.
	 */
	public final void restoreFactory() {
		LoadingDialog dialog = LoadingDialog.create(this, getString(R.string.comm_loading_simple), true);
		dialog.show(this);
		new BackgroundTask<Object, Integer>() {
			@Override
			public Integer doInBackground(Object param) {
				int result = cameraService.deviceRouter.restoreFactorySettings(device).code;
				// 恢复成功后等待设备重新就绪
				if (result == 0) {
					// A successful reset waits five seconds in the background before the UI
					// reacts; a failed one returns at once.
					ThreadUtils.sleep(5000L);
				}
				return result;
			}

			@Override
			public void onPostExecute(Integer result) {
				dialog.dismiss();
				if (isPageDestroyed()) {
					return;
				}
				showToast(result != 0 ? R.string.reset_system_cfg_failed : R.string.reset_system_cfg_success);
				if (result == 0) {
					// For API types other than 2, 4, 9 and 10 the parameters are loaded again with
					// a new ParamQueryTask; for those four the device is disconnected instead.
					// querying is raised before the task starts so exitSetting waits for it.
					if (device.devApiType != 4
							&& device.devApiType != 2
							&& device.devApiType != 9
							&& device.devApiType != 10) {
						querying = true;
						new ParamQueryTask(CameraSettingActivity.this).execute();
					} else {
						cameraService.deviceDisconnect(device);
					}
				} else if (result == TransportResponse.ERR_TIMEOUT) {
					cameraService.deviceDisconnect(device);
				}
			}
		}.execute();
	}

	/**
	 * Opens a sub-page straight away by simulating a tap on its row; this needs the row views
	 * created by initViews, and both extras can fire one after the other.
	 */
	public final void handleIntentAction() {
		if (getIntent().getBooleanExtra(KEY_MODIFY_PASSWORD, false)) {
			wifiPasswordRow.view.performClick();
		}
		if (getIntent().getBooleanExtra(KEY_DEVICE_STORAGE, false)) {
			sdFormatRow.view.performClick();
		}
	}

	/**
	 * Builds one row for a settings-table item and adds it to group; groupId decides which list in
	 * groupItemViews it joins so group visibility counts it, and tableViews lets updateTableViews
	 * refresh it.
	 */
	public final void addSettingItemView(int id, SettingItem item, ConfigTableGroup group, int groupId, Drawable pDrawable) {
		ConfigTableView cView = new ConfigTableView(this);
		//名称
		int nameId = item.nameResId;
		// Resource ids of -1 mean the item carries its own name and hint text.
		cView.setName(nameId != -1 ? getString(nameId) : item.name);
		//说明
		int hintId = item.hintResId;
		cView.setHint(hintId != -1 ? getString(hintId) : item.hint);
		cView.setBackgroundResource(R.drawable.row_selector_bg_radius0);

		//控件类型
		int controlType = item.getControlType();
		cView.setType(controlType);
		List<ConfigTableView> groupTableViews = groupItemViews.get(groupId);
		if (groupTableViews == null) {
			groupTableViews = new ArrayList<>();
			groupItemViews.put(groupId, groupTableViews);
		}
		groupTableViews.add(cView);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Control types handled here: 0 list with select dialog, 5 text input, 6 and 8 second
		// page, 1 switch, 4 seek bar, 7 custom option view; any other type gets no listener.
		if (controlType == 0) { // 列表
			cView.setOnClickListener(itemClickListener);
			cView.setNextIcon(pDrawable);
			// A value of 255 marks an item the device reports as logically unsupported, so the row
			// stays but is disabled; any other value must be a valid index into labels.
			if (item.value == 255) { //逻辑不支持控制
				cView.setTableViewDisable(true);
			} else {
				cView.setText(DevStringLoader.translateLabel(item.labels[item.value], device));
			}
		} else if (controlType == 5) {  // 输入式
			cView.setOnClickListener(inputClickListener);
			cView.setNextIcon(pDrawable);
			cView.setText(item.textValue);
		} else if (controlType == 8 || controlType == 6) { // 二级页面
			cView.setOnClickListener(subPageClickListener);
			cView.setNextIcon(pDrawable);
		} else if (controlType == 1) { // 切换开关
			if (item.value == 255) {
				cView.setTableViewDisable(true);
			} else {
				cView.setChecked(item.value == 1);
			}
			cView.setOnClickListener(switchClickListener);
		} else if (controlType == 4) {  // 控制条式
			// Seek-bar rows are fixed at 84 dp high instead of wrapping their content.
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 84.0F));
			// Icons win over text: the text ends are used only when neither icon id is positive
			// and at least one text is set.
			if (item.seekBarLeftIcon <= 0 && item.seekBarRightIcon <= 0) {
				if (item.seekBarLeftText != null || item.seekBarRightText != null) {
					cView.setSeekBarLeftString(DevStringLoader.translateText(item.seekBarLeftText));
					cView.setSeekBarRightString(DevStringLoader.translateText(item.seekBarRightText));
				}
			} else {
				cView.setSeekBarLeftIcon(item.seekBarLeftIcon);
				cView.setSeekBarRightIcon(item.seekBarRightIcon);
			}

			cView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// The label follows the option under the thumb while dragging: with
					// seekBarScale 10, progress 17 shows labels[1].
					cView.setText(DevStringLoader.translateLabel(item.labels[progress / seekBarScale], device));
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// On release the option index is sent and the thumb snaps to the start of that
					// option, so progress 17 sends 1 and becomes 10.
					setSettingValue(cView, id, item, seekBar.getProgress() / seekBarScale);
					seekBar.setProgress((seekBar.getProgress() / seekBarScale) * seekBarScale);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
			});
			// Max is (options - 1) times the scale, so five options give 40, and the starting
			// progress is the item value times the scale.
			int value = (item.options.length - 1) * seekBarScale;
			cView.seekBar.setMax(value);
			cView.seekBar.setProgress(item.value * seekBarScale);
		} else if (controlType == 7) { //自定义布局
			// Custom rows report each option through onCustomOption, which uses
			// setSimpleSettingValue rather than setSettingValue.
			cView.optionView.setup(item.customValue, item.customMin, item.customMax, item.customStep, item.customUnit);
			cView.optionView.setOnOptListener(opt -> onCustomOption(cView, id, item, opt));
		}
		// The tag is the table id that every click listener and updateTableViews use to find the
		// item again.
		cView.setTag(id);
		tableViews.add(cView);
		group.addView(cView, layoutParams);
	}

	/**
	 * 默认打开页面进入此方法
	 */
	public final void loadDeviceParams() {
		// Draws the parameters already cached on the device first, then starts ParamQueryTask to
		// fetch fresh ones; querying is set before the task so exitSetting waits for it.
		enterTime = System.currentTimeMillis();
		cameraService.deviceRouter.settingRouter.updateLabels(device);
		updateViews();
		updateTableViews();
		querying = true;
		new ParamQueryTask(this).execute();
	}

	/**
	 * Turns three list rows into seek bars when their options suit it, replacing the click
	 * listener with a seek-bar listener; otherwise each keeps itemClickListener. Must run after
	 * updateViews has set paramInfo, and maximum and progress are set by updateViews, not here.
	 */
	public final void initSeekBarItems() {
		int pItemHeight = DisplayUtils.dpToPx(this, 84.0F);

		ConfigTableView speakerView = speakerVolumeRow.view;
		if (speakerView != null) {
			String[] speakerOptions = device != null ? paramInfo.voiceSpeakerOptions : null;
			// Speaker volume becomes a bar only with more than two options and either a numeric
			// first option or the listed app mode.
			if (device != null && speakerOptions != null && speakerOptions.length > 2
					&& (StringUtils.isNumeric(speakerOptions[0]) || DalterexSDK.appMode == AppMode.papago)) {
				speakerView.setOnClickListener(null);
				ViewGroup.LayoutParams layoutItem = speakerView.getLayoutParams();
				layoutItem.height = pItemHeight;
				speakerView.setLayoutParams(layoutItem);
				speakerView.setType(4);
				speakerView.setSeekBarLeftIcon(speakerVolumeRow.leftIcon);
				speakerView.setSeekBarRightIcon(speakerVolumeRow.rightIcon);
				speakerView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						speakerView.setText(DevStringLoader.translateLabel(
								paramInfo.voiceSpeakerLabels[progress / seekBarScale], device));
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// aItem is null here, so setSettingValue takes its hard-coded case 209;
						// the exposure and g-sensor bars below do the same with 210 and 202.
						setSettingValue(speakerView, 209, null, seekBar.getProgress() / seekBarScale);
						seekBar.setProgress((seekBar.getProgress() / seekBarScale) * seekBarScale);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
				});
			} else {
				speakerView.setOnClickListener(itemClickListener);
			}
		}

		ConfigTableView exposureView = exposureRow.view;
		if (exposureView != null) {
			String[] exposureOptions = device != null ? paramInfo.movieExposureOptions : null;
			// Exposure becomes a bar whenever it has any options at all.
			if (device != null && exposureOptions != null && exposureOptions.length > 0) {
				exposureView.setOnClickListener(null);
				ViewGroup.LayoutParams layoutItem = exposureView.getLayoutParams();
				layoutItem.height = pItemHeight;
				exposureView.setLayoutParams(layoutItem);
				exposureView.setType(4);
				exposureView.setSeekBarLeftIcon(exposureRow.leftIcon);
				exposureView.setSeekBarRightIcon(exposureRow.rightIcon);
				exposureView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						setSettingValue(exposureView, 210, null, seekBar.getProgress() / seekBarScale);
						seekBar.setProgress((seekBar.getProgress() / seekBarScale) * seekBarScale);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Exposure labels are shown as stored, without the device translation the
						// other two bars apply.
						exposureView.setText(paramInfo.movieExposureLabels[progress / seekBarScale]);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
				});
			} else {
				exposureView.setOnClickListener(itemClickListener);
			}
		}

		ConfigTableView gSensorView = gSensorRow.view;
		if (gSensorView != null) {
			if (device != null) {
				String[] gSensorOptions = paramInfo.gSensorOptions;
				// The g-sensor row becomes a bar only in one app mode; the early return skips the
				// fallback listener below.
				if (gSensorOptions != null && gSensorOptions.length > 0 && DeviceCapability.isAppMode(AppMode.km99)) {
					gSensorView.setOnClickListener(null);
					ViewGroup.LayoutParams layoutItem = gSensorView.getLayoutParams();
					layoutItem.height = pItemHeight;
					gSensorView.setLayoutParams(layoutItem);
					gSensorView.setType(4);
					gSensorView.setSeekBarLeftIcon(gSensorRow.leftIcon);
					gSensorView.setSeekBarRightIcon(gSensorRow.rightIcon);
					gSensorView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							setSettingValue(gSensorView, 202, null, seekBar.getProgress() / seekBarScale);
							seekBar.setProgress((seekBar.getProgress() / seekBarScale) * seekBarScale);
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							gSensorView.setText(DevStringLoader.translateLabel(
									paramInfo.gSensorLabels[progress / seekBarScale], device));
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
					});
					return;
				}
			}
			gSensorView.setOnClickListener(itemClickListener);
		}
	}

	/**
	 * 统一管理常用设置和设备参数列表显示
	 */
	public void initSettingRows() {
		// Group rows use ids 9000 to 9005 and carry only a header title; item rows use the
		// parameter ids that the click listeners and setSettingValue switch on, with control type
		// 1 for a switch and 0 for a list.
		SettingRow videoGroup = new SettingRow(9000, SettingRow.SETTING_GROUP, getString(R.string.select_file_video_title));
		SettingRow imageGroup = new SettingRow(9001, SettingRow.SETTING_GROUP, getString(R.string.select_file_image_title));
		SettingRow advanceGroup = new SettingRow(9002, SettingRow.SETTING_GROUP, getString(R.string.setting_table_name_advance_title));
		SettingRow emptyGroup = new SettingRow(9005, SettingRow.SETTING_GROUP, "");
		SettingRow parkGroup = new SettingRow(9003, SettingRow.SETTING_GROUP,
				getString(DeviceCapability.isTimeLapseMode() ? R.string.setting_table_name_qucikvideo
						: R.string.setting_table_name_park_protect_title));
		SettingRow universalGroup = new SettingRow(9004, SettingRow.SETTING_GROUP, getString(R.string.mine_setting_head_universal));

		SettingRow phoneSyncRow = new SettingRow(43, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_phone_sync_date), null);
		SettingRow speedSnapRow = new SettingRow(44, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_speed_snapshot), null);
		SettingRow microphoneRow = new SettingRow(4, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_microphone), null);
		SettingRow speakerRow = new SettingRow(33, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_speaker), null);
		SettingRow voiceCtrlRow = new SettingRow(34, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_voice_ctrl), getString(R.string.setting_table_name_voice_ctrl_hit));
		wdrRow = new SettingRow(5, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_wide_dynamic), null);
		SettingRow antiProtectRow = new SettingRow(20, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_anti_protect), null);
		SettingRow autoRecordRow = new SettingRow(7, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_auto_record), null);
		SettingRow gpsSyncTimeRow = new SettingRow(36, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_gps_synctime), null);
		SettingRow videoWaterRow = new SettingRow(10, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_videowater), null);
		SettingRow speedWaterRow = new SettingRow(18, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_speed_videowater),
				getString(R.string.setting_table_name_speed_videowater_hit));
		SettingRow osdGpsRow = new SettingRow(52, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_name_osd_gps), null);
		SettingRow allMirrorRow = new SettingRow(13, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_all_mirror),
				getString(R.string.setting_table_name_all_mirror_detail));
		horMirrorRow = new SettingRow(11, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_hor_mirror), null);
		verFlipRow = new SettingRow(12, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_ver_flip), null);
		SettingRow emotionTipRow = new SettingRow(31, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_emotiontip), null);
		SettingRow edogVoiceRow = new SettingRow(32, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_edog_voice), null);
		SettingRow gpsReadyVoiceRow = new SettingRow(23, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_gpsready_voice), null);
		SettingRow gestureSnapVoiceRow = new SettingRow(27, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_gesture_snap_voice), null);
		SettingRow gsensorSnapVoiceRow = new SettingRow(28, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_gsensor_snap_voice), null);
		SettingRow phoneSnapVoiceRow = new SettingRow(29, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_phone_snap_voice), null);
		SettingRow monitorVoiceRow = new SettingRow(30, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_monitor_voice), null);
		// This constructor can turn the row into a switch depending on its option and label
		// arrays, as SettingRow shows.
		SettingRow rearMirrorRow = new SettingRow(40, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_rear_mirror), null,
				device.params.rearMirrorOptions, device.params.rearMirrorLabels);
		SettingRow motionCheckRow = new SettingRow(6, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_motion_check), null);
		powerSaveRow = new SettingRow(17, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_savepower), null);
		SettingRow tiltSnapRow = new SettingRow(16, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_tilt_snapshoot), getString(R.string.setting_table_name_tilt_snapshoot_hit));
		SettingRow ldwsRow = new SettingRow(25, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_ldws), null);
		SettingRow fcwsRow = new SettingRow(26, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_fcws), null);
		SettingRow adasRow = new SettingRow(35, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_adas), null);
		SettingRow dmsRow = new SettingRow(37, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_dms), null);
		SettingRow headlightAlertRow = new SettingRow(41, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_headlight_alert), null);
		SettingRow toneRow = new SettingRow(15, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_tone), null);
		SettingRow startupVoiceRow = new SettingRow(21, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_startup_voice), null);
		SettingRow poweroffVoiceRow = new SettingRow(22, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_poweroff_voice), null);
		SettingRow formatAlertRow = new SettingRow(42, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_30_days_formatting_alert), null);
		SettingRow parkProtectRow = new SettingRow(19, SettingRow.SETTING_ITEM, 1,
				getDevString(R.string.setting_table_name_park_protect, "setting_table_name_park_protect"),
				getDevString(R.string.setting_table_name_park_protect_hit, "setting_table_name_park_protect_hit"));
		quickVideoRow = new SettingRow(9, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_qucikvideo), getString(R.string.setting_table_name_qucikvideo_hit));
		SettingRow rearPreviewRow = new SettingRow(45, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_rear_preview), getString(R.string.setting_table_name_rear_preview_hit));
		SettingRow externalStorageRow = new SettingRow(46, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_external_storage));
		SettingRow vibrationRecRow = new SettingRow(47, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_vibration_rec), getString(R.string.setting_table_name_vibration_rec_hit));
		SettingRow emerRecLockRow = new SettingRow(429, SettingRow.SETTING_ITEM, 1, getString(R.string.setting_table_name_emerrec_lock));
		SettingRow logoOsdRow = new SettingRow(430, SettingRow.SETTING_ITEM, 1, getString(R.string.setting_table_name_logo_osd));
		SettingRow preRecRow = new SettingRow(431, SettingRow.SETTING_ITEM, 1, getString(R.string.setting_table_name_pre_rec));
		SettingRow delayRecRow = new SettingRow(432, SettingRow.SETTING_ITEM, 1, getString(R.string.setting_table_name_delay_rec));
		SettingRow bsdVoiceSwitchRow = new SettingRow(48, SettingRow.SETTING_ITEM, 1, getString(R.string.setting_table_name_bsdvoice_switch));
		SettingRow backCarSignalRow = new SettingRow(49, SettingRow.SETTING_ITEM, 1, getString(R.string.setting_table_name_backcar_signal));
		SettingRow cycleRecRow = new SettingRow(50, SettingRow.SETTING_ITEM, 1, getString(R.string.setting_table_name_cycle_rec));
		SettingRow statusLedRow = new SettingRow(51, SettingRow.SETTING_ITEM, 1, getString(R.string.setting_table_name_status_led));
		SettingRow captureSequenceRow = new SettingRow(38, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_capture_sequence), null);
		SettingRow antiShakingRow = new SettingRow(39, SettingRow.SETTING_ITEM, 1,
				getString(R.string.setting_table_name_capture_antishaking), null);
		micSensitivityRow = new SettingRow(215, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_mic_sensitivity), null);
		speakerVolumeRow = new SettingRow(209, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_speaker_volume), R.drawable.volume_min, R.drawable.volume_max);
		SettingRow captureResRow = new SettingRow(220, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_capture_res), null);
		SettingRow captureSizeRow = new SettingRow(204, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_capture_size), null);
		resolutionRow = new SettingRow(201, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_record_resolution), null);
		SettingRow recFileDurationRow = new SettingRow(205, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_rec_file_duration), getString(R.string.setting_table_name_rec_file_duration_hit));
		SettingRow antiFlickerRow = new SettingRow(208, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_anti_flicker), null);
		SettingRow recordEncodeRow = new SettingRow(14, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_record_encode), null);
		SettingRow videoFileFormatRow = new SettingRow(239, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_video_file_format), getString(R.string.setting_table_name_video_file_format_hit));
		exposureRow = new SettingRow(210, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_video_exposure), R.drawable.light_min, R.drawable.light_max);
		SettingRow videoOsdItemRow = new SettingRow(222, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_video_osd_item), null);
		SettingRow tvModeRow = new SettingRow(219, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_tv_mode), null);
		SettingRow autoPowerOffRow = new SettingRow(218, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_auto_power_off), null);
		SettingRow captureExposureRow = new SettingRow(232, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_capture_exposure), null);
		SettingRow captureIsoRow = new SettingRow(234, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_capture_iso), null);
		SettingRow captureSharpnessRow = new SettingRow(233, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_capture_sharpness), null);
		SettingRow captureOsdItemRow = new SettingRow(235, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_capture_osditem), null);
		SettingRow captureWhiteBalanceRow = new SettingRow(236, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_capture_whitebalance), null);
		SettingRow captureDelayRow = new SettingRow(249, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_name_delay_shapshot), null);
		SettingRow motionDetectRow = new SettingRow(237, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_motion_check), null);
		SettingRow workModeRow = new SettingRow(214, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_workmode), null);
		SettingRow adasItemRow = new SettingRow(228, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_adas), null);
		gSensorRow = new SettingRow(202, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_sensor_sensitivity),
				getString(R.string.setting_table_name_sensor_sensitivity_hit));
		SettingRow gestureSensitivityRow = new SettingRow(223, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_gesture_sensitivity), null);
		SettingRow speedUnitRow = new SettingRow(224, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_unit_speed), null);
		SettingRow drivingFatigueRow = new SettingRow(231, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_driving_fatigue), null);
		SettingRow screenLightRow = new SettingRow(216, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_screen_light),
				getDevString(R.string.setting_table_name_screen_light_hint, "setting_table_name_screen_light_hint"));
		SettingRow screenSaverRow = new SettingRow(217, SettingRow.SETTING_ITEM, 0,
				getDevString(R.string.setting_table_name_into_screen_saver, "setting_table_name_into_screen_saver"),
				getDevString(R.string.setting_table_name_screen_light_hint, "setting_table_name_screen_light_hint"));
		SettingRow screenSaverSecRow = new SettingRow(250, SettingRow.SETTING_ITEM, 0,
				getDevString(R.string.setting_table_name_into_screen_saver_sec, "setting_table_name_into_screen_saver_sec"),
				getDevString(R.string.setting_table_name_screen_light_hint, "setting_table_name_screen_light_hint"));
		SettingRow timeZoneRow = new SettingRow(238, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_timezone), null);
		SettingRow timeFormatRow = new SettingRow(240, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_timeformat), null);
		SettingRow themeRow = new SettingRow(226, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_dev_theme), null);
		parkModeRow = new SettingRow(221, SettingRow.SETTING_ITEM, 0,
				getDevString(DeviceCapability.isTimeLapseMode() ? R.string.setting_table_time_lapse_mode
						: R.string.setting_table_name_parking_mode, "setting_table_name_parking_mode"),
				getDevString(DeviceCapability.isTimeLapseMode() ? 0 : R.string.setting_table_name_parking_mode_hit,
						"setting_table_name_parking_mode_hit"));
		SettingRow parkingSecurityRow = new SettingRow(203, SettingRow.SETTING_ITEM, 0,
				getDevString(R.string.setting_table_name_parking_security, "setting_table_name_parking_security"),
				getDevString(R.string.setting_table_name_parking_security_hit, "setting_table_name_parking_security_hit"));
		SettingRow quickVideoDurationRow = new SettingRow(207, SettingRow.SETTING_ITEM, 0,
				getDevString(DeviceCapability.isTimeLapseMode() ? R.string.setting_name_time_lapse
						: R.string.setting_table_name_qucikvideo_duration, "setting_table_name_qucikvideo_duration"),
				getDevString(R.string.setting_table_name_qucikvideo_duration_hit, "setting_table_name_qucikvideo_duration_hit"));
		SettingRow quickVideoFrameRateRow = new SettingRow(211, SettingRow.SETTING_ITEM, 0,
				getDevString(R.string.setting_table_name_qucikvideo_framerate, "setting_table_name_qucikvideo_framerate"),
				getDevString(R.string.setting_table_name_qucikvideo_framerate_hit, "setting_table_name_qucikvideo_framerate_hit"),
				device.params.timelapseRecFrameRateOptions, device.params.timelapseRecFrameRateLabels);
		voltageRow = new SettingRow(229, SettingRow.SETTING_ITEM, 0,
				getString(R.string.setting_table_name_voltage), getString(R.string.modify_device_voltage_warnning));
		languageRow = new SettingRow(230, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_language));
		edogRadarRow = new SettingRow(301, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_edog_radar));
		SettingRow formatTypeRow = new SettingRow(213, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_format_type));
		SettingRow formatTimeDurationRow = new SettingRow(225, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_format_time_duration));
		SettingRow slowMotionRow = new SettingRow(241, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_slowmotion_play));
		SettingRow screenSaverModeRow = new SettingRow(242, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_screensaver),
				getDevString(R.string.setting_table_name_screen_light_hint, "setting_table_name_screen_light_hint"));
		SettingRow hourClockRow = new SettingRow(243, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_hourclock));
		SettingRow bitRateRow = new SettingRow(244, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_bitrate));
		SettingRow videoColorRow = new SettingRow(245, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_video_color));
		SettingRow bsdItemRow = new SettingRow(246, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_bsdItem));
		SettingRow bsdVoiceModeRow = new SettingRow(247, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_bsdvoice_mode));
		SettingRow hudModeRow = new SettingRow(248, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_hud_mode));
		SettingRow infraredModeRow = new SettingRow(251, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_infrared_mode));
		gpsSignalRow = new SettingRow(8004, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_gps_signal));
		qrCodeRow = new SettingRow(8003, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_qrcode));
		wifiNameRow = new SettingRow(8000, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_wifi_name));
		wifiPasswordRow = new SettingRow(8001, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_wifi_password),
				getString(R.string.setting_table_name_modify_wifipwd_detail));
		firmwareRow = new SettingRow(8002, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_firmware_version));
		rearVersionRow = new SettingRow(8005, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_rear_version));
		sdFormatRow = new SettingRow(101, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_sdcard_format));
		restoreRow = new SettingRow(102, SettingRow.SETTING_ITEM, 0, getString(R.string.setting_table_name_restore_factory));

		// Rows are registered under their own ids; the on-screen order comes from SettingOrder in
		// initViews, and a row whose id is missing from that order never gets a view.
		settingRows.put(9000, videoGroup);
		settingRows.put(43, phoneSyncRow);
		settingRows.put(44, speedSnapRow);
		settingRows.put(4, microphoneRow);
		settingRows.put(215, micSensitivityRow);
		settingRows.put(209, speakerVolumeRow);
		settingRows.put(33, speakerRow);
		settingRows.put(220, captureResRow);
		settingRows.put(204, captureSizeRow);
		settingRows.put(201, resolutionRow);
		settingRows.put(205, recFileDurationRow);
		settingRows.put(208, antiFlickerRow);
		settingRows.put(210, exposureRow);
		settingRows.put(14, recordEncodeRow);
		settingRows.put(239, videoFileFormatRow);
		settingRows.put(5, wdrRow);
		settingRows.put(20, antiProtectRow);
		settingRows.put(7, autoRecordRow);
		settingRows.put(36, gpsSyncTimeRow);
		settingRows.put(10, videoWaterRow);
		settingRows.put(430, logoOsdRow);
		settingRows.put(222, videoOsdItemRow);
		settingRows.put(18, speedWaterRow);
		settingRows.put(52, osdGpsRow);
		settingRows.put(13, allMirrorRow);
		settingRows.put(11, horMirrorRow);
		settingRows.put(40, rearMirrorRow);
		settingRows.put(12, verFlipRow);
		settingRows.put(31, emotionTipRow);
		settingRows.put(23, gpsReadyVoiceRow);
		settingRows.put(27, gestureSnapVoiceRow);
		settingRows.put(28, gsensorSnapVoiceRow);
		settingRows.put(29, phoneSnapVoiceRow);
		settingRows.put(30, monitorVoiceRow);
		settingRows.put(218, autoPowerOffRow);
		settingRows.put(45, rearPreviewRow);
		settingRows.put(241, slowMotionRow);
		settingRows.put(46, externalStorageRow);
		settingRows.put(50, cycleRecRow);
		settingRows.put(51, statusLedRow);
		settingRows.put(9001, imageGroup);
		settingRows.put(232, captureExposureRow);
		settingRows.put(38, captureSequenceRow);
		settingRows.put(39, antiShakingRow);
		settingRows.put(233, captureSharpnessRow);
		settingRows.put(234, captureIsoRow);
		settingRows.put(235, captureOsdItemRow);
		settingRows.put(236, captureWhiteBalanceRow);
		settingRows.put(249, captureDelayRow);
		settingRows.put(9002, advanceGroup);
		settingRows.put(429, emerRecLockRow);
		settingRows.put(431, preRecRow);
		settingRows.put(432, delayRecRow);
		settingRows.put(244, bitRateRow);
		settingRows.put(245, videoColorRow);
		settingRows.put(219, tvModeRow);
		// The two puts for id 6 use opposite conditions on settingStyle, so exactly one of them
		// registers the motion-check row.
		if (DalterexSDK.appMode.settingStyle != 0) {
			settingRows.put(6, motionCheckRow);
		}
		settingRows.put(214, workModeRow);
		settingRows.put(17, powerSaveRow);
		settingRows.put(16, tiltSnapRow);
		settingRows.put(25, ldwsRow);
		settingRows.put(26, fcwsRow);
		settingRows.put(35, adasRow);
		settingRows.put(37, dmsRow);
		settingRows.put(228, adasItemRow);
		settingRows.put(202, gSensorRow);
		settingRows.put(223, gestureSensitivityRow);
		settingRows.put(231, drivingFatigueRow);
		settingRows.put(41, headlightAlertRow);
		settingRows.put(216, screenLightRow);
		settingRows.put(217, screenSaverRow);
		settingRows.put(250, screenSaverSecRow);
		settingRows.put(15, toneRow);
		settingRows.put(21, startupVoiceRow);
		settingRows.put(22, poweroffVoiceRow);
		settingRows.put(224, speedUnitRow);
		settingRows.put(251, infraredModeRow);
		// Id 225 is likewise registered in one of two places, chosen by app mode.
		if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe) {
			settingRows.put(225, formatTimeDurationRow);
		}
		settingRows.put(240, timeFormatRow);
		settingRows.put(42, formatAlertRow);
		settingRows.put(34, voiceCtrlRow);
		settingRows.put(238, timeZoneRow);
		settingRows.put(242, screenSaverModeRow);
		settingRows.put(32, edogVoiceRow);
		settingRows.put(8003, qrCodeRow);
		settingRows.put(8004, gpsSignalRow);
		settingRows.put(243, hourClockRow);
		settingRows.put(226, themeRow);
		settingRows.put(48, bsdVoiceSwitchRow);
		settingRows.put(49, backCarSignalRow);
		settingRows.put(246, bsdItemRow);
		settingRows.put(247, bsdVoiceModeRow);
		settingRows.put(248, hudModeRow);
		settingRows.put(230, languageRow);
		settingRows.put(9005, emptyGroup);
		settingRows.put(9003, parkGroup);
		// Only the insertion order of ids 19 and 221 differs between these branches.
		if (DalterexSDK.appMode == AppMode.peztio) {
			settingRows.put(19, parkProtectRow);
			settingRows.put(221, parkModeRow);
		} else {
			settingRows.put(221, parkModeRow);
			settingRows.put(19, parkProtectRow);
		}
		settingRows.put(47, vibrationRecRow);
		settingRows.put(203, parkingSecurityRow);
		settingRows.put(9, quickVideoRow);
		settingRows.put(207, quickVideoDurationRow);
		settingRows.put(211, quickVideoFrameRateRow);
		if (DalterexSDK.appMode.settingStyle == 0) {
			settingRows.put(6, motionCheckRow);
		}
		settingRows.put(237, motionDetectRow);
		settingRows.put(229, voltageRow);
		String model = device.getModel();
		// With the park group header removed, initViews creates no group for 9003, so rows ordered
		// after it join whichever group was created before.
		if (DalterexSDK.appMode == AppMode.peztio
				&& (device.devType == 4 || "".equalsIgnoreCase(model))) {
			settingRows.remove(9003);
		}
		settingRows.put(9004, universalGroup);
		settingRows.put(8000, wifiNameRow);
		settingRows.put(8001, wifiPasswordRow);
		settingRows.put(301, edogRadarRow);
		settingRows.put(213, formatTypeRow);
		if (DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gosafe) {
			settingRows.put(225, formatTimeDurationRow);
		}
		settingRows.put(8002, firmwareRow);
		settingRows.put(8005, rearVersionRow);
		settingRows.put(101, sdFormatRow);
		settingRows.put(102, restoreRow);

		// Order here must stay in step with switchValues in updateViews.
		switchRows = new SettingRow[] { emotionTipRow, dmsRow, gpsSyncTimeRow, voiceCtrlRow, speakerRow, edogVoiceRow,
				tiltSnapRow, antiProtectRow, parkProtectRow, speedWaterRow, powerSaveRow, adasRow, fcwsRow, ldwsRow,
				monitorVoiceRow, phoneSnapVoiceRow, gsensorSnapVoiceRow, gestureSnapVoiceRow, gpsReadyVoiceRow,
				poweroffVoiceRow, startupVoiceRow, toneRow, microphoneRow, quickVideoRow, videoWaterRow, horMirrorRow,
				allMirrorRow, verFlipRow, wdrRow, motionCheckRow, autoRecordRow, captureSequenceRow, antiShakingRow,
				headlightAlertRow, formatAlertRow, phoneSyncRow, speedSnapRow, rearPreviewRow, externalStorageRow,
				vibrationRecRow, emerRecLockRow, logoOsdRow, preRecRow, delayRecRow, bsdVoiceSwitchRow, backCarSignalRow,
				cycleRecRow, statusLedRow, osdGpsRow };
		// Order here must stay in step with optionValues and optionLabels in updateViews.
		optionRows = new SettingRow[] { quickVideoDurationRow, micSensitivityRow, quickVideoFrameRateRow, captureSizeRow,
				captureResRow, recFileDurationRow, speakerVolumeRow, exposureRow, recordEncodeRow, gSensorRow,
				parkingSecurityRow, antiFlickerRow, screenLightRow, screenSaverRow, autoPowerOffRow, tvModeRow, parkModeRow,
				videoOsdItemRow, gestureSensitivityRow, speedUnitRow, themeRow, adasItemRow, voltageRow, workModeRow,
				formatTypeRow, formatTimeDurationRow, captureExposureRow, captureSharpnessRow, captureIsoRow,
				captureOsdItemRow, captureWhiteBalanceRow, languageRow, timeZoneRow, drivingFatigueRow, motionDetectRow,
				videoFileFormatRow, timeFormatRow, slowMotionRow, screenSaverModeRow, hourClockRow, bitRateRow,
				videoColorRow, bsdItemRow, bsdVoiceModeRow, hudModeRow, captureDelayRow, screenSaverSecRow,
				infraredModeRow, rearMirrorRow };
		SettingOrder.instance().forDevice(device).apply(device);
	}

	/**
	 * Creates the row views in the order SettingOrder gives, mixing hard-coded rows and
	 * settings-table items, then appends the leftover supported table items to their groups.
	 */
	public final void initViews() {
		initSettingRows();
		titleView = findViewById(R.id.tv_title_ver);
		fragmentContainer = findViewById(R.id.setting_fragment_container);
		scrollView = findViewById(R.id.setting_scroll_view);
		itemContainer = findViewById(R.id.setting_item_container);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Group header metrics: 40 dp minimum height, 12 dp left padding and 5 dp bottom padding.
		int headHeight = DisplayUtils.dpToPx(this, 40.0F);
		int headIndex = DisplayUtils.dpToPx(this, 12.0F);
		int headIndent = DisplayUtils.dpToPx(this, 5.0F);
		Drawable pDrawable = getDrawable(R.drawable.common_btn_next);

		// 设备配置表中的项目
		SettingTable pSettingTable = DalterexSDK.settingTable;
		Map<Integer, SettingItem> pSetItems;
		// The table's items are copied so placed ones can be removed without touching the shared
		// table; null means no table rows at all.
		if (pSettingTable != null && pSettingTable.items.size() > 0) {
			pSetItems = new LinkedHashMap<>();
			pSetItems.putAll(DalterexSDK.settingTable.items);
		} else {
			pSetItems = null;
		}

		Map<Integer, SettingRow> pendingRows = new LinkedHashMap<>();
		pendingRows.putAll(settingRows);

		ConfigTableGroup group = null;
		SettingRow groupSetting = null;

		// The order must begin with a group id, since item rows and table items attach to the most
		// recent group and read groupSetting.id, both null before the first group.
		for (Integer key : SettingOrder.instance().forDevice(device).order) {
			SettingRow row = pendingRows.remove(key);
			if (row != null) {
				if (row.rowType == SettingRow.SETTING_GROUP) {
					group = new ConfigTableGroup(this);
					groupViews.put(row.id, group);
					TextView headView = new TextView(this);
					headView.setText(row.name);
					headView.setTextColor(getColor(R.color.color_font_normal_hit));
					headView.setBackgroundColor(getColor(R.color.color_table_head_bg));
					headView.setPadding(headIndex, 0, 0, headIndent);
					headView.setGravity(Gravity.BOTTOM);
					headView.setMinimumHeight(headHeight);
					group.addView(headView, sParams);
					row.groupView = group;
					//数据项的线性视图集合
					if (groupItemViews.get(row.id) == null) {
						groupItemViews.put(row.id, new ArrayList<>());
					}
					// In the listed app mode only the header of group 9004 stays visible.
					if (DalterexSDK.appMode == AppMode.sargo && 9004 != row.id) {
						headView.setVisibility(View.GONE);
					}
					groupSetting = row;
				} else if (row.rowType == SettingRow.SETTING_ITEM) {
					//自定义配置表格
					ConfigTableView cView = new ConfigTableView(this);
					cView.setName(row.name);
					cView.setHint(row.hint);
					cView.setBackgroundResource(R.drawable.row_selector_bg_radius0);
					cView.setType(row.controlType);
					//新增自定义配置表格到当前集合
					List<ConfigTableView> groups = groupItemViews.get(groupSetting.id);
					if (groups == null) {
						groups = new ArrayList<>();
						groupItemViews.put(groupSetting.id, groups);
					}
					groups.add(cView);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (row.controlType == 0) {
						cView.setOnClickListener(itemClickListener);
						cView.setNextIcon(pDrawable);
					} else if (row.controlType == 1) {
						cView.setOnClickListener(switchClickListener);
					} else if (row.controlType == 4) {
						//自定义的行项目长度
						lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 56.0F));
						cView.setSeekBarLeftIcon(row.leftIcon);
						cView.setSeekBarRightIcon(row.rightIcon);
					}
					// Storing the view on the row is what updateViews and setSettingValue later
					// read through row.view; the tag set next is the row id the listeners switch
					// on.
					row.view = cView;
					// 添加id
					cView.setTag(key);
					group.addView(cView, lp);
				}
			}
			// A table item with the same id is placed at this position too, after the hard-coded
			// row when both exist; unsupported items are skipped.
			if (pSetItems != null) {
				SettingItem item = pSetItems.remove(key);
				if (item != null && item.isSupported()) {
					int id = key;
					//配置表格id
					int groupId = groupSetting.id;
					// Group ids here are 9000 and up, so the item's own groupId is used only when
					// the current group's id is zero or less.
					if (groupId <= 0) {
						groupId = item.groupId;
					}
					addSettingItemView(id, item, group, groupId, pDrawable);
				}
			}
		}

		//把剩余的表格加至分组显示
		if (pSetItems != null && pSetItems.size() > 0) {
			for (Map.Entry<Integer, SettingItem> entry : pSetItems.entrySet()) {
				SettingItem pSetItem = entry.getValue();
				int groupId = pSetItem.groupId;
				// Items that need a special handler are skipped when the device's CmdMap reports
				// no support for them.
				if (!pSetItem.isSupported()
						|| pSetItem.key.equalsIgnoreCase("setting.kaiyi.platform") && !((CmdMap) device.cmdMap).isKaiyiPlatformSupported()
						|| pSetItem.key.equalsIgnoreCase("") && !((CmdMap) device.cmdMap).isAiKaiyiSupported()) {
					continue;
				}
				ConfigTableGroup itemGroup = groupViews.get(pSetItem.groupId);
				// An item whose group was never created falls back to group 9002.
				if (itemGroup == null) {
					itemGroup = groupViews.get(9002);
					groupId = 9002;
				}
				addSettingItemView(entry.getKey(), pSetItem, itemGroup, groupId, pDrawable);
			}
		}

		// Groups reach the container in the order they were created, which follows the
		// SettingOrder sequence.
		for (ConfigTableGroup config : groupViews.values()) {
			itemContainer.addView(config, lParams);
		}

		// A 20 dp blank view pads the end of the last group created.
		group.addView(new View(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 20.0F)));
	}

	/**
	 * Value shown on the park mode row: -1 hides it, and for API type 3 devices on powerSupplyMode
	 * 0 in the listed app modes it reads 0, the first label, whatever the device reported.
	 */
	public final int getParkModeValue() {
		DeviceParamInfo info = paramInfo;
		int parkMode = info.parkMode;
		if (parkMode == -1) {
			return -1;
		}
		if ((DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe)
				&& device.devApiType == 3
				&& info.powerSupplyMode == 0) {
			return 0;
		}
		return parkMode;
	}

	/**
	 * Returns -1 to hide the parking-sensor row. In the listed app modes, API type 2 hides it
	 * while parkProtect is 0, and API type 3 with a non-empty model applies the power and
	 * park-mode checks below; every other case shows the reported value.
	 */
	public final int getParkingSensorValue() {
		if (paramInfo.parkingSensor == -1) {
			return -1;
		}
		if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
			int devApiType = device.devApiType;
			if (devApiType == 2) {
				if (paramInfo.parkProtect == 0) {
					return -1;
				}
			} else if (devApiType == 3) {
				String model = device.getModel();
				// 搜索到的设备 model是空
				if (!StringUtils.isEmpty(model)) {
					if (model.equalsIgnoreCase("")) {
						return paramInfo.powerSupplyMode == 1 ? paramInfo.parkingSensor : -1;
					}
					// 供电模式为接电且停车模式开启时才显示
					if (paramInfo.powerSupplyMode == 1 && paramInfo.parkMode == 1) {
						return paramInfo.parkingSensor;
					}
					return -1;
				}
			}
		}
		return paramInfo.parkingSensor;
	}

	/**
	 * Rear mirror is shown in one app mode, or when the device reports more than one camera;
	 * otherwise -1 hides it.
	 */
	public final int getRearMirrorValue() {
		if (paramInfo.rearMirror == -1) {
			return -1;
		}
		if (DeviceCapability.isAppMode(AppMode.akeeyo)) {
			return paramInfo.rearMirror;
		}
		if (device.params.getCamCount(device) > 1) {  //有后摄
			return paramInfo.rearMirror;
		}
		return -1;
	}

	/**
	 * Besides returning the value, this may rename the park mode row for certain models, so
	 * parkModeRow.view must exist in these modes. It hides the duration with -1 when
	 * powerSupplyMode is 0, park mode is off, or park mode is 1 with four or more park options.
	 */
	public final int getTimelapseRecDurationValue() {
		if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
			String model = device.getModel();
			// 搜索到的设备 model是空
			if (!StringUtils.isEmpty(model)) {
				if (DeviceCapability.isModelOf(device, "", "", "", "")
						|| (model.equalsIgnoreCase("") && VersionUtils.compare(device.version, "") >= 0)) {
					parkModeRow.view.setName(getString(R.string.setting_table_name_parking_rec_mode));
				}
				DeviceParamInfo info = paramInfo;
				if (info.powerSupplyMode == 0) {
					return -1;
				}
				int parkMode = info.parkMode;
				if (parkMode == 0) {
					return -1;
				}
				String[] parkModeOptions = info.parkModeOptions;
				if (parkModeOptions != null && parkModeOptions.length >= 4 && parkMode == 1) {
					return -1;
				}
			}
		}
		return paramInfo.timelapseRecDuration;
	}

	/**
	 * Device type 6 hides the video watermark switch.
	 */
	public final int getVideoOsdValue() {
		if (device.devType == 6) {
			return -1;
		}
		return paramInfo.videoOsd;
	}

	/**
	 * 设置项目值
	 *
	 * @param aTag     项目id
	 * @param newValue 新的值
	 */
	public void setSettingValue(@Nullable View vClick, int aTag, SettingItem aItem, int newValue) {
		// Values below -1 are dropped before any dialog appears; -1 itself passes through.
		if (newValue < -1) {
			return;
		}
		loadingDialog = LoadingDialog.create(this, getString(R.string.comm_wait_simple), true);
		loadingDialog.show(this);
		// aTag goes in as the task parameter and comes back as itemId; itemIdResult keeps it for
		// onPostExecute.
		new BackgroundTask<Integer, Integer>(aTag) {
			public int itemIdResult = -1;

			@Override
			public Integer doInBackground(Integer itemId) {
				itemIdResult = itemId;
				int result;
				// Table items with a known value use the generic simple-item call; everything else
				// is handled by id below.
				if (aItem != null && aItem.value != -1) {
					result = apiSender.setSimpleItemAction(itemId, device, newValue).code;
				} else {
					// Switch cases read the checked state from the row's own view rather than
					// newValue, so that view must exist and already show the new state; list cases
					// send newValue as the chosen index, and ids without a case use
					// setNormalItemAction.
					switch (itemId) {
						case 4: // 麦克风
							result = apiSender.setVoiceMicrophoneSetting(device, ((ConfigTableView) vClick).isChecked()).code;
							break;
						case 5: // 宽动态范围（WDR）
							result = apiSender.setVideoWideDynamic(device, settingRows.get(5).view.isChecked()).code;
							break;
						case 6: // 运动检测
							result = apiSender.setVideoMotionCheck(device, settingRows.get(6).view.isChecked()).code;
							break;
						case 7: // 自动录像
							result = apiSender.setVideoAutoRecord(device, settingRows.get(7).view.isChecked()).code;
							break;
						case 9: // 快速录像
							// -2 is returned without contacting the device when powerSupplyMode is
							// 0, and onPostExecute turns it into the quick-video error toast.
							result = device.params.powerSupplyMode == 0 ? -2
									: apiSender.setTimelapseRecMode(device, settingRows.get(9).view.isChecked()).code;
							break;
						case 10: // 视频水印
							result = apiSender.setVideoWatermark(device, settingRows.get(10).view.isChecked()).code;
							break;
						case 11: // 水平镜像
							result = apiSender.setVideoHorMirror(device, settingRows.get(11).view.isChecked()).code;
							break;
						case 12: // 垂直翻转
							result = apiSender.setVideoVerFlip(device, settingRows.get(12).view.isChecked()).code;
							break;
						case 13: // 全镜像
							result = apiSender.setVideoAllMirror(device, settingRows.get(13).view.isChecked()).code;
							break;
						case 14: // 录像编码率
							result = apiSender.setVideoEncode(device, newValue).code;
							break;
						case 15: // 提示音开关
							result = apiSender.setVTone(device, settingRows.get(15).view.isChecked()).code;
							break;
						case 16: // 倾斜抓拍
							result = apiSender.setTiltSnapshoot(device, settingRows.get(16).view.isChecked()).code;
							break;
						case 17: // 省电
							result = apiSender.setPowerSave(device, settingRows.get(17).view.isChecked()).code;
							break;
						case 18: // 车速水印
							result = apiSender.setRecOsdSpeed(device, settingRows.get(18).view.isChecked()).code;
							break;
						case 19: // 停车防护开关
							result = apiSender.setParkProtect(device, settingRows.get(19).view.isChecked()).code;
							break;
						case 20: // 防碰撞
							result = apiSender.setAntiProtect(device, settingRows.get(20).view.isChecked()).code;
							break;
						case 21:
							result = apiSender.setStartUpVoice(device, settingRows.get(21).view.isChecked()).code;
							break;
						case 22:
							result = apiSender.setPowerOffVoice(device, settingRows.get(22).view.isChecked()).code;
							break;
						case 24: // 抓拍时关联视频
							result = apiSender.setSnapshotAssociateVideo(device, settingRows.get(24).view.isChecked()).code;
							break;
						case 25:
							result = apiSender.setLDWS(device, settingRows.get(25).view.isChecked()).code;
							break;
						case 26:
							result = apiSender.setFCWS(device, settingRows.get(26).view.isChecked()).code;
							break;
						case 31: // emo
							result = apiSender.setEmotionTip(device, settingRows.get(31).view.isChecked()).code;
							break;
						case 32: // edog
							result = apiSender.setEDogVoice(device, settingRows.get(32).view.isChecked()).code;
							break;
						case 33: // 扬声器
							result = apiSender.setVoiceSpeakerSwitch(device, settingRows.get(33).view.isChecked()).code;
							break;
						case 34: // 语音控制
							result = apiSender.setVoiceCtrlSwitch(device, settingRows.get(34).view.isChecked()).code;
							break;
						case 35: // adas
							result = apiSender.setAdas(device, settingRows.get(35).view.isChecked()).code;
							break;
						case 23:
						case 27:
						case 28:
						case 29:
						case 30:
						case 36:
						case 38:
						case 39:
						case 43:
						case 44:
						case 45:
						case 46:
						case 47:
						case 48:
						case 49:
						case 50:
						case 51:
						case 52:
						case 429:
						case 430:
						case 431:
						case 432: // 通用开关项目
							result = apiSender.setNormalSwitchAction(itemId, device, settingRows.get(itemId).view.isChecked()).code;
							break;
						case 40: // 后视模式
							result = apiSender.setRearMirror(device, newValue).code;
							break;
						case 41:
							result = apiSender.setHeadLightAlert(device, settingRows.get(41).view.isChecked()).code;
							break;
						case 42: // 格式化提醒
							result = apiSender.setFormattingAlert(device, settingRows.get(42).view.isChecked()).code;
							break;
						case 201:
							result = apiSender.setVideoQuality(device, newValue).code;
							break;
						case 202:
							result = apiSender.setSnapshotSensor(device, newValue).code;
							break;
						case 203:
							result = apiSender.setParkingSensorLevel(device, newValue).code;
							break;
						case 204:
							result = apiSender.setSnapshotImageQuality(device, newValue).code;
							break;
						case 205:
							result = apiSender.setVideoRecordFileDuration(device, newValue).code;
							break;
						case 207:
							result = apiSender.setTimelapseRecDuration(device, newValue).code;
							break;
						case 208:
							result = apiSender.setAntiFlicker(device, newValue).code;
							break;
						case 209:
							result = apiSender.setVoiceSpeakerLevel(device, newValue).code;
							break;
						case 210:
							result = apiSender.setMovieExposure(device, newValue).code;
							break;
						case 211:
							result = apiSender.setTimelapseRecFrameRate(device, newValue).code;
							break;
						case 213:
							result = apiSender.setFormatType(device, newValue).code;
							break;
						case 214:
							result = apiSender.setDevWorkMode(device, newValue).code;
							break;
						case 215:
							result = apiSender.setMicRecordSensitivity(device, newValue).code;
							break;
						case 216:
							result = apiSender.setScreenLight(device, newValue).code;
							break;
						case 217:
							result = apiSender.setIntoScreenSaverDuration(device, newValue).code;
							break;
						case 218:
							result = apiSender.setAutoPowerOffDuration(device, newValue).code;
							break;
						case 219:
							result = apiSender.setTvMode(device, newValue).code;
							break;
						case 220:
							result = apiSender.setSnapshotImageRes(device, newValue).code;
							break;
						case 221:
							result = apiSender.setParkingMode(device, newValue).code;
							break;
						case 222:
							result = apiSender.setVideoWaterOsdItem(device, newValue).code;
							break;
						case 223:
							result = apiSender.setSnapshotGesture(device, newValue).code;
							break;
						case 224:
							result = apiSender.setUnitSpeed(device, newValue).code;
							break;
						case 225:
							result = apiSender.setFormatTimeDuration(device, newValue).code;
							break;
						case 226:
							result = apiSender.setDevTheme(device, newValue).code;
							break;
						case 227:
							// Card selection (227) is sent only for the compared model and brand;
							// otherwise it reports 0, so the format confirmation still follows.
							result = "".equalsIgnoreCase(device.model) && "FISANG".equalsIgnoreCase(device.brand)
									? apiSender.setSelectSdCard(device, newValue).code : 0;
							break;
						case 228:
							result = apiSender.setAdasItem(device, newValue).code;
							break;
						case 229:
							result = apiSender.setParkingVoltageLevelSaving(device, newValue).code;
							break;
						case 230:
							result = apiSender.setDevLanguage(device, newValue).code;
							break;
						case 231:
							result = apiSender.setDrivingFatigueDuration(device, newValue).code;
							break;
						case 238:
							result = apiSender.setDevTimeZone(device, newValue).code;
							break;
						case 239:
							result = apiSender.setVideoFileFormat(device, newValue).code;
							break;
						case 240:
							result = apiSender.setDevTimeFormat(device, newValue).code;
							break;
						case 251:
							result = apiSender.setIRMode(device, newValue).code;
							break;
						default:
							result = apiSender.setNormalItemAction(itemId, device, newValue).code;
							break;
					}
				}

				// For some devices every item value is queried again after the change, so the
				// redraw below works from fresh data.
				if ("".equalsIgnoreCase(device.brand)
						|| DeviceCapability.needQueryAllItems(device)
						|| DeviceCapability.isModel(device, "")) {
					DeviceCommands.sendCommand(device, AbsApi.Config_All_Items_Value);   // 获取属性值
				}
				return result;
			}

			@Override
			public void onPostExecute(Integer result) {
				Dialog dialog = loadingDialog;
				// loadingDialog is a field that later calls reassign; it is dismissed only while
				// it is showing.
				if (dialog != null && dialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (isPageDestroyed()) {
					return;
				}
				// A failure on 201 reads as unsupported, 9 with -2 as the quick-video error, and
				// anything else as save failed.
				if (result != 0) {
					if (itemIdResult == 201) {
						showToast(R.string.comm_dev_unsupport);
					} else if (itemIdResult == 9 && result == -2) {
						showToast(R.string.setting_table_name_qucikvideo_err);
					} else {
						showToast(R.string.comm_msg_save_failed);
					}
				} else if (itemIdResult == 227) {
					DeviceSdCard selectSdcardInfo = device.params.storageList.get(newValue);
					String hint = String.format(getString(R.string.storage_con_dev_sdcard_format_confirm),
							selectSdcardInfo.name);
					showConfirmDialog(sdFormatRow.view, 101, hint, selectSdcardInfo.index);
				}
				if (isFinishing()) {
					return;
				}
				// A table item in a group that RefreshPolicy marks as a fragment group redraws the
				// open sub-page; every other change redraws the whole list and the table rows.
				if (aItem != null && curFragment != null && RefreshPolicy.isFragmentGroup(aItem.groupId)) {
					curFragment.updateViews();
				} else {
					updateViews();
					updateTableViews();
				}
			}
		}.execute();
	}

	/**
	 * Path for custom option rows: sends only when a table item is given, otherwise reports 0 with
	 * no call, and redraws only the table rows.
	 */
	public void setSimpleSettingValue(View vClick, int aTag, SettingItem aItem, int newValue) {
		loadingDialog = LoadingDialog.create(this, getString(R.string.comm_wait_simple), true);
		loadingDialog.show(this);
		new BackgroundTask<Integer, Integer>(aTag) {
			public int itemIdResult = -1;

			@Override
			public Integer doInBackground(Integer itemId) {
				itemIdResult = itemId;
				return aItem != null ? apiSender.setSimpleItemAction(itemId, device, newValue).code : 0;
			}

			@Override
			public void onPostExecute(Integer result) {
				Dialog dialog = loadingDialog;
				if (dialog != null && dialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (isPageDestroyed()) {
					return;
				}
				if (result != 0) {
					showToast(R.string.comm_msg_save_failed);
				}
				updateTableViews();
			}
		}.execute();
	}

	@SuppressLint("StringFormatInvalid")
	public void showActionConfirm(View pView, int tag) {
		// Tag 101 counts storages not reported unplugged: more than one opens a card picker under
		// tag 227 with nothing preselected, otherwise the confirmation uses the last present
		// card's index, or 0 when none is present. A single-storage device always uses index 1.
		if (tag == 101) {
			// SD卡格式化
			if (device.params.hasMultiStorage()) {
				int num = 0;
				int index = 0;
				for (int i = 0; i < device.params.storageList.size(); i++) {
					if (device.params.storageList.get(i).getStatus(device) != DeviceStatus.TF_UNPLUGIN) {
						num++;
						index = device.params.storageList.get(i).index;
					}
				}
				if (num > 1) {
					String[] cardLabels = new String[device.params.sdcardLabels.length];
					for (int i = 0; i < device.params.sdcardLabels.length; i++) {
						cardLabels[i] = DevStringLoader.translateLabel(device.params.sdcardLabels[i], device);
					}
					showSelectDialog(pView, 227, -1, cardLabels);
					return;
				}
				showConfirmDialog(pView, 101, String.format(getString(R.string.storage_con_dev_sdcard_format_confirm), ""), index);
			} else {
				showConfirmDialog(pView, 101, String.format(getString(R.string.storage_con_dev_sdcard_format_confirm), ""), 1);
			}
		} else if (tag == 102) {
			// Restore (102) and the park-mode warning (221) pass -1, which onConfirmClick does not
			// use for them.
			showConfirmDialog(pView, tag, getString(R.string.reset_system_cfg_confirm), -1);
		} else if (tag == 221) {
			showConfirmDialog(pView, tag, getString(R.string.setting_table_name_parking_mode_warn), -1);
		}
	}

	// 输入编辑对话框
	public final void showInputDialog(View vClick, int aTag, SettingItem mSettingItem) {
		// The title comes from the resource when its id is positive, otherwise from the item's own
		// name.
		int titleResId = mSettingItem.nameResId;
		ConfirmDialog dialog = DialogFactory.createInputDialog(this,
				titleResId > 0 ? getString(titleResId) : mSettingItem.name, "showConfirmDialog");
		dialog.setCancelText(getString(R.string.comm_btn_cancel));
		dialog.setConfirmText(getString(R.string.comm_btn_confirm));
		// Tags 465 and 466 get an icon from ResourceIcons.
		if (aTag == 465) {
			dialog.setIcon(ResourceIcons.getIcon(9));
		}
		if (aTag == 466) {
			dialog.setIcon(ResourceIcons.getSmallIcon(16));
		}
		dialog.setOnConfirmListener(vView -> onInputConfirm(dialog, vClick, mSettingItem, vView));
		dialog.show(this);
	}

	// 选项选择对话框
	public final void showSelectDialog(View pView, int aTag, int curIndex, String... options) {
		// Language labels (230) are shown as given; every other list is translated for the device
		// first.
		List dataList = new ArrayList<>(options.length);
		if (aTag == 230) {
			dataList = Arrays.asList(options);
		} else {
			for (int i = 0; i < options.length; i++) {
				dataList.add(DevStringLoader.translateLabel(options[i], device));
			}
		}
		// The chosen position returns through onOptionSelected together with the original tag and
		// row view.
		new BottomSettingSelectDialog(this, (dialog, list, opt) -> onOptionSelected(aTag, pView, dialog, list, opt), curIndex, dataList)
				.show(this);
	}

	/**
	 * Each sub-page is pushed onto the back stack, so goBack can pop one at a time; the list
	 * slides out and the container in only when the container is not yet visible, and
	 * commitAllowingStateLoss lets the commit go through after state is saved.
	 */
	public final void replaceFragment(AbsFragment fragmentItem, String aTag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(fragmentContainer.getId(), fragmentItem, aTag);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		if (fragmentContainer.getVisibility() != View.VISIBLE) {
			fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, getPushEnterAnim()));
			fragmentContainer.setVisibility(View.VISIBLE);
			scrollView.setAnimation(AnimationUtils.loadAnimation(this, getPushExitAnim()));
			scrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据设备参数刷新各控件的显示与隐藏
	 */
	public final void updateViews() {
		Logger.info(TAG, "updateViews mInfo");
		// paramInfo is re-pointed at the device's current params on every call, so every later
		// reader sees the latest values.
		DeviceParamInfo params = device.params;
		paramInfo = params;

		ConfigTableView resolutionView = resolutionRow.view;
		if (resolutionView != null) {
			List<DeviceParamInfo.RecordResolutionInfo> qcOptions = params.videoGraphicQCOptions;
			// Resolution hides when there is no current value or no options, and for the two
			// listed sp values while live mode is 7 or work mode is 0.
			if (params.videoGraphicQC == null || qcOptions == null || qcOptions.isEmpty()) {
				resolutionView.setVisibility(View.GONE);
			} else if (("".equals(device.sp) || "JINGUANG".equals(device.sp))
					&& (cameraService.curLiveMode == 7 || cameraService.curWorkMode == 0)) {
				resolutionView.setVisibility(View.GONE);
			} else {
				String[] resolutionLabels = paramInfo.videoGraphicQCLabels;
				int index = paramInfo.videoGraphicQC.index;
				// The stored index is mapped to a position in the option list and clamped to the
				// last label: with option indexes 2, 4, 6 and current 4 the label at position 1 is
				// shown. A negative index is treated as 0 first.
				if (index < 0) {
					index = 0;
				}
				int posIndex = 0;
				for (DeviceParamInfo.RecordResolutionInfo mRecord : paramInfo.videoGraphicQCOptions) {
					if (mRecord.index == index) {
						index = posIndex;
						break;
					}
					posIndex++;
				}
				resolutionView.setText(DevStringLoader.translateLabel(
						resolutionLabels[index >= resolutionLabels.length ? resolutionLabels.length - 1 : index], device));
				resolutionView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 常用设置
		 */
		Integer[] switchValues = new Integer[] {
				paramInfo.emotionTip, paramInfo.dmsSwitch, paramInfo.gpsSyncTime, paramInfo.voiceCtrlSwitch,
				paramInfo.voiceSpeakerSwitch, paramInfo.edogSwitch, paramInfo.tiltSnapshootSwitch,
				paramInfo.antiProtect, paramInfo.parkProtect, paramInfo.osdSpeed, paramInfo.powerSaveSwitch,
				paramInfo.adasSwitch, paramInfo.fcwsSwitch, paramInfo.ldwsSwitch, paramInfo.snapshotVoiceMonitorSwitch,
				paramInfo.snapshotVoicePhoneSwitch, paramInfo.snapshotVoiceGsensorSwitch, paramInfo.snapshotVoiceGestureSwitch,
				paramInfo.gpsReadyVoiceSwitch, paramInfo.powerOffVoiceSwitch, paramInfo.startupVoiceSwitch,
				paramInfo.toneSwitch, paramInfo.voiceMicrophone, paramInfo.timelapseRecMode, getVideoOsdValue(),
				paramInfo.horizontalMirrorMode, paramInfo.allMirrorMode, paramInfo.verticalMirrorMode,
				paramInfo.wdrSwitch, paramInfo.motionCheck, paramInfo.autoRecord,
				paramInfo.captureSequenceSwitch, paramInfo.captureAntiShakingSwitch, paramInfo.headLightAlert,
				paramInfo.formatAlert, paramInfo.phoneSyncDateSwitch, paramInfo.speedSnapshotSwitch,
				paramInfo.rearFirstPreviewSwitch, paramInfo.externalRecSwitch, paramInfo.vibrationRecSwitch,
				paramInfo.emrRecLockSwitch, paramInfo.logoOSDSwitch, paramInfo.preRecSwitch, paramInfo.delayRecSwitch,
				paramInfo.bsdVoiceSwitch, paramInfo.backCarSignalSwitch, paramInfo.cycleRecSwitch,
				paramInfo.statusLedSwitch, paramInfo.osdGps
		};

		// Per switch: 1 checks it, -1 hides it, 255 shows it disabled, and any other value leaves
		// it visible and off.
		for (int i = 0; i < switchRows.length; i++) {
			if (switchRows[i].view != null) {
				switchRows[i].view.setChecked(switchValues[i] == 1);
				switchRows[i].view.setVisibility(switchValues[i] == -1 ? View.GONE : View.VISIBLE);
				if (switchValues[i] == 255) {
					switchRows[i].view.setTableViewDisable(true); //逻辑上不支持该项
				} else {
					switchRows[i].view.setTableViewDisable(false);
				}
			}
		}
		// The helper's WDR rule overrides the visibility the loop set for that row.
		wdrRow.view.setVisibility(settingHelper.isWdrShown() ? View.VISIBLE : View.GONE);

		/**
		 * 设备参数
		 */
		Integer[] optionValues = new Integer[] {
				getTimelapseRecDurationValue(), paramInfo.micSensitivity, paramInfo.timelapseRecFrameRate,
				paramInfo.captureQuality, paramInfo.captureResolution, paramInfo.recordFileDuration,
				paramInfo.voiceSpeaker, paramInfo.movieExposure, paramInfo.videoEncode, paramInfo.gSensor,
				getParkingSensorValue(), paramInfo.antiFlicker, paramInfo.screenLight,
				paramInfo.autoScreenSaverDuration, paramInfo.autoPowerOffDuration, paramInfo.displayMode,
				getParkModeValue(), paramInfo.videoOsdItem, paramInfo.gestureSensor, paramInfo.speedUnit,
				paramInfo.theme, paramInfo.adasItem, paramInfo.voltageIndex, paramInfo.devWorkMode,
				paramInfo.formateType, paramInfo.formateTimeDuration, paramInfo.captureExposure,
				paramInfo.captureSharpness, paramInfo.captureISO, paramInfo.captureOSDItem,
				paramInfo.captureWhiteBalance, paramInfo.language, paramInfo.timeZone,
				paramInfo.drivingFatigueDuration, paramInfo.motionDetect, paramInfo.videoFileFormat,
				paramInfo.timeFormat, paramInfo.slowMotionPlay, paramInfo.screenSaverMode, paramInfo.hourClock,
				paramInfo.bitRate, paramInfo.videoColor, paramInfo.bsd, paramInfo.bsdVoiceMode, paramInfo.hudMode,
				paramInfo.captureDelay, paramInfo.autoScreenSaverSecDuration, paramInfo.irSwitch, getRearMirrorValue()};

		DeviceParamInfo info = paramInfo;
		String[][] optionLabels = new String[][] {
				info.timelapseRecDurationLabels, //延时摄影录像时长
				info.micSensitivityLabels, //麦克风灵敏度
				info.timelapseRecFrameRateLabels, //延时摄影录像频率
				info.captureQualityLabels, //快照分辨率
				info.captureResolutionLabels, //图像分辨率
				info.recordFileDurationLabels, //录像分段时长
				info.voiceSpeakerLabels, //扬声器音量
				info.movieExposureLabels, //视频曝光
				info.videoEncodeLabels,
				info.gSensorLabels,
				info.parkingSensorLabels,
				info.antiFlickerLabels,
				info.screenLightLabels, //屏幕亮度
				info.autoScreenSaverDurationLabels, //进入屏保时间
				info.autoPowerOffDurationLabels,   //自动关机时间
				info.displayModeLabels,            //tv模式
				info.parkModeLabels,               //停车模式
				info.videoOsdItemLabels,           //视频标签
				info.gestureSensorLabels, 		   // 手势灵敏度
				info.speedUnitLabels, 			   // 单位速度
				info.themeLabels, // 主题颜色
				info.adasItemLabels, // 功能
				info.voltageLabels, // 电压等级
				info.devWorkModeLabels, // 制式
				info.formateTypeLabels, // 格式化类型
				info.formateTimeDurationLabels, // 格式化时长
				info.captureExposureLabels, // 抓拍 曝光补偿
				info.captureSharpnessLabels, // 抓拍 锐度
				info.captureISOLabels, // 抓拍 ISO
				info.captureOSDItemLabels, // 抓拍OSD
				info.captureWhiteBalanceLabels, // 抓拍 白平衡
				info.languageLabels, //语言
				info.timeZoneLabels, //时区
				info.drivingFatigueDurationLabels, //驾驶疲劳时长
				info.motionDetectLabels, //运动检测灵敏度
				info.videoFileFormatLabels, //视频文件格式
				info.timeFormatLabels,
				info.slowMotionPlayLabels,  //慢动作回放
				info.screenSaverModeLabels, //屏幕保护模式
				info.hourClockLabels, //小时显示
				info.bitRateLabels, //码率
				info.videoColorLabels, //视频颜色
				info.bsdLabels,  //盲点检测开关
				info.bsdVoiceModeLabels, //盲点提示音
				info.hudModeLabels,      //HUD检测模式
				info.captureDelayLabels,            //抓拍延时拍摄
				info.autoScreenSaverSecDurationLabels, //自动进入屏保
				info.irSwitchLabels, // 红外开关
				info.rearMirrorLabels
		};
		// Per option: -1 hides, 255 shows disabled, controlType 1 shows as a switch, otherwise the
		// value picks a label clamped into range, so value 7 with five labels shows the fifth; no
		// labels hides the row.
		for (int i = 0; i < 49; i++) {
			if (optionRows[i].view != null) {
				if (optionValues[i] == -1) {
					optionRows[i].view.setVisibility(View.GONE);
				} else if (optionValues[i] == 255) {
					optionRows[i].view.setVisibility(View.VISIBLE);
					optionRows[i].view.setTableViewDisable(true);
				} else if (optionRows[i].controlType == 1) {
					optionRows[i].view.setVisibility(View.VISIBLE);
					optionRows[i].view.setTableViewDisable(false);
					optionRows[i].view.setChecked(optionValues[i] == 1);
				} else if (optionLabels[i] != null && optionLabels[i].length > 0) {
					optionRows[i].view.setVisibility(View.VISIBLE);
					optionRows[i].view.setTableViewDisable(false);
					int detail = optionValues[i] >= optionLabels[i].length ? optionLabels[i].length - 1 : optionValues[i];
					detail = Math.max(detail, 0);
					optionRows[i].view.setText(DevStringLoader.translateLabel(optionLabels[i][detail], device));
				} else {
					optionRows[i].view.setVisibility(View.GONE);
				}
			}
		}

		// Dependent rows: mic sensitivity is disabled while the microphone is off, the g-sensor
		// row while tilt snapshot is off in moto work mode, and power save in car work mode, each
		// also when reported as 255.
		if (micSensitivityRow.view != null) {
			micSensitivityRow.view.setTableViewDisable(paramInfo.voiceMicrophone == 0 || paramInfo.micSensitivity == 255);
		}
		if (gSensorRow.view != null) {
			gSensorRow.view.setTableViewDisable(paramInfo.tiltSnapshootSwitch == 0 && paramInfo.devWorkMode == DeviceParamInfo.MOTO_WORK_MODE
					|| paramInfo.gSensor == 255);
		}
		if (powerSaveRow.view != null) {
			powerSaveRow.view.setTableViewDisable(paramInfo.devWorkMode == DeviceParamInfo.CAR_WORK_MODE || paramInfo.powerSaveSwitch == 255);
		}
		// The language label is read directly at the stored index, and only while the row is
		// visible.
		if (languageRow.view != null && languageRow.view.getVisibility() == View.VISIBLE && paramInfo.language != 255) {
			languageRow.view.setText(paramInfo.languageLabels[paramInfo.language]);
		}

		if (voltageRow.view != null && hasVoltageInfo(paramInfo)) {
			// A zero voltage shows as blank; any other reading is shown as its float text.
			voltageRow.view.setText(paramInfo.voltage == 0.0F ? "" : (paramInfo.voltage + ""));
			voltageRow.view.setVisibility(View.VISIBLE);
		}

		// In the listed app modes the quick-video switch is always hidden and both mirror rows
		// hide with fewer than two cameras; these lines need horMirrorRow and verFlipRow to have
		// views.
		if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
			if (quickVideoRow.view != null) {
				quickVideoRow.view.setVisibility(View.GONE);
			}
			if (device.params.getCamCount(device) < 2) {
				horMirrorRow.view.setVisibility(View.GONE);
				verFlipRow.view.setVisibility(View.GONE);
			}
		}

		// 同一分组所有的item为gone时，将其分组视图也置为gone，否则显示
		for (int id : groupItemViews.keySet()) {
			// Reads each row's visibility as set above, so it must come after those changes;
			// groupViews must hold a group for every key of groupItemViews.
			boolean have = false;
			for (ConfigTableView view : groupItemViews.get(id)) {
				if (view.getVisibility() == View.VISIBLE) {
					have = true;
					break;
				}
			}
			groupViews.get(id).setVisibility(have ? View.VISIBLE : View.GONE);
		}

		/**
		 * 通用设置
		 */
		if (wifiNameRow.view != null) {
			// The SSID is cut to 25 characters, and in the listed app modes the row becomes
			// display-only.
			wifiNameRow.view.setText(VersionUtils.truncate(device.ssid, 25));
			wifiNameRow.view.setVisibility(settingHelper.isWifiNameShown() && device.capacity.isSupportModifyWifiName() ? View.VISIBLE : View.GONE);
			if (AppMode.honourrobot == DalterexSDK.appMode || AppMode.pasens == DalterexSDK.appMode
					|| AppMode.carpotato == DalterexSDK.appMode || AppMode.luzhitong == DalterexSDK.appMode) {
				wifiNameRow.view.setTableViewOnlyShow(true);
			}
		}
		if (wifiPasswordRow.view != null) {
			wifiPasswordRow.view.setVisibility(settingHelper.isWifiPasswordShown() && device.capacity.isSupportModifyWifiPwd() ? View.VISIBLE : View.GONE);
		}
		if (edogRadarRow.view != null) {
			edogRadarRow.view.setVisibility(settingHelper.isEdogRadarShown() ? View.VISIBLE : View.GONE);
		}
		if (qrCodeRow.view != null) {
			// The QR code row needs both an ICCID and an IMEI.
			boolean showView = !StringUtils.isEmpty(device.params.iccid)
					&& !StringUtils.isEmpty(device.params.imei);
			qrCodeRow.view.setVisibility(showView ? View.VISIBLE : View.GONE);
		}
		if (gpsSignalRow.view != null) {
			boolean showGPS = device.status.gpsSignalArray != null;
			gpsSignalRow.view.setVisibility(showGPS ? View.VISIBLE : View.GONE);
		}
		if (sdFormatRow.view != null) {
			sdFormatRow.view.setVisibility(settingHelper.isSdCardFormatShown() ? View.VISIBLE : View.GONE);
			NumberFormat format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(2);
			// With several storages the row lists one line per card, its name and a colon followed
			// by its space or a status text; sizes are divided by 1024 three times, so 34359738368
			// becomes 32.
			if (paramInfo.hasMultiStorage()) {
				List<DeviceSdCard> storages = device.params.storageList;
				StringBuilder config = new StringBuilder();
				for (int i = 0; i < storages.size(); i++) {
					DeviceSdCard item = storages.get(i);
					if (i > 0) {
						config.append("\n");
					}
					config.append(item.name).append(":");
					String configTxt = "";
					if (item.getStatus(device) == DeviceStatus.TF_OK) {
						double all = item.sdCapacity * 1.0 / 1024 / 1024 / 1024;
						double free = item.sdFree * 1.0 / 1024 / 1024 / 1024;
						if (all <= 0 || free <= 0) {
							if (all <= 0) {
								configTxt = free + "";
							} else if (free <= 0) {
								configTxt = "--/" + all + "";
							}
						} else {
							configTxt = format.format(free) + "" + format.format(all) + "";
						}
					} else if (item.getStatus(device) == DeviceStatus.TF_NEED_FORMAT) {
						configTxt = getString(R.string.comm_lable_sdcard_exp_simple);
					} else {
						configTxt = getString(R.string.comm_lable_sdcard_exp_simple);
					}
					config.append(configTxt);
				}
				sdFormatRow.view.setText(config.toString());
			} else if (!device.status.isStorageCanWork()) {
				String statusStr = getString(R.string.comm_lable_sdcard_exp);
				if (device.status.isTFExpNeedFormat()) {
					statusStr = getString(R.string.comm_lable_sdcard_exp);
				} else if (device.status.isTFUnPlugin()) {
					statusStr = getString(R.string.storage_con_dev_sdcard_format_unplugin);
				}
				if (statusStr.length() <= 25) {
					sdFormatRow.view.setText(statusStr);
				} else {
					sdFormatRow.view.setHint(statusStr);
				}
			} else {
				// Both sizes zero shows a blank; a missing total or free part is replaced by "--"
				// in the space text, so free 12.5 with total 0 fills the pair 12.5 and --.
				double all = device.sdCapacity * 1.0 / 1024 / 1024 / 1024;
				double free = paramInfo.sdFree * 1.0 / 1024 / 1024 / 1024;
				if (all == 0 && free == 0) {
					sdFormatRow.view.setText("");
				} else {
					String spaceText = String.format(getString(R.string.comm_lable_sdcard_space_all), "--", "--");
					if (all <= 0 || free <= 0) {
						if (all <= 0) { // 容量值为0
							spaceText = String.format(getString(R.string.comm_lable_sdcard_space_all),
									format.format(free) + "", "--");
						} else if (free <= 0) {
							spaceText = String.format(getString(R.string.comm_lable_sdcard_space_all),
									"--", format.format(all) + "");
						}
					} else {
						spaceText = String.format(getString(R.string.comm_lable_sdcard_space_all),
								format.format(free) + "", format.format(all) + "");
					}
					sdFormatRow.view.setText(spaceText);
				}
			}
		}

		// The firmware row needs the helper's permission and a non-empty version; it is read-only
		// unless device.sp matches the compared literal, the same check that enables the
		// query-on-tap path in itemClickListener.
		if (firmwareRow.view != null) {
			firmwareRow.view.setVisibility(settingHelper.isFirmwareVersionShown() && !StringUtils.isEmpty(device.version) ? View.VISIBLE : View.GONE);
			if (!"".equalsIgnoreCase(device.sp)) {
				firmwareRow.view.setTableViewOnlyShow(true);
			}
			if (!StringUtils.isEmpty(device.version)) {
				// 固件名称过长时显示为提示
				if (device.version.length() <= 25) {
					firmwareRow.view.setText(device.version);
				} else {
					firmwareRow.view.setHint(device.version);
				}
			}
		}

		if (rearVersionRow.view != null) { // 后摄固件
			rearVersionRow.view.setTableViewOnlyShow(true);
			// The rear camera version comes from the device info named Rear; the row is always
			// read-only and hides when there is no version.
			DeviceVersionInfo rearDevInfo = device.getDeviceInfoByName("Rear");
			ViewUtils.setVisible(rearDevInfo != null && !TextUtils.isEmpty(rearDevInfo.Version), rearVersionRow.view);
			if (rearDevInfo != null && !TextUtils.isEmpty(rearDevInfo.Version)) {
				if (rearDevInfo.Version.length() <= 25) {
					rearVersionRow.view.setText(rearDevInfo.Version);
				} else {
					rearVersionRow.view.setHint(rearDevInfo.Version);
				}
			}
		}

		if (restoreRow.view != null) {
			restoreRow.view.setVisibility(settingHelper.isRestoreFactoryShown() ? View.VISIBLE : View.GONE);
		}

		// 未取得选项时沿用上一个控制条的最大值
		int value = 100;
		// value carries over between bars: six speaker options give a max of 50, exposure with no
		// options reuses that 50, and with neither it stays 100; progress is the stored value
		// times seekBarScale.
		if (speakerVolumeRow.view != null) {
			if (paramInfo.voiceSpeakerOptions != null) {
				value = (paramInfo.voiceSpeakerOptions.length - 1) * seekBarScale;
			}
			speakerVolumeRow.view.seekBar.setMax(value);
			speakerVolumeRow.view.seekBar.setProgress(paramInfo.voiceSpeaker * seekBarScale);
		}

		if (exposureRow.view != null) {
			if (paramInfo.movieExposureOptions != null) {
				value = (paramInfo.movieExposureOptions.length - 1) * seekBarScale;
			}
			exposureRow.view.seekBar.setMax(value);
			exposureRow.view.seekBar.setProgress(paramInfo.movieExposure * seekBarScale);
		}

		if (gSensorRow.view != null) {
			int gSensorMax = paramInfo.gSensorOptions != null ? (paramInfo.gSensorOptions.length - 1) * seekBarScale : value;
			gSensorRow.view.seekBar.setMax(gSensorMax);
			gSensorRow.view.seekBar.setProgress(paramInfo.gSensor * seekBarScale);
		}
	}

	/**
	 * Refreshes each table-built row from the current table values: 255 disables it, type 0 shows
	 * the label at the item's value, type 1 checks it when the value is 1, and other types are
	 * only re-enabled.
	 */
	public final void updateTableViews() {
		if (!tableViews.isEmpty()) {
			Map<Integer, SettingItem> tableItems = DalterexSDK.settingTable.getItemMap();
			if (tableItems != null) {
				for (ConfigTableView view : tableViews) {
					SettingItem item = tableItems.get(view.getTag());
					//设备逻辑上不支持该项功能
					if (item.value == 255) {
						view.setTableViewDisable(true);
						continue;
					}
					view.setTableViewDisable(false);
					if (view.type == 0) {
						view.setText(DevStringLoader.translateLabel(item.labels[item.value], device));
					} else if (view.type == 1) {
						view.setChecked(item.value == 1);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_setting);

		// Dark status-bar text is chosen when the status_bar_black resource is not empty.
		setStatusBarStyle(Color.TRANSPARENT, !StringUtils.isEmpty(getString(R.string.status_bar_black)));

		cameraService = DalterexSDK.getModule(CameraService.class);
		device = cameraService.curConnectedDevice;
		// Helper and sender belong to the connected device; the helper's rules decide many rows'
		// visibility in updateViews.
		settingHelper = AppServices.getInstance().settingHelperFactory.create(device);
		apiSender = cameraService.cmdSender;
		// Only a connected device builds the screen, and the calls run in a fixed order because
		// initSeekBarItems reads paramInfo set during loadDeviceParams; a missing or disconnected
		// device closes the page at once.
		if (device != null && device.isConnected()) {
			connectedDevType = device.devType;
			initViews();
			loadDeviceParams();
			initSeekBarItems();
			handleIntentAction();
			EventBus.getDefault().register(this);
			return;
		}
		Logger.info(TAG, "device is null or device is disconnected");
		finish();
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base teardown; the tracker removal pairs with the add in
		// onResume.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		ActivityTracker.getInstance().remove(this);
	}

	/**
	 * EventBus delivers these on the main thread. Disconnection closes the page; message 265732
	 * can reveal the GPS row once signal data exists while in foreground; message 589834 on device
	 * type 1, more than 80 seconds after entry, sets the history status and leaves through
	 * exitSetting.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceMsgReceive(CameraEBusMsg msg) {
		int msgId = msg.msgId;
		if (msgId == CameraEBusMsg.DEVICE_DISCONNECTED) {
			finish();
		} else if (msgId == 265732) {
			if (isForeground && gpsSignalRow.view.getVisibility() != View.VISIBLE) {
				gpsSignalRow.view.setVisibility(device.status.gpsSignalArray == null ? View.GONE : View.VISIBLE);
			}
		} else if (msgId == 589834 && connectedDevType == 1 && System.currentTimeMillis() - enterTime > 80000L && !isPageDestroyed()) {
			device.recordInfo.uiHistoryStatus = 1;
			exitSetting();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		firstResume = false;
		// For device type 2 the device is told to leave setting mode on every pause, unless
		// exitSetting is already doing so.
		if (!exiting && device.devType == 2) {
			// 离开界面时通知设备退出设置
			new NamedTask("out_setting_ui") {
				@Override
				public void vrun() {
					cameraService.deviceRouter.intoSettingUi(device, false);
				}
			}.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.getInstance().add(this);
		// Back from a pause, type 2 devices are told to enter setting mode again; the first resume
		// is skipped because ParamQueryTask enters it.
		if (!firstResume && device.devType == 2) {
			new NamedTask("into_setting_ui") {
				@Override
				public void vrun() {
					cameraService.deviceRouter.intoSettingUi(device, true);
				}
			}.start();
		}
	}

	private void onCustomOption(ConfigTableView view, int id, SettingItem item, int opt) {
		setSimpleSettingValue(view, id, item, opt);
	}

	@Override
	public void onFragmentClose(BaseFragment fragment) {
		// A fragment closing itself takes the same back path as the back key, which ends in
		// goBack(false).
		onBackPressed();
	}

	public void handleBack() {
		goBack(false);
	}

	/**
	 * 是否有电压等级信息
	 */
	public final boolean hasVoltageInfo(DeviceParamInfo paramInfo) {
		// Needs a non-zero reading and at least one label; decides between the voltage fragment
		// and a plain list for id 229, and whether updateViews shows the reading.
		return paramInfo.voltage != 0.0F && paramInfo.voltageLabels != null && paramInfo.voltageLabels.length > 0;
	}

	public final void showFragment(AbsFragment fragmentItem) {
		replaceFragment(fragmentItem, null);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void exitPage() {
		exitSetting();
	}

	/**
	 * Holder for one hard-coded row: its id, whether it is a group or an item, its control type,
	 * texts, optional seek-bar icons and option arrays, plus the view and group that initViews
	 * creates for it.
	 */
	public static class SettingRow {
		// 设置群组或项目
		public static final int SETTING_GROUP = 1;
		public static final int SETTING_ITEM = 2;

		// 项目控件
		public ConfigTableView view;
		// 组项对应的群组表格控件
		public View groupView;
		//滑动条控件（控制条）左侧图标
		public int leftIcon;
		//滑动条控件（控制条）右侧图标
		public int rightIcon;
		// 项目id
		public int id;
		// 行类别，分为组或项目两种
		public int rowType;
		// 项目控件类型
		public int controlType;
		// 项目名称
		public String name;
		// 描述字符串
		public String hint;
		// 有效选项
		public String[] options;
		// 选项显示文字
		public String[] labels;

		public SettingRow(int id, int type, String name) {
			this(id, type, name, null);
		}

		public SettingRow(int id, int type, String name, String desc) {
			this.id = id;
			this.rowType = type;
			this.name = name;
			this.hint = desc;
		}

		public SettingRow(int id, int type, int controlType, String name, String desc) {
			this.id = id;
			this.rowType = type;
			this.controlType = controlType;
			this.name = name;
			this.hint = desc;
		}

		/**
		 * Forces a switch when the options are a two-entry pair starting with OFF, when the labels
		 * match the checked two-entry pattern, or when either array is null, so a null array
		 * always yields a switch.
		 */
		public SettingRow(int id, int type, int controlType, String name, String desc, String[] optArrays, String[] labelArrays) {
			this.id = id;
			this.rowType = type;
			this.controlType = controlType;
			this.name = name;
			this.hint = desc;
			this.options = optArrays;
			this.labels = labelArrays;
			// 只有开关两项的选项按切换开关显示
			if (optArrays != null && optArrays.length == 2 && optArrays[0].equalsIgnoreCase("OFF")) {
				this.controlType = 1;
			}
			if (labelArrays != null && labelArrays.length == 2
					&& labelArrays[0].equalsIgnoreCase("OFF")
					&& labelArrays[1].equalsIgnoreCase("")) {
				this.controlType = 1;
			}
			if (optArrays == null || labelArrays == null) {
				this.controlType = 1;
			}
		}

		public SettingRow(int id, int type, int controlType, String name) {
			this(id, type, controlType, name, null);
		}

		/**
		 * Seek-bar style rows pass drawable ids here, which initViews and initSeekBarItems hand to
		 * setSeekBarLeftIcon and setSeekBarRightIcon.
		 */
		public SettingRow(int id, int type, int controlType, String name, int leftIcon, int rightIcon) {
			this(id, type, controlType, name, null);
			this.leftIcon = leftIcon;
			this.rightIcon = rightIcon;
		}
	}

	/**
	 * 进入设置模式并查询设备参数
	 */
	public final class ParamQueryTask extends BackgroundTask<CameraSettingActivity, Boolean> {
		/**
		 * Runs against the activity passed in as target: enters setting mode, notes whether
		 * recording stopped as a result, re-queries SD presence and loads all items, in that
		 * order.
		 */
		public boolean recordStopped = false;

		public ParamQueryTask(CameraSettingActivity obj) {
			super(obj);
		}

		@Override
		public Boolean doInBackground(CameraSettingActivity obj) {
			// Recording state is sampled before entering setting mode, so a stop caused by
			// entering can be reported afterwards.
			boolean old = obj.device.recordInfo.isStarted;
			obj.cameraService.deviceRouter.intoSettingUi(obj.device, true);
			// 进入设置后录像被关闭
			if (old && !obj.device.recordInfo.isStarted) {
				recordStopped = true;
			}
			obj.cameraService.cmdSender.sdcardPresentQuery(obj.device);
			obj.cameraService.deviceRouter.loadingItemsIntoSetting(obj.device);
			return Boolean.TRUE;
		}

		@Override
		public void onPostExecute(Boolean result) {
			// Cleared first, even for a destroyed page, so the wait loop in exitSetting always
			// ends.
			querying = false;
			if (CameraSettingActivity.this.isPageDestroyed()) {
				return;
			}
			if (result) {
				if (recordStopped) {
					ToastUtils.show(R.string.comm_msg_rec_off_success);
				}
				getTarget().updateViews();
				getTarget().updateTableViews();
			} else {
				Logger.info(TAG, "query device param failed");
				getTarget().finish();
			}
		}
	}
}
