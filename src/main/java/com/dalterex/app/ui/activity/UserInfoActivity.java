package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 用户信息 (routed "app/user_info"); its content is not part of this program.
 */
public class UserInfoActivity extends BaseActivity {
}
