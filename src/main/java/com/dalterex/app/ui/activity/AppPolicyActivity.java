/*
 * Shows either the terms of service or the privacy policy in one layout, picking both the title
 * and the body text from the from_where extra.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 服务条款 ("from_where" 0) or 隐私政策 (1).
 */
public class AppPolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_policy);
        // Only 0 selects the service text and any other value shows the policy; a missing extra
        // defaults to 0, so it shows the service text.
        boolean service = getIntent().getIntExtra("from_where", 0) == 0;
        ((TextView) findViewById(R.id.tv_title)).setText(service ? R.string.app_service_text : R.string.app_treaty_text);
        ((TextView) findViewById(R.id.tv_content)).setText(service ? R.string.app_service_content : R.string.app_treaty_content);
    }
}
