package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 应用设置 (routed "app/app_setting"); its content is not part of this program.
 */
public class AppSettingActivity extends BaseActivity {
}
