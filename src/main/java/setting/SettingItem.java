/*
 * One setting entry as listed by the device. setDeviceValue stores a reported value in the field
 * that its controlType uses, and isSupported judges from those fields whether the item applies.
 */
package setting;

/**
 * 设备配置表中的一项（由设备提供）
 */
public class SettingItem {
	public int id;
	public String key = "";	// 设备属性名
	public String parentKey;	// 二级页面项目所属父项目的key
	public int groupId;	// 所属群组（9000-9005），二级页面项目为父项目id
	public int controlType;	// 0 列表，1 开关，4 控制条，5 输入，6/8 二级页面，7 自定义
	public String name;
	public int nameResId = -1;
	public String hint;
	public int hintResId = -1;
	public int value = -1;	// -1 无值，255 不可设置，其余为 labels 下标或开关 0/1
	public String textValue;	// 输入项当前文本
	public String[] labels;
	public String[] options;
	public int seekBarLeftIcon;
	public int seekBarRightIcon;
	public String seekBarLeftText;
	public String seekBarRightText;
	public int customValue;
	public int customMin;
	public int customMax;
	public int customStep = 1;
	public String customUnit;

	// 记入设备上报的值：输入项为文本，自定义项为数值，其余为下标/开关
	public void setDeviceValue(String v) {
		if (controlType == 5) {
			textValue = v;
		} else if (controlType == 7) {
			// trim allows surrounding whitespace; a non-numeric string throws
			// NumberFormatException to the caller.
			customValue = Integer.parseInt(v.trim());
		} else {
			value = Integer.parseInt(v.trim());
		}
	}

	public int getControlType() {
		return controlType;
	}

	// 设备上报了值，或是二级页面/自定义项目
	public boolean isSupported() {
		// Only -1 counts as no value, so 255 (not settable) still counts as supported.
		return value != -1 || textValue != null || controlType >= 6;
	}
}
