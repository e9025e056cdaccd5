/*
 * Runs the change-password screen, where the user types the old password, a new one and the new
 * one again, and the text watchers enable submit only once the fields they check are longer than
 * five characters. On submit, changePsw compares the trimmed new and repeated passwords. It then
 * either shows an inline error or sends request 2005 through RequestDispatcher with the old and
 * new password. Replies come back to NetMessage, which onResume registers with BridgeService, and
 * they are turned into UI work through runOnUiThread. The views are package-private fields so that
 * the watcher, focus and runnable classes in this package can read and change them.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.login.ActivityFindPsd;

import java.util.ArrayList;

/**
 * action: provide user change password function
 *
 */
public class ActivityUserCenterPswSetting extends BaseActivity {
    /**
     * PswChangeSuccessRunnable also uses this as its log tag.
     */
    static final String TAG = "Robot/" + ActivityUserCenterPswSetting.class.getSimpleName();
    /**
     * These fields are package-private because the watchers read the edit texts and change
     * submitButton and change_psw_error.
     */
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText setting_et_new_psw_again;
    Button submitButton;
    TextView change_psw_error;
    private ImageView login_psw_img_eye;
    private ImageView setting_iv_new_psw_again_eye;
    private TextView psw_tv_forget;
    private LinearLayout ll_back;

    /**
     * True while the new password is masked, and each eye click flips it, so the first click shows
     * the text.
     */
    private boolean isHidden = true;
    /**
     * Same as isHidden, but for the repeated-password field.
     */
    private boolean isAgainHidden = true;

