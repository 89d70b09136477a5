package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 主界面 (routed "app/main"); its content is not part of this program.
 */
public class MainActivity extends BaseActivity {
}
