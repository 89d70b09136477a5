package com.dalterex.app.ui.activity;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 意见反馈 (routed "app/app_feedback"); its content is not part of this program.
 */
public class AppFeedbackOptionActivity extends BaseActivity {
}
