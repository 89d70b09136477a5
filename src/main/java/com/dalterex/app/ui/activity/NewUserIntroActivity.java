package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 新用户引导 (routed "app/new_user"); its content is not part of this program.
 */
public class NewUserIntroActivity extends BaseActivity {
}
