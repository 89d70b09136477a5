package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 连接摄像头引导 (routed "app/device_guide"); its content is not part of this program.
 */
public class CameraGuideActivity extends BaseActivity {
}
