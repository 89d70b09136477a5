/*
 * Drives a login screen that accepts a username and password or a WechatAuth login, and reports
 * the outcome to callers that opened it through launch. onCreate binds the views, then
 * initUserState registers on the EventBus, loads the AccountService and its user store, and fills
 * in the current user's name. Typing runs validateInput, which enables the login button only for
 * valid input. onActionLogin and the WechatAuth callback run the login in a BackgroundTask and
 * turn its integer result into a message. The static pendingCallbacks list is filled by launch and
 * emptied when a LOGIN_SUCCESS event closes the screen or when the user backs out.
 */
package com.dalterex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import wechat.WechatAuth;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.IntentExtras;

import callback.PendingCallbacks;

import apputil.AppUtils;

import util.StringUtils;

import task.BackgroundTask;

import span.PolicyLinkSpan;

import dialog.LoadingDialog;

import navigation.Navigator;

@RouterAnno(host = "app", path = "user_login")
public class UserLoginActivity extends BaseActivity {
    /**
     * Shared by every instance and guarded by synchronizing on the list itself; launch adds to it,
     * and notifyPendingCallbacks reports to each entry and then empties it.
     */
    public static final ArrayList<PendingCallbacks.Callback> pendingCallbacks = new ArrayList<>();
    public AccountService accountService;
    public UserNao userRepo;

    public View skipButton;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public ImageView cleanUsernameBtn;
    public ImageView showPwdBtn;
    public TextView errorText;
    public TextView loginButton;
    public TextView policyText;

    /**
     * One watcher serves both fields, so any edit to either one runs validation again; the clear
     * button shows only while the username is non-empty.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            cleanUsernameBtn.setVisibility(usernameEdit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            validateInput(false);
        }
    };

    /**
     * The callback is queued before the activity starts, so it is already in the list when this
     * screen notifies; a null cb just opens the screen without queueing anything.
     */
    public static void launch(Activity activity, PendingCallbacks.Callback cb) {
        synchronized (pendingCallbacks) {
            if (cb != null) {
                pendingCallbacks.add(cb);
            }

            activity.startActivity(new Intent(activity, UserLoginActivity.class));
        }
    }

