/*
 * Records which extended features a camera supports, each as the setting-table item key of that
 * feature, with null meaning unsupported.
 */
package cmd;

/**
 * 设备的命令表：设备支持的扩展功能，值为该功能在设置表中的项目key
 */
public class CmdMap {
	public String aiKaiyiHandler;	// AI功能
	public String kaiyiPlatformHandler;	// 平台设置

	public boolean isKaiyiPlatformSupported() {
		return kaiyiPlatformHandler != null;
	}

	public boolean isAiKaiyiSupported() {
		return aiKaiyiHandler != null;
	}
}
