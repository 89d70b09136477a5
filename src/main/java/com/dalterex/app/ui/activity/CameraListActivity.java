package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 摄像头列表 (routed "app/device_list"); its content is not part of this program.
 */
public class CameraListActivity extends BaseActivity {
}