    /**
     * Login state is checked for each callback when this runs: if logged on, the callback gets
     * onLogon with the current user, otherwise onCancel. Clearing the list afterwards keeps a
     * queued callback from being notified twice.
     */
    public final void notifyPendingCallbacks() {
        synchronized (pendingCallbacks) {
            for (PendingCallbacks.Callback cb : pendingCallbacks) {
                if (accountService.isLogon()) {
                    cb.onLogon(accountService.user, true);
                } else {
                    cb.onCancel();
                }
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * The username must be an e-mail or exactly 11 digits, and the password 6 to 32 characters
     * inclusive. For example "13800138000" with "secret1" passes, while a 10-digit number or a
     * 5-character password disables the button. The button state is set here as well as returned.
     */
    public final boolean validateInput(boolean showHints) {
        String username = usernameEdit.getText().toString();
        // an e-mail address or an 11-digit phone number
        boolean isValidUsername = StringUtils.isEmail(username) || (StringUtils.isDigits(username) && username.length() == 11);
        boolean isValidPassword = passwordEdit.length() >= 6 && passwordEdit.length() <= 32;

        if (isValidUsername && isValidPassword) {
            loginButton.setTextColor(getResources().getColor(R.color.color_font_btn_select));
            loginButton.setClickable(true);
            return true;
        } else {
            loginButton.setTextColor(getResources().getColor(R.color.color_font_btn_unselect));
            loginButton.setClickable(false);
            return false;
        }
    }

    /**
     * Builds the agreement line from a lead-in string and one or two link spans; each span opens
     * AppPolicyActivity with its own from_where value, 0 for the service text and 1 for the treaty
     * text.
     */
    public final void setupPolicyText() {
        PolicyLinkSpan servicePolicy = new PolicyLinkSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserLoginActivity.this, AppPolicyActivity.class);
                intent.putExtra("from_where", fromWhere);
                startActivity(intent);
            }
        };
        servicePolicy.setLinkColor(getColor(R.color.color_font_link));
        servicePolicy.setUnderline(true);
        servicePolicy.fromWhere = 0;
        SpannableString servicePolicySpanText = new SpannableString(getString(R.string.app_service_text));
        servicePolicySpanText.setSpan(servicePolicy, 0, servicePolicySpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        PolicyLinkSpan treatyPolicy = new PolicyLinkSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserLoginActivity.this, AppPolicyActivity.class);
                intent.putExtra("from_where", fromWhere);
                startActivity(intent);
            }
        };
        treatyPolicy.setLinkColor(getColor(R.color.color_font_link));
        treatyPolicy.setUnderline(true);
        treatyPolicy.fromWhere = 1;
        SpannableString treatyPolicySpanText = new SpannableString(getString(R.string.app_treaty_text));
        treatyPolicySpanText.setSpan(treatyPolicy, 0, treatyPolicySpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        policyText.setText(R.string.user_hint_policy_by_login);
        // The service link appears only in the zh_CN locale, giving lead-in, service link, the
        // "and" text, then the treaty link; other locales get the lead-in and the treaty link
        // alone.
        if (Locale.getDefault().toString().startsWith("zh_CN")) {
            policyText.append(" ");
            policyText.append(servicePolicySpanText);
            policyText.append(" ");
            policyText.append(getString(R.string.app_and_text));
        }
        policyText.append(" ");
        policyText.append(treatyPolicySpanText);

        // This movement method lets taps on the spans reach their onClick; long-click is turned
        // off for the text.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setLongClickable(false);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
    }

    /**
     * Must run after bindViews, because it writes to the bound views. Filling in the username
     * fires the text watcher, so the button state already reflects that value. The EventBus
     * registration here is paired with unregister in onDestroy.
     */
    public final void initUserState() {
        EventBus.getDefault().register(this);
        boolean loginOptional = AppUtils.isLoginOptional();
        skipButton.setVisibility(loginOptional ? View.VISIBLE : View.INVISIBLE);
        accountService = DalterexSDK.getModule(AccountService.class);
        userRepo = accountService.userNao;

        User user = accountService.user;
        if (user != null) {
            usernameEdit.setText(user.username);
        }

        // The username hint and the visibility of the ll_wechat row both follow the configured
        // accountType.
        usernameEdit.setHint(DalterexSDK.accountType.isEmail() ? R.string.user_hint_input_username : R.string.user_hint_input_phone);

        boolean wechatSupport = DalterexSDK.accountType.isWechat();
        findViewById(R.id.ll_wechat).setVisibility(wechatSupport ? View.VISIBLE : View.GONE);
    }

    /**
     * setupPolicyText needs policyText, so it runs after the lookups. The watchers are attached
     * last, once cleanUsernameBtn and loginButton exist for the watcher to use.
     */
    public final void bindViews() {
        skipButton = findViewById(R.id.user_skip_btn);
        usernameEdit = findViewById(R.id.et_username);
        passwordEdit = findViewById(R.id.et_password);
        cleanUsernameBtn = findViewById(R.id.iv_clean_username);
        showPwdBtn = findViewById(R.id.iv_show_pwd);
        errorText = findViewById(R.id.tv_error);
        loginButton = findViewById(R.id.tv_login);
        policyText = findViewById(R.id.agree_policy_txt);

        setupPolicyText();

        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Shows a wait dialog, runs the login off the main thread, then acts on the code. 0 shows a
     * success toast, 4 (account not found) and 3 (login failed) are written to errorText, and any
     * other code is shown as a network error. Success does not close the screen here; that happens
     * in onUserMsgReceive.
     */
    public final void loginWithUser(User user) {
        new BackgroundTask<User, Integer>() {
            public LoadingDialog loadingDialog;

            @Override
            public void onPreExecute() {
                loadingDialog = LoadingDialog.create(UserLoginActivity.this, getString(R.string.comm_wait_simple), true);
                loadingDialog.show(UserLoginActivity.this);
            }

            @Override
            public void onPostExecute(Integer retCode) {
                loadingDialog.dismiss();
                switch (retCode) {
                    case 0:
                        showToast(R.string.user_msg_login_success);
                        break;
                    case 4:
                        errorText.setText(getString(R.string.user_msg_accout_notfound));
                        break;
                    case 3:
                        errorText.setText(getString(R.string.user_msg_login_failed));
                        break;
                    default:
                        errorText.setText(getString(R.string.comm_network_err));
                        break;
                }
            }

            @Override
            public Integer doInBackground(User input) {
                return userRepo.login(user, null);
            }
        }.execute();
    }

    /**
     * Same flow as loginWithUser, but the login gets an empty User plus the OAuth data, and
     * results other than code 4 are shown as toasts.
     */
    public final void loginWithOAuth(OAuthInfo oAuthInfo) {
        new BackgroundTask<OAuthInfo, Integer>() {
            public LoadingDialog loadingDialog;

            @Override
            public void onPreExecute() {
                loadingDialog = LoadingDialog.create(UserLoginActivity.this, getString(R.string.comm_loading_simple), true);
                loadingDialog.show();
            }

            @Override
            public void onPostExecute(Integer retCode) {
                loadingDialog.dismiss();
                switch (retCode) {
                    case 0:
                        showToast(R.string.user_msg_login_success);
                        break;
                    case 4:
                        // no account bound to this OAuth login yet: go to verification
                        Intent intent = new Intent(UserLoginActivity.this, UserVerifyActivity.class);
                        // EXTRA_MODE is 1 here, while registration uses 0 and reset uses 2; the
                        // OAuth info travels with the intent through IntentExtras.
                        intent.putExtra("EXTRA_MODE", 1);
                        IntentExtras.put(intent, oAuthInfo);
                        startActivity(intent);
                        break;
                    case 3:
                        showToast(R.string.user_msg_login_failed);
                        break;
                    default:
                        showToast(R.string.comm_network_err);
                        break;
                }
            }

            @Override
            public Integer doInBackground(OAuthInfo input) {
                return userRepo.login(new User(), oAuthInfo);
            }
        }.execute();
    }

    public void onActionCleanPhone(View view) {
        usernameEdit.setText("");
    }

    public void onActionRegister(View view) {
        // In the hfkeyr mode, registration goes to Navigator.openAccountPage with 0; otherwise
        // UserVerifyActivity opens in mode 0.
        if(AppUtils.isAppMode(AppMode.hfkeyr)) {
            Navigator.openAccountPage(UserLoginActivity.this, 0);
        }else {
            Intent intent = new Intent(UserLoginActivity.this, UserVerifyActivity.class);
            intent.putExtra("EXTRA_MODE", 0);
            startActivity(intent);
        }
    }

    public void onActionReset(View view) {
        if(AppUtils.isAppMode(AppMode.hfkeyr)) {
            Navigator.openAccountPage(UserLoginActivity.this, 1);
        }else {
            Intent intent = new Intent(UserLoginActivity.this, UserVerifyActivity.class);
            intent.putExtra("EXTRA_MODE", 2);
            // The typed username is passed on as EXTRA_PHONE so the reset screen can start from
            // it.
            intent.putExtra("EXTRA_PHONE", usernameEdit.getText().toString());
            startActivity(intent);
        }
    }

    public void onActionLogin(View view) {
        // Input is validated again at click time before the User is built from the two fields.
        if (!validateInput(true)) {
            return;
        }

        User user = new User();
        user.username = usernameEdit.getText().toString();
        user.password = passwordEdit.getText().toString();
        loginWithUser(user);
    }

    public void onActionWechat(View view) {
        // The keyboard is hidden before handing off to WechatAuth; a null OAuthInfo from its
        // callback is ignored, so no login is attempted.
        hideKeyboard();
        WechatAuth.authorize(new WechatAuth.Callback() {
            @Override
            public void onAuthResult(OAuthInfo oAuthInfo) {
                if (oAuthInfo != null) {
                    loginWithOAuth(oAuthInfo);
                }
            }
        });
    }

    public void onActionViewPwd(View view) {
        // A null tag means the password is masked, and the tag "" marks it as shown. Switching the
        // transformation method moves the cursor, so the selection start is saved first and
        // restored after.
        if (view.getTag() == null) {
            int selection = passwordEdit.getSelectionStart();
            showPwdBtn.setTag("");
            showPwdBtn.setImageResource(R.drawable.account_btn_display);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEdit.setSelection(selection);
        } else {
            int selection = passwordEdit.getSelectionStart();
            showPwdBtn.setTag(null);
            showPwdBtn.setImageResource(R.drawable.account_btn_hide);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(selection);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        // The second argument is true when the status_bar_black string resource is non-empty.
        setStatusBarStyle(Color.TRANSPARENT, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        bindViews();
        initUserState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and removing the watchers undo what initUserState and bindViews set up.
        EventBus.getDefault().unregister(this);

        usernameEdit.removeTextChangedListener(textWatcher);
        passwordEdit.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onBackPressed() {
        // When login is optional, backing out notifies the pending callbacks, which get onCancel
        // unless already logged on. When login is required, back exits the whole app, and the
        // callbacks are not notified here.
        if (AppUtils.isLoginOptional()) {
            notifyPendingCallbacks();
            super.onBackPressed();
        } else {
            MyApplication.getInstance().exit();
        }
    }

    /**
     * Delivered on the main thread; other message ids are ignored. On LOGIN_SUCCESS the screen
     * sets RESULT_OK, finishes, and then notifies the queued callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMsgReceive(UserEBusMsg<?> msg) {
        // login succeeded
        if (msg.msgId == UserEBusMsg.LOGIN_SUCCESS) {
            setResult(RESULT_OK);
            finish();
            notifyPendingCallbacks();
        }
    }

}
