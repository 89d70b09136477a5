package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 关于 (routed "app/app_about"); its content is not part of this program.
 */
public class AppAboutActivity extends BaseActivity {
}
