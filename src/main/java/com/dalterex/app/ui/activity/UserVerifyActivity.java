/*
 * Drives the verification-code screen. onCreate reads the mode, and for mode 1 the OAuth info,
 * then sets the title and the username hint to match. onActionGetVcode asks the server to send a
 * code to a valid username. onActionSubmit first checks the username, the password length and the
 * code locally, then one background task verifies the code and registers, resets, or binds and
 * logs in. Both tasks report through showResult, and the screen closes only on result 0.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.BaseActivity;

import task.BackgroundTask;
import util.IntentExtras;
import util.StringUtils;

/**
 * 账号验证: with a verification code, register (EXTRA_MODE 0), link an OAuth login to an account
 * and log in with it (1, OAuthInfo in IntentExtras) or reset the password (2, EXTRA_PHONE prefilled).
 */
public class UserVerifyActivity extends BaseActivity {
    /**
     * Mode 0 registers and 2 resets; any other value takes the bind branch in onActionSubmit.
     */
    public int mode;
    public OAuthInfo oAuthInfo;
    public UserNao userNao;
    public EditText usernameEdit;
    public EditText vcodeEdit;
    public EditText passwordEdit;
    public TextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verify);
        mode = getIntent().getIntExtra("EXTRA_MODE", 0);
        if (mode == 1) {
            // In every other mode oAuthInfo stays null; only the bind branch of the submit task
            // uses it.
            oAuthInfo = (OAuthInfo) IntentExtras.get(this);
        }
        userNao = DalterexSDK.getModule(AccountService.class).userNao;
        usernameEdit = findViewById(R.id.et_username);
        vcodeEdit = findViewById(R.id.et_vcode);
        passwordEdit = findViewById(R.id.et_password);
        errorText = findViewById(R.id.tv_error);
        ((TextView) findViewById(R.id.tv_title)).setText(mode == 0 ? R.string.user_title_register
                : mode == 1 ? R.string.user_title_bind : R.string.user_title_reset);
        // The hint also serves as the error text that checkUsername shows, so it follows the
        // account type, e-mail or phone.
        usernameEdit.setHint(DalterexSDK.accountType.isEmail() ? R.string.user_hint_input_username : R.string.user_hint_input_phone);
        if (mode == 2) {
            // Reset prefills the phone number passed by the caller; the user can still edit it
            // before submitting.
            usernameEdit.setText(getIntent().getStringExtra("EXTRA_PHONE"));
        }
    }

    // an e-mail address or an 11-digit phone number
    public final boolean checkUsername(String username) {
        // Example: "12345678901" passes as 11 digits; "1234567890" (10 digits) fails and the hint
        // is shown as the error.
        if (StringUtils.isEmail(username) || (StringUtils.isDigits(username) && username.length() == 11)) {
            return true;
        }
        errorText.setText(usernameEdit.getHint());
        return false;
    }

    public void onActionGetVcode(View view) {
        String username = usernameEdit.getText().toString();
        if (!checkUsername(username)) {
            return;
        }
        // The username is the task's input; when the code returns, 0 gives the sent toast and any
        // other value goes to showResult.
        new BackgroundTask<String, Integer>(username) {
            @Override
            public Integer doInBackground(String input) {
                return userNao.sendVcode(input);
            }

            @Override
            public void onPostExecute(Integer retCode) {
                if (retCode == 0) {
                    showToast(R.string.user_msg_vcode_sent);
                } else {
                    showResult(retCode);
                }
            }
        }.execute();
    }

    public void onActionSubmit(View view) {
        User user = new User();
        user.username = usernameEdit.getText().toString();
        user.password = passwordEdit.getText().toString();
        String vcode = vcodeEdit.getText().toString();
        if (!checkUsername(user.username)) {
            return;
        }
        // The length counts characters, 6 to 32 inclusive: "abcde" (5) is rejected and a
        // 6-character password passes.
        if (user.password.length() < 6 || user.password.length() > 32) {
            errorText.setText(R.string.user_hint_input_pwd);
            return;
        }
        if (StringUtils.isEmpty(vcode)) {
            errorText.setText(R.string.user_hint_input_vcode);
            return;
        }
        new BackgroundTask<User, Integer>(user) {
            @Override
            public Integer doInBackground(User input) {
                // The code is checked first, and any non-zero result, such as 3 for a wrong code,
                // is returned before any account change is made.
                int code = userNao.checkVcode(input.username, vcode);
                if (code != 0) {
                    return code;
                }
                if (mode == 0) {
                    return userNao.register(input, vcode);
                }
                if (mode == 2) {
                    return userNao.resetPassword(input, vcode);
                }
                // Bind case: binding must return 0 before the login runs with an empty User and
                // the OAuth info, and the login's code becomes the result.
                code = userNao.registerThird(input, vcode, oAuthInfo);
                // 绑定后用第三方账号登录
                return code != 0 ? code : userNao.login(new User(), oAuthInfo);
            }

            @Override
            public void onPostExecute(Integer retCode) {
                showResult(retCode);
                // On any error the screen stays open with the message shown, so the user can
                // correct the input and submit again.
                if (retCode == 0) {
                    finish();
                }
            }
        }.execute();
    }

    // 0 done, 3 wrong code, 4 no such account, 5 account exists, other = network error
    public final void showResult(int retCode) {
        switch (retCode) {
            case 0:
                showToast(R.string.user_msg_done);
                break;
            case 3:
                errorText.setText(R.string.user_msg_vcode_wrong);
                break;
            case 4:
                errorText.setText(R.string.user_msg_accout_notfound);
                break;
            case 5:
                errorText.setText(R.string.user_msg_account_exists);
                break;
            // Any code other than 0, 3, 4 and 5 lands here, including failures from sending or
            // checking the code.
            default:
                errorText.setText(R.string.comm_network_err);
                break;
        }
    }
}
