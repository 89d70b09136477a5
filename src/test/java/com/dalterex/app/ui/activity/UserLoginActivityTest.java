/*
 * Robolectric tests that drive the login screen through its own handlers and fields, with the
 * shared gateway stub answering account calls. setUp opens a host MainActivity and launches the
 * login screen from it. The launch registers a callback that writes "logon <username>" or "cancel"
 * into answers. setUp then builds the login activity from the intent the host recorded. Tests fill
 * fields, call the on-action handlers directly, and use UiWait to wait for the asynchronous result
 * on screen or in the stub's JSON store. Every controller made by open is kept so tearDown can
 * destroy it, and tearDown also resets the static flag and system property that tests change.
 */
package com.dalterex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;

import com.dalterex.app.R;
import com.dalterex.app.UiWait;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import apputil.AppUtils;
import callback.PendingCallbacks;
import stub.GatewayStub;
import com.fasterxml.jackson.databind.JsonNode;
import wechat.WechatAuth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    /**
     * Every controller built through open is kept here so tearDown can pause, stop and destroy it
     * in opening order; activities built another way are not in this list and are left as they
     * are.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Callbacks are recorded in the order they arrive, and tests compare the whole list, so an
     * extra or repeated callback fails the assertion.
     */
    final List<String> answers = new ArrayList<>();
    GatewayStub gateway;
    Activity host;
    UserLoginActivity login;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayStub.shared();
        // The pending callbacks live in a static field, so without clearing it a callback left by
        // an earlier test could also receive this test's result.
        UserLoginActivity.pendingCallbacks.clear();
        host = open(MainActivity.class, null);
        // The screen is started through launch, not built directly, so it gets the same intent and
        // callback registration the app uses; the callback itself only records what it hears.
        UserLoginActivity.launch(host, new PendingCallbacks.Callback() {
            public void onLogon(User user, boolean isNew) { answers.add("logon " + user.username); }
            public void onCancel() { answers.add("cancel"); }
        });
        // Robolectric does not run a started activity by itself, so the intent recorded on the
        // host is taken from its queue and built here.
        login = open(UserLoginActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        // Both values outlive a test, one static and one process-wide, so they are put back here;
        // loginOptional returns to true because the skip test turns it off.
        AppUtils.loginOptional = true;
        System.clearProperty(WechatAuth.OPENID);
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the returned activity already has its views
        // inflated and its fields bound.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * The login handler is called directly, so it runs even when the button is not clickable;
     * tests read clickability afterwards as the outcome of input validation.
     */
    void loginWith(String username, String password) {
        login.usernameEdit.setText(username);
        login.passwordEdit.setText(password);
        login.onActionLogin(login.loginButton);
    }

    @Test
    public void passwordLoginChecksInputShowsErrorsAndAnswersCallbacks() throws Exception {
        // A 10-digit number and then a 5-character password both leave the button unclickable; the
        // third attempt has valid input, so the button becomes clickable and the stub answers with
        // the login-failed text.
        loginWith("1380000000", "secret01"); // 10 digits
        assertFalse(login.loginButton.isClickable());
        loginWith("13800000001", "12345");
        assertFalse(login.loginButton.isClickable());
        loginWith("13800000001", "wrongpass");
        assertTrue(login.loginButton.isClickable());
        UiWait.until(() -> login.errorText.getText().toString().equals(login.getString(R.string.user_msg_login_failed)));
        // An address the stub has no account for gets the not-found message, which differs from
        // the wrong-password one, and none of these failures reaches the callback.
        loginWith("someone@nowhere.example", "secret01");
        UiWait.until(() -> login.errorText.getText().toString().equals(login.getString(R.string.user_msg_accout_notfound)));
        assertTrue(answers.isEmpty());

        // Only a matching number and password finish the screen, send exactly one logon callback
        // and leave the account service logged on.
        loginWith("13800000001", "secret01");
        UiWait.until(() -> login.isFinishing());
        assertEquals(List.of("logon 13800000001"), answers);
        assertTrue(DalterexSDK.getModule(AccountService.class).isLogon());
    }

    @Test
    public void gatewayFailureShowsNetworkErrorAndStaysLoggedOut() throws Exception {
        gateway.store.put("account", "broken"); // the account service fails (500)
        loginWith("13800000001", "secret01");
        UiWait.until(() -> login.errorText.getText().toString().equals(login.getString(R.string.comm_network_err)));
        // A gateway error leaves the screen open and no user stored on the account service.
        assertFalse(login.isFinishing());
        assertFalse(DalterexSDK.getModule(AccountService.class).isLogon());
    }

    @Test
    public void wechatLoginOpensBindingWhenUnboundAndLogsInWhenBound() throws Exception {
        // The openid comes through the system property named by WechatAuth.OPENID, which tearDown
        // clears; an openid with no bound account leads to the verify screen instead of a login.
        System.setProperty(WechatAuth.OPENID, "wx-new-02");
        login.onActionWechat(null);
        UiWait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(UserVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // Mode 1 is the binding mode, while the register flow below opens the same screen with
        // mode 0, and the bind screen receives the same openid in oAuthInfo.
        assertEquals(1, verify.getIntExtra("EXTRA_MODE", -1));
        UserVerifyActivity bind = open(UserVerifyActivity.class, verify);
        assertEquals("wx-new-02", bind.oAuthInfo.openid);

        // With an openid that is already bound, the same handler logs in directly, and the
        // callback reports the account it is bound to.
        System.setProperty(WechatAuth.OPENID, "wx-bound-01");
        login.onActionWechat(null);
        UiWait.until(() -> login.isFinishing());
        assertEquals(List.of("logon 13800000001"), answers);
    }

    @Test
    public void passwordToggleClearButtonAndPolicyLink() {
        login.passwordEdit.setText("secret01");
        // Each call flips the transformation, from hidden to shown and then back to hidden.
        login.onActionViewPwd(login.showPwdBtn);
        assertTrue(login.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.onActionViewPwd(login.showPwdBtn);
        assertTrue(login.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The clear button is shown only while the username has text, and it hides again once the
        // field is emptied.
        login.usernameEdit.setText("138");
        assertTrue(login.cleanUsernameBtn.isShown());
        login.onActionCleanPhone(login.cleanUsernameBtn);
        assertEquals("", login.usernameEdit.getText().toString());
        assertFalse(login.cleanUsernameBtn.isShown());

        Spanned text = (Spanned) login.policyText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The policy link is taken as the last clickable span in the text, so adding a span after
        // it would make this click hit a different link.
        links[links.length - 1].onClick(login.policyText);
        Intent policy = shadowOf(login).getNextStartedActivity();
        assertEquals(AppPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(1, policy.getIntExtra("from_where", -1));
    }

    @Test
    public void skipWhenOptionalCancelsAndBackWhenMandatoryExitsApp() {
        // With login optional, the skip button is shown, and skipping finishes the screen with a
        // single cancel callback.
        assertTrue(login.skipButton.isShown());
        login.skipButton.performClick();
        assertTrue(login.isFinishing());
        assertEquals(List.of("cancel"), answers);

        AppUtils.loginOptional = false;
        UserLoginActivity again = open(UserLoginActivity.class, new Intent(host, UserLoginActivity.class));
        assertFalse(again.skipButton.isShown());
        // When login is mandatory, a second screen built after the flag change hides skip, and
        // back finishes both it and the host, leaving the app.
        again.onBackPressed();
        assertTrue(again.isFinishing() && host.isFinishing());
    }

    @Test
    public void registerThenResetPasswordThroughVerification() throws Exception {
        login.onActionRegister(null);
        UserVerifyActivity register = open(UserVerifyActivity.class, shadowOf(login).getNextStartedActivity());
        // The register action opens the verify screen in mode 0; the stub keeps each issued code
        // under account.vcodes, keyed by phone number.
        assertEquals(0, register.mode);
        register.usernameEdit.setText("13900000002");
        register.onActionGetVcode(null);
        UiWait.until(() -> account().path("vcodes").has("13900000002"));
        register.passwordEdit.setText("newpass1");
        // Prefixing the issued code with x makes it certainly wrong, so the first submit must fail
        // with the wrong-code message before the real code is tried.
        register.vcodeEdit.setText("x" + account().path("vcodes").path("13900000002").asText());
        register.onActionSubmit(null);
        UiWait.until(() -> register.errorText.getText().toString().equals(register.getString(R.string.user_msg_vcode_wrong)));
        register.vcodeEdit.setText(account().path("vcodes").path("13900000002").asText());
        register.onActionSubmit(null);
        UiWait.until(register::isFinishing);
        // The stub creates the user with the submitted password, which is read back from the store
        // to confirm the registration.
        assertEquals("newpass1", account().path("users").path("13900000002").path("password").asText());

        login.usernameEdit.setText("13900000002");
        // The reset action carries the typed username into the verify screen, so the code request
        // needs no retyping.
        login.onActionReset(null);
        UserVerifyActivity reset = open(UserVerifyActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("13900000002", reset.usernameEdit.getText().toString());
        reset.onActionGetVcode(null);
        UiWait.until(() -> account().path("vcodes").has("13900000002"));
        reset.passwordEdit.setText("other-pass");
        reset.vcodeEdit.setText(account().path("vcodes").path("13900000002").asText());
        reset.onActionSubmit(null);
        UiWait.until(reset::isFinishing);
        // A login with the new password shows that the reset replaced the stored one.
        loginWith("13900000002", "other-pass");
        UiWait.until(login::isFinishing);
    }

    /**
     * path returns a missing node instead of null for absent keys, so waits can poll has on vcodes
     * before any code exists without a null check.
     */
    JsonNode account() {
        return gateway.store.path("account");
    }
}
