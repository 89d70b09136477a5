/*
 * Process-wide singleton. settingHelperFactory is a public mutable field, so another factory can
 * be assigned in its place.
 */
package services;

import helper.SettingHelper;

/**
 * App级服务的入口
 */
public class AppServices {
	private static final AppServices instance = new AppServices();
	public SettingHelper.Factory settingHelperFactory = new SettingHelper.Factory();

	public static AppServices getInstance() {
		return instance;
	}
}
