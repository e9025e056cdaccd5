/*
 * Runs each account job through the app's own screens, typing into fields and clicking controls.
 * Host starts activities and advances the app, while CloudAccounts holds the accounts, the sent
 * codes and the session events on the far side. setUp resets StandIn, sets
 * ActivityWelcome.FLAG_SURE and makes a fresh Host, so no account or open screen carries over
 * between tests. Outcomes are read back from error tips, toasts, dialogs, CloudAccounts and the
 * saved preferences.
 */
package com.welnorex.cleanrobot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityMenuSetting;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmail;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterBingdEmailCode;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenterPswSetting;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;
import com.welnorex.cleanrobot.ui.login.ActivityFindPswSendCode;
import com.welnorex.cleanrobot.ui.login.ActivityPrivacyPolicy;
import com.welnorex.cleanrobot.ui.login.ActivityProtocol;
import com.welnorex.cleanrobot.ui.login.ActivityRegisterUser;
import com.welnorex.cleanrobot.ui.login.ActivityReset;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.cleanrobot.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import launcher.Host;
import standin.CloudAccounts;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from its screen through the real controls against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Account number used by every test that seeds an account.
     */
    static final String PHONE = "13800000001";
    Application app;
    Host host;

    @Before
    public void setUp() {
        StandIn.reset();
        ActivityWelcome.FLAG_SURE = true;
        app = RuntimeEnvironment.getApplication();
        host = new Host();
    }

    Activity open(Class<? extends Activity> cls) {
        // Starts the activity through the host and returns what the host hands back.
        return host.start(new Intent(app, cls));
    }

    void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Fails the test if the control is disabled or has no click listener, since performClick
     * returns false then.
     */
    void press(Activity a, int id) {
        assertTrue(a.findViewById(id).isEnabled());
        assertTrue(a.findViewById(id).performClick());
        // Lets the work started by the click run before the caller checks anything.
        host.run(200);
    }

    String tip(Activity a, int id) {
        // Error boxes hold their message as the first child TextView; an empty box reads as "".
        ViewGroup box = a.findViewById(id);
        return box.getChildCount() == 0 ? "" : ((TextView) box.getChildAt(0)).getText().toString();
    }

    /**
     * Keeps the first five characters and swaps the sixth between '0' and '1', so 123450 becomes
     * 123451 and 123456 becomes 123450; the code must be at least six characters long.
     */
    static String wrong(String code) {
        return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
    }

    /** Logs in through the welcome screen's password tab. */
    Activity logIn(String account, String password) {
        Activity welcome = open(ActivityWelcome.class);
        type(welcome, R.id.login_psw_edt_account, account);
        type(welcome, R.id.login_psw_edt_psw, password);
        press(welcome, R.id.fragment_psw_btn_login);
        // Waits up to 3000 for the device list and returns it, so callers can go on from that
        // screen.
        return host.runUntil(ActivityDeviceList.class, 3000);
    }

    @Test
    public void registerWithCode() {
        Activity reg = open(ActivityRegisterUser.class);
        type(reg, R.id.register_psw_edt_account, "anna@example.com");
        // Asking for a code makes CloudAccounts hold it under the address, where mailbox reads it.
        press(reg, R.id.register_psw_txt_get_code);
        type(reg, R.id.register_psw_edt_code, wrong(CloudAccounts.mailbox("anna@example.com")));
        type(reg, R.id.register_login_psw_edt_psw, "flower7");
        type(reg, R.id.register_login_psw_edt_psw_again, "flower7");
        press(reg, R.id.register_psw_btn);
        // A wrong code keeps the user on the form and shows the retry tip.
        assertEquals(reg.getString(R.string.error_code_input_again), tip(reg, R.id.register_user_error));

        type(reg, R.id.register_psw_edt_code, CloudAccounts.mailbox("anna@example.com"));
        press(reg, R.id.register_psw_btn);
        // The right code closes the form and creates the account with the typed password.
        assertTrue(reg.isFinishing());
        assertEquals("flower7", CloudAccounts.password("anna@example.com"));
    }

    @Test
    public void passwordLoginShowsErrorThenSavesUser() {
        int uid = CloudAccounts.addAccount(PHONE, "secret1");
        Activity welcome = open(ActivityWelcome.class);
        type(welcome, R.id.login_psw_edt_account, PHONE);
        type(welcome, R.id.login_psw_edt_psw, "wrong12");
        press(welcome, R.id.fragment_psw_btn_login);
        // A wrong password for a known account gets its own tip.
        assertEquals(welcome.getString(R.string.error_psw), tip(welcome, R.id.error_code_psw));

        type(welcome, R.id.login_psw_edt_psw, "secret1");
        press(welcome, R.id.fragment_psw_btn_login);
        host.runUntil(ActivityDeviceList.class, 3000);
        // A successful login saves the uid, a user record holding a token, and the number under
        // "mobile" in appConfigue.
        assertEquals(uid, PrefsUtil.getInt2(app, "user_info", "uid", -1));
        assertTrue(PrefsUtil.getString2(app, "user_info", "user").contains("\"token\""));
        assertEquals(PHONE, PrefsUtil.getString2(app, "appConfigue", "mobile"));
    }

    @Test
    public void loginFailuresShowTheirTips() {
        CloudAccounts.addAccount(PHONE, "secret1");
        Activity welcome = open(ActivityWelcome.class);
        type(welcome, R.id.login_psw_edt_account, "13900000002");
        type(welcome, R.id.login_psw_edt_psw, "secret1");
        press(welcome, R.id.fragment_psw_btn_login);
        // An unknown number gets the user-not-exists tip, not the wrong-password one.
        assertEquals(welcome.getString(R.string.user_not_exists), tip(welcome, R.id.error_code_psw));
        type(welcome, R.id.login_psw_edt_account, PHONE);
        // Six wrong passwords in a row end on the too-many-times tip.
        for (int i = 0; i < 6; i++) {
            type(welcome, R.id.login_psw_edt_psw, "wrong1" + i);
            press(welcome, R.id.fragment_psw_btn_login);
        }
        assertEquals(welcome.getString(R.string.error_too_many_times), tip(welcome, R.id.error_code_psw));

        ((CommonTabLayout) welcome.findViewById(R.id.welcome_tl_2)).getChildAt(1).performClick();
        // On the code tab, a code typed without first asking for one gets the code-not-exist tip.
        type(welcome, R.id.login_code_edt_account, PHONE);
        type(welcome, R.id.login_code_edt_code, "123456");
        press(welcome, R.id.fragment_find_psw_btn_code);
        assertEquals(welcome.getString(R.string.error_code_not_exist), tip(welcome, R.id.error_code));
    }

    @Test
    public void codeLogin() {
        CloudAccounts.addAccount(PHONE, "secret1");
        Activity welcome = open(ActivityWelcome.class);
        ((CommonTabLayout) welcome.findViewById(R.id.welcome_tl_2)).getChildAt(1).performClick();
        type(welcome, R.id.login_code_edt_account, PHONE);
        // Here a code is requested first, so a wrong one gets the retry tip and the right one logs
        // in.
        press(welcome, R.id.login_code_txt_get_code);
        type(welcome, R.id.login_code_edt_code, wrong(CloudAccounts.mailbox(PHONE)));
        press(welcome, R.id.fragment_find_psw_btn_code);
        assertEquals(welcome.getString(R.string.error_code_input_again), tip(welcome, R.id.error_code));

        type(welcome, R.id.login_code_edt_code, CloudAccounts.mailbox(PHONE));
        press(welcome, R.id.fragment_find_psw_btn_code);
        host.runUntil(ActivityDeviceList.class, 3000);
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        CloudAccounts.addAccount(PHONE, "secret1");
        Activity find = open(ActivityFindPsd.class);
        type(find, R.id.login_find_psw_edt_account, PHONE);
        press(find, R.id.find_psw_btn_next);
        // Each step waits for the next screen: the number leads to the code screen, and the code
        // leads to the reset screen.
        Activity sendCode = host.runUntil(ActivityFindPswSendCode.class, 2000);
        type(sendCode, R.id.find_psw_edt_code, CloudAccounts.mailbox(PHONE));
        press(sendCode, R.id.find_psw_btn_next);
        Activity reset = host.runUntil(ActivityReset.class, 2000);
        type(reset, R.id.reset_login_psw_edt_psw, "newpass8");
        type(reset, R.id.reset_login_psw_edt_psw_again, "newpass8");
        press(reset, R.id.reset_fragment_psw_btn_login);
        // The reset is confirmed in a dialog before the app goes back to the welcome screen.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick());
        host.runUntil(ActivityWelcome.class, 2000);
        assertEquals("newpass8", CloudAccounts.password(PHONE));
        // The old password is gone, and the new one logs in.
        logIn(PHONE, "newpass8");
    }

    @Test
    public void termsAndPrivacyPolicy() throws Exception {
        Activity welcome = open(ActivityWelcome.class);
        TextView terms = welcome.findViewById(R.id.tv_sure_protocol);
        // Tapping the agreement text itself opens the terms page.
        press(welcome, R.id.tv_sure_protocol);
        Activity protocol = host.runUntil(ActivityProtocol.class, 1000);
        assertTrue(((TextView) protocol.findViewById(R.id.tv_protocol)).getText().toString().contains("Placeholder"));
        press(protocol, R.id.ll_back);

        // The second clickable span in the same text opens the privacy policy.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[1].onClick(terms);
        Activity privacy = host.runUntil(ActivityPrivacyPolicy.class, 1000);
        String url = shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/protocol/userPrivacy_en.html", url);
        // Removing the asset prefix gives the path AssetManager.open takes, so this fails if the
        // page is missing from the assets.
        assertNotNull(app.getAssets().open(url.substring("file:///android_asset/".length())));
    }

    @Test
    public void savedLoginGoesFromSplashToDeviceList() {
        CloudAccounts.addAccount(PHONE, "secret1");
        logIn(PHONE, "secret1");
        // A fresh Host launched from the start screen acts as a new process that finds the saved
        // login; it is given a longer wait of 20000.
        host = new Host();
        host.launch();
        host.runUntil(ActivityDeviceList.class, 20000);
    }

    @Test
    public void kickedOutExpiredAndControlTaken() {
        CloudAccounts.addAccount(PHONE, "secret1");
        logIn(PHONE, "secret1");
        BaseActivity center = (BaseActivity) open(ActivityUserCenter.class);

        CloudAccounts.expireSession();
        host.run(200);
        // An expired session shows the log-in-again toast on the open screen.
        assertEquals(center.getString(R.string.expired_login_again), ShadowToast.getTextOfLatestToast());

        CloudAccounts.takeControlElsewhere();
        host.run(200);
        // Control taken elsewhere opens the device control dialog, and its button goes back to the
        // device list.
        assertTrue(center.deviceCtrlDialog.isShowing());
        center.deviceCtrlDialog.findViewById(R.id.dialog_cp_btn_kik).performClick();
        host.runUntil(ActivityDeviceList.class, 1000);

        // The device list is now the top screen, so the kickout dialog is checked there.
        BaseActivity list = (BaseActivity) host.top();
        CloudAccounts.loginElsewhere(PHONE);
        host.run(200);
        assertTrue(list.userKickoutDialog.isShowing());
        list.userKickoutDialog.findViewById(R.id.dialog_cp_btn_kik).performClick();
        host.runUntil(ActivityWelcome.class, 1000);
        // Confirming the kickout returns to the welcome screen and empties the saved user record.
        assertEquals("", PrefsUtil.getString2(app, "user_info", "user"));
    }

    @Test
    public void userCentreChangePasswordBindAndUnbindEmail() {
        CloudAccounts.addAccount(PHONE, "secret1");
        logIn(PHONE, "secret1");
        Activity center = open(ActivityUserCenter.class);
        // The user centre shows the account number as the user's name.
        assertEquals(PHONE, ((TextView) center.findViewById(R.id.center_nichen)).getText().toString());

        press(center, R.id.center_rl_bangding_mail);
        Activity bind = host.runUntil(ActivityUserCenterBingdEmail.class, 1000);
        type(bind, R.id.bind_edt_email, "anna@example.com");
        press(bind, R.id.btn_get_code);
        Activity code = host.runUntil(ActivityUserCenterBingdEmailCode.class, 1000);
        type(code, R.id.yifasong_email, CloudAccounts.mailbox("anna@example.com"));
        press(code, R.id.btn_get_code);
        // The right code binds the address to the account in CloudAccounts.
        assertEquals("anna@example.com", CloudAccounts.email(PHONE));
        press(code, R.id.ll_back);
        press(bind, R.id.ll_back);
        assertEquals("anna@example.com", ((TextView) center.findViewById(R.id.center_mail_name)).getText().toString());

        press(center, R.id.center_rl_bangding_mail);
        // With an email already bound, the same row asks for confirmation, and confirming unbinds
        // it.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cp_btn_sure_email_warn).performClick());
        host.run(200);
        assertEquals("", CloudAccounts.email(PHONE));
        assertEquals(center.getString(R.string.acct_email_not_bound), ((TextView) center.findViewById(R.id.center_mail_name)).getText().toString());

        press(center, R.id.center_rl_change_psw);
        Activity psw = host.runUntil(ActivityUserCenterPswSetting.class, 1000);
        // The old password goes in wifi_device_et_ssid and the new one twice in the two fields
        // after it; a wrong old password gets the old-password tip.
        type(psw, R.id.wifi_device_et_ssid, "nosuch1");
        type(psw, R.id.wifi_device_et_new_psw, "better9");
        type(psw, R.id.setting_et_new_psw_again, "better9");
        press(psw, R.id.net_setting_btn);
        assertEquals(psw.getString(R.string.old_psw_error), ((TextView) psw.findViewById(R.id.change_psw_error)).getText().toString());
        type(psw, R.id.wifi_device_et_ssid, "secret1");
        press(psw, R.id.net_setting_btn);
        // A successful change goes back to the welcome screen, and the saved record loses its
        // token.
        host.runUntil(ActivityWelcome.class, 1000);
        assertEquals("better9", CloudAccounts.password(PHONE));
        assertFalse(PrefsUtil.getString2(app, "user_info", "user").contains("token"));
    }

    @Test
    public void logOutFromDeviceListAndFromSettingsMenu() {
        CloudAccounts.addAccount(PHONE, "secret1");
        Activity list = logIn(PHONE, "secret1");
        press(list, R.id.devicelist_rl_back);
        // Back on the device list asks whether to log out, and OK logs out.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_btn_ok).performClick());
        host.runUntil(ActivityWelcome.class, 2000);
        assertEquals("", PrefsUtil.getString2(app, "user_info", "user"));

        // A session that has run out can still be ended, and the user logs in again.
        logIn(PHONE, "secret1");
        Activity menu = open(ActivityMenuSetting.class);
        // After the session has expired, logging out from the menu still works.
        CloudAccounts.expireSession();
        host.run(200);
        press(menu, R.id.setting_rl_logout);
        host.runUntil(ActivityWelcome.class, 2000);
        assertEquals("", PrefsUtil.getString2(app, "user_info", "user"));
        logIn(PHONE, "secret1");
    }

    @Test
    public void switchLanguageStoresItAndRefreshesListeningScreens() {
        Activity menu = open(ActivityMenuSetting.class);
        press(menu, R.id.setting_rl_language);
        Activity language = host.runUntil(ActivityLanguage.class, 1000);
        press(language, R.id.setting_tv_chinese);
        assertEquals("zh", PrefsUtil.getString2(app, "appConfigue", "language"));
        // The chosen language's option stops being clickable, while the other one stays clickable.
        assertFalse(language.findViewById(R.id.setting_tv_chinese).isClickable());
        assertTrue(language.findViewById(R.id.setting_tv_english).isClickable());
        // The menu screen opened earlier already shows the new strings without being reopened.
        assertEquals("语言", text(menu, R.id.set_tv_lan));
        assertEquals("设置", text(menu, R.id.set_tv_title));

        CloudAccounts.addAccount(PHONE, "secret1");
        Activity find = open(ActivityFindPsd.class);
        type(find, R.id.login_find_psw_edt_account, PHONE);
        press(find, R.id.find_psw_btn_next);
        // A code sent after the switch uses the Chinese message.
        assertTrue(CloudAccounts.message(PHONE).startsWith("您的验证码是"));

        // A new process starts with the phone's English; the splash applies the stored choice.
        logIn(PHONE, "secret1");
        // English device qualifiers stand for the phone's language in the new process.
        RuntimeEnvironment.setQualifiers("en-rUS");
        host = new Host();
        host.launch();
        Activity list = host.runUntil(ActivityDeviceList.class, 20000);
        // The device list title comes up in Chinese, so the stored choice wins over the device
        // language.
        assertEquals("添加机器人", text(list, R.id.devicelist_tv_title_text));

        menu = open(ActivityMenuSetting.class);
        press(menu, R.id.setting_rl_language);
        press(host.runUntil(ActivityLanguage.class, 1000), R.id.setting_tv_english);
        // Switching back to English refreshes the open menu to English.
        assertEquals("Settings", text(menu, R.id.set_tv_title));
    }

    /**
     * Reads a TextView's current text as a plain String.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