    /**
     * init view
     */
    @Override
    protected void initViews() {
        Log.d(TAG, "initViews: 用户中心    修改密码");
        // The layout is set before init because init looks up each view in it, and findViewById
        // would return null without it.
        setContentView(R.layout.activity_psw_setting);
        RobotApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * init data when resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so that BridgeService messages reach this screen's NetMessage
        // while it is in front.
        BridgeService.setMessageCallbackInterface(this);
        // Puts each caret after any restored text, so a 7-character text gets selection 7.
        oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString().length());
        newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
        setting_et_new_psw_again.setSelection(setting_et_new_psw_again.getText().toString().length());
        //设置EditText字体
        oldPasswordEdit.setTypeface(psw_tv_forget.getTypeface());
        newPasswordEdit.setTypeface(psw_tv_forget.getTypeface());
        setting_et_new_psw_again.setTypeface(psw_tv_forget.getTypeface());
    }

    /**
     * add all view`s listeners
     */
    @Override
    protected void setListeners() {
        // All clicks go to this activity's onClick. The fields used here are set in init, so
        // initViews must have run first.
        login_psw_img_eye.setOnClickListener(this);
        setting_iv_new_psw_again_eye.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        psw_tv_forget.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    /**
     * action: control all view click events
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: //back button
                finish();
                break;
            case R.id.net_setting_btn: //submit button
                //judge if confirm password is equal with input password
                changePsw();
                break;
            // This eye button toggles the new-password field, not the old one.
            case R.id.login_psw_img_eye:
                // When isHidden is false the text is shown, so this branch masks it again and sets
                // the hide icon.
                if (!isHidden) {
                    login_psw_img_eye.setImageResource(R.drawable.icon_hide_psw);
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    login_psw_img_eye.setImageResource(R.drawable.icon_show_psw);
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation can move the caret, so it is put back at the end of
                // the text.
                newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                isHidden = !isHidden;
                break;
            // Same toggle as above, for the repeated password and isAgainHidden.
            case R.id.setting_iv_new_psw_again_eye:
                if (!isAgainHidden) {
                    setting_iv_new_psw_again_eye.setImageResource(R.drawable.icon_hide_psw);
                    setting_et_new_psw_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    setting_iv_new_psw_again_eye.setImageResource(R.drawable.icon_show_psw);
                    setting_et_new_psw_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                setting_et_new_psw_again.setSelection(setting_et_new_psw_again.getText().toString().length());
                isAgainHidden = !isAgainHidden;
                break;
            case R.id.psw_tv_forget:
                // This screen is not finished here, so going back returns to it.
                startActivity(new Intent(this, ActivityFindPsd.class));
                break;
        }
    }

    /**
     * message callback
     */
    @Override
    public void NetMessage(int msgId, int result, String err, byte[] reqJudge, int reqLen) {
        // rsp is inherited from BaseActivity and is checked for null after the base handling.
        super.NetMessage(msgId, result, err, reqJudge, reqLen);
        if (rsp != null) {
            // A non-zero result is handled for any msgId. Only 10003 gets a visible reaction, and
            // other codes are only logged.
            if (rsp.getResult() != 0) {
                Log.d(TAG, "result != 0 rsp.getErrstr() = " + rsp.getErrstr());
                switch (rsp.getResult()) {
                    case 10003: //原密码错误
                        // Views must be changed on the UI thread, so the error is shown through
                        // runOnUiThread.
                        runOnUiThread(new OldPswErrorRunnable(this));
                        break;
                }
            } else {
                // Only a zero result reaches this branch, so 2005, the id changePsw sends, means
                // the change succeeded.
                switch (msgId) {
                    case 2005: //设置修改密码

                        if (rsp.getResult() == 0) {
                            runOnUiThread(new PswChangeSuccessRunnable(this));
                        }
                        break;
                }
            }
        }
    }

    /**
     * init all view`s data and listeners
     */
    private void init() {
        // The old password is read from wifi_device_et_ssid and the new one from
        // wifi_device_et_new_psw.
        oldPasswordEdit = (EditText) findViewById(R.id.wifi_device_et_ssid);
        newPasswordEdit = (EditText) findViewById(R.id.wifi_device_et_new_psw);
        setting_et_new_psw_again = (EditText) findViewById(R.id.setting_et_new_psw_again);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        psw_tv_forget = (TextView) findViewById(R.id.psw_tv_forget);
        login_psw_img_eye = (ImageView) findViewById(R.id.login_psw_img_eye);
        setting_iv_new_psw_again_eye = (ImageView) findViewById(R.id.setting_iv_new_psw_again_eye);
        submitButton = (Button) findViewById(R.id.net_setting_btn);
        change_psw_error = (TextView) findViewById(R.id.change_psw_error);

        // The three password fields each get a watcher that sets whether submit is enabled. The
        // new field also warns on focus loss when it is shorter than six characters.
        oldPasswordEdit.addTextChangedListener(new OldPswWatcher(this));
        newPasswordEdit.setOnFocusChangeListener(new NewPswFocusListener(this));
        newPasswordEdit.addTextChangedListener(new NewPswWatcher(this));
        setting_et_new_psw_again.addTextChangedListener(new AgainPswWatcher(this));
    }

    /**
     * judge if confirm password is equal with input password
     * action:
     * 1. if confirmed then send change password request
     * 2. else, show error message
     */
    private void changePsw() {
        Log.d(TAG, "changePsw: 修改密码");
        // Both texts are trimmed before comparing, so "abc123 " matches "abc123". Two empty fields
        // also match.
        if (TextUtils.equals(setting_et_new_psw_again.getText().toString().trim(), newPasswordEdit.getText().toString().trim())) {
            // sendRequest sends the list returned by resetPendingParams. The old password goes
            // first and the new one second.
            ArrayList<String> params = RequestDispatcher.getInstance().resetPendingParams();
            params.add(oldPasswordEdit.getText().toString().trim());//原来密码
            // The repeated text is sent as the new password, which at this point equals the new
            // field after trimming.
            params.add(setting_et_new_psw_again.getText().toString().trim());//新密码
            RequestDispatcher.getInstance().sendRequest(this, 2005, params);
        } else {
            // The error stays visible until a watcher hides it on the next edit of any of the
            // three password fields.
            change_psw_error.setVisibility(View.VISIBLE);
            change_psw_error.setText(getResources().getString(R.string.new_psw_error));
        }
    }
}
