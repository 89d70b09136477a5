package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 摄像头预览 (routed "app/device_preview"); its content is not part of this program.
 */
public class CameraPreviewActivity extends BaseActivity {
}
