/*
 * Runs the account registration screen, where the user enters a phone number or email, may request
 * a verification code, types a password twice and accepts the protocol before submitting. Every
 * click goes through the single onClick switch. That switch checks the account with InputValidator
 * and fills a parameter list for RequestDispatcher, sending request type 2010 for a code and 2011
 * to register. Replies reach NetMessage once onResume has registered this activity with
 * BridgeService, and a zero result for 2011 runs RegisterSuccessRunnable on the UI thread.
 * AppConfig.logEnabled picks both the field layout set up in initViews and which of two submit
 * paths runs.
 */
package com.welnorex.cleanrobot.ui.login;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.CodeCountDownTimer;
import com.welnorex.cleanrobot.util.InputValidator;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegisterUser extends BaseActivity {
    static final String TAG = "Robot/" + ActivityRegisterUser.class.getSimpleName();

    private TextView register_tv_login;
    private LinearLayout ll_back;
    private EditText register_psw_edt_account, register_psw_edt_code;
    private TextView register_psw_txt_get_code;
    Button register_psw_btn;
    /**
     * Re-read and trimmed from the account field on each code request and each submit, so
     * getAuthCode sends the value read by the click that called it.
     */
    private String userName = "";
    private String edit_code = "";
    EditText register_login_psw_edt_psw;
    EditText register_login_psw_edt_psw_again;
    private String psw_again = "";
    private String psw;
    private ImageView register_login_psw_img_eye, register_login_psw_img_eye_again;
    /**
     * true means the matching password field masks its text; each eye click swaps the icon and
     * transformation, then flips its flag.
     */
    private boolean isHidden = true, isHidden_Again = true;
    String lan;
    private LinearLayout register_psw_ll_find_psw, register_psw_ll_find_psw_again;
    private RelativeLayout register_user_error;
    /**
     * Created in initViews only when AppConfig.logEnabled is true; started by getAuthCode after a
     * code request goes out, and cancelled and cleared in onDestroy.
     */
    private CodeCountDownTimer timeCount;
    /**
     * Starts true, so the protocol counts as accepted and the submit button stays enabled until
     * the agree icon is tapped; each tap flips this flag and the button's enabled state together.
     */
    public boolean FLAG_SURE = true;
    private ImageView img_sure_protocol;
    private TextView tv_sure_protocol;

    @Override
    protected void initViews() {
        // The layout is inflated first so the findView lookups below have views to find.
        setContentView(R.layout.activity_register_user);
        register_tv_login = (TextView) findView(R.id.register_tv_login);
        register_psw_edt_account = (EditText) findView(R.id.register_psw_edt_account);
        register_psw_edt_code = (EditText) findView(R.id.register_psw_edt_code);
        register_psw_txt_get_code = (TextView) findView(R.id.register_psw_txt_get_code);
        register_psw_btn = (Button) findView(R.id.register_psw_btn);
        ll_back = (LinearLayout) findView(R.id.register_ll_back);
        register_login_psw_edt_psw = (EditText) findView(R.id.register_login_psw_edt_psw);
        register_login_psw_img_eye = (ImageView) findView(R.id.register_login_psw_img_eye);
        register_login_psw_edt_psw_again = (EditText) findView(R.id.register_login_psw_edt_psw_again);
        register_login_psw_img_eye_again = (ImageView) findView(R.id.register_login_psw_img_eye_again);
        register_user_error = (RelativeLayout) findView(R.id.register_user_error);
        register_psw_ll_find_psw = (LinearLayout) findView(R.id.register_psw_ll_find_psw);
        img_sure_protocol = (ImageView) findView(R.id.img_sure_protocol);
        tv_sure_protocol = (TextView) findView(R.id.tv_sure_protocol);

        // With logEnabled, the account hint covers phone or email, the code timer is created, and
        // register_psw_ll_find_psw and line4 are shown. Otherwise the account icon and hint change
        // and register_psw_ll_find_psw becomes INVISIBLE, which keeps its space in the layout. The
        // confirm password field is made visible in both branches.
        if (AppConfig.logEnabled) {
            // Guarded so a repeated initViews reuses the timer already bound to the get-code text
            // view.
            if (timeCount == null) {
                timeCount = new CodeCountDownTimer(this, register_psw_txt_get_code);
            }
            register_psw_edt_account.setHint(R.string.hint_account);
            register_login_psw_edt_psw_again.setVisibility(View.VISIBLE);
            register_psw_ll_find_psw.setVisibility(View.VISIBLE);
            findViewById(R.id.line4).setVisibility(View.VISIBLE);
        } else { //海外
            ((ImageView) findViewById(R.id.register_iv_account)).setImageResource(R.drawable.icon_code);
            register_psw_edt_account.setHint(R.string.hint_account_en);
            register_psw_ll_find_psw.setVisibility(View.INVISIBLE);
            register_login_psw_edt_psw_again.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume so replies to requests sent from this screen are delivered to its
        // NetMessage.
        BridgeService.setMessageCallbackInterface(this);
        // Cursors move to the end of any text kept across the pause, and both password fields take
        // the account field's typeface. The eye toggles below set that typeface again after each
        // transformation change.
        register_psw_edt_account.setSelection(register_psw_edt_account.getText().toString().length());
        register_login_psw_edt_psw.setSelection(register_login_psw_edt_psw.getText().toString().length());
        register_login_psw_edt_psw_again.setSelection(register_login_psw_edt_psw_again.getText().toString().length());
        register_login_psw_edt_psw.setTypeface(register_psw_edt_account.getTypeface());
        register_login_psw_edt_psw_again.setTypeface(register_psw_edt_account.getTypeface());
    }

    @Override
    protected void setListeners() {
        register_tv_login.setOnClickListener(this);
        register_psw_txt_get_code.setOnClickListener(this);
        register_psw_btn.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        register_login_psw_img_eye.setOnClickListener(this);
        register_login_psw_img_eye_again.setOnClickListener(this);
        img_sure_protocol.setOnClickListener(this);
        tv_sure_protocol.setOnClickListener(this);
        // Each watcher and focus listener is built with this activity as its only argument, the
        // same pattern FindPsdTextWatcher uses to reach the fields of its own activity.
        register_psw_edt_account.addTextChangedListener(new RegisterUserTextWatcher(this));
        register_login_psw_edt_psw.addTextChangedListener(new RegisterPswTextWatcher(this));
        register_psw_edt_code.addTextChangedListener(new RegisterCodeTextWatcher(this));
        register_login_psw_edt_psw_again.addTextChangedListener(new RegisterPswAgainTextWatcher(this));
        register_login_psw_edt_psw.setOnFocusChangeListener(new RegisterPswFocusListener(this));
        register_login_psw_edt_psw_again.setOnFocusChangeListener(new RegisterPswAgainFocusListener(this));
    }


    @Override
    public void onClick(View v) {
        // Every view registered in setListeners lands here, and back and the login link both just
        // finish the screen. An id not listed falls through with no effect.
        switch (v.getId()) {
            case R.id.register_ll_back:
            case R.id.register_tv_login:
                finish();
                break;
            case R.id.register_login_psw_img_eye:
                // isHidden true means masked, so a tap shows plain text with the open-eye icon and
                // the next tap restores the dot mask. The cursor is then put back at the end of
                // the text.
                if (!isHidden) {
                    register_login_psw_img_eye.setImageResource(R.drawable.icon_hide_psw);
                    register_login_psw_edt_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_login_psw_edt_psw.setTypeface(register_psw_edt_account.getTypeface());
                } else {
                    register_login_psw_img_eye.setImageResource(R.drawable.icon_show_psw);
                    register_login_psw_edt_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_login_psw_edt_psw.setTypeface(register_psw_edt_account.getTypeface());
                }
                register_login_psw_edt_psw.setSelection(register_login_psw_edt_psw.getText().toString().length());
                isHidden = !isHidden;
                break;
            case R.id.register_login_psw_img_eye_again:
                // Same toggle as the first eye, applied to the confirm field with its own
                // isHidden_Again flag.
                if (!isHidden_Again) {
                    register_login_psw_img_eye_again.setImageResource(R.drawable.icon_hide_psw);
                    register_login_psw_edt_psw_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_login_psw_edt_psw_again.setTypeface(register_psw_edt_account.getTypeface());
                } else {
                    register_login_psw_img_eye_again.setImageResource(R.drawable.icon_show_psw);
                    register_login_psw_edt_psw_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_login_psw_edt_psw_again.setTypeface(register_psw_edt_account.getTypeface());
                }
                register_login_psw_edt_psw_again.setSelection(register_login_psw_edt_psw_again.getText().toString().length());
                isHidden_Again = !isHidden_Again;
                break;
            case R.id.register_psw_txt_get_code:  //发送验证码
                // The account is trimmed, so surrounding spaces never reach validation or the
                // request.
                userName = register_psw_edt_account.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.getInstance().showToast(getString(R.string.account_not_null));
                } else if (InputValidator.looksLikeEmail(userName)) {
                    if (InputValidator.isValidEmail(userName)) {
                        Log.i(TAG, "_login;;;   login_tv_codes---------- 2 username = " + userName);
                        // The second request entry is 2 for an email account and 1 for a phone
                        // number.
                        getAuthCode(2);
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_email));
                    }
                } else if (InputValidator.isValidPhone(userName)) { //是手机号
                    Log.i(TAG, "_login;;;   login_tv_codes----------");
                    getAuthCode(1);
                } else {
                    Log.i(TAG, "_login;;;  手机号码错误");
                    ToastUtil.getInstance().showToast(getString(R.string.input_correct_number));
                }
                break;
            // Keeps the agree icon, the protocol text colour and the submit button's enabled state
            // in step with FLAG_SURE.
            case R.id.img_sure_protocol:
                if (!FLAG_SURE) {
                    img_sure_protocol.setImageResource(R.drawable.icon_agree);
                    tv_sure_protocol.setTextColor(getResources().getColor(R.color.color_text_blue));
                    register_psw_btn.setEnabled(true);
                    FLAG_SURE = true;
                } else {
                    img_sure_protocol.setImageResource(R.drawable.icon_agree_disable);
                    tv_sure_protocol.setTextColor(getResources().getColor(R.color.color_text_shadow));
                    register_psw_btn.setEnabled(false);
                    FLAG_SURE = false;
                }
                break;
            case R.id.tv_sure_protocol:
                startActivity(new Intent(ActivityRegisterUser.this, ActivityProtocol.class));
                break;
            case R.id.register_psw_btn: //提交注册
                // The account check mirrors the code-request branch. A failing account returns
                // before any password is read for validation.
                userName = register_psw_edt_account.getText().toString().trim();
                psw = register_login_psw_edt_psw.getText().toString().trim();
                psw_again = register_login_psw_edt_psw_again.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.getInstance().showToast(getString(R.string.account_not_null));
                    return;
                } else if (InputValidator.looksLikeEmail(userName)) {
                    if (!InputValidator.isValidEmail(userName)) {
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_email));
                        return;
                    }
                } else if (!InputValidator.isValidPhone(userName)) {
                    ToastUtil.getInstance().showToast(getString(R.string.input_correct_number));
                    return;
                }
                // With logEnabled, four checks must pass before request 2011 is sent: a non-empty
                // password, at least six characters in both fields, identical entries and a
                // non-empty code. Each failure shows one message and sends nothing.
                if (AppConfig.logEnabled) {
                    edit_code = register_psw_edt_code.getText().toString().trim();
                    if (!TextUtils.isEmpty(psw)) {
                        // Lengths are measured after trimming, so "  12345  " counts as 5 and gets
                        // the length toast. An empty confirm field has length 0 and fails here
                        // too.
                        if (psw.length() < 6 || psw_again.length() < 6) {
                            ToastUtil.getInstance().showToast(getString(R.string.psw_length));
                        } else if (!TextUtils.equals(psw, psw_again)) {
                            // A mismatch is shown inline in register_user_error rather than as a
                            // toast.
                            errorPswTip(getResources().getString(R.string.new_psw_error));
                        } else {
                            // The shared pending list is reset, then filled in the order account,
                            // password, code, modelCode and language flag.
                            ArrayList<String> params_register = RequestDispatcher.getInstance().resetPendingParams();
                            params_register.add(userName);
                            params_register.add(psw);

                            // An empty code stops the send and shows the hint_code toast instead.
                            if (!TextUtils.isEmpty(edit_code)) {
                                params_register.add(edit_code);
                                params_register.add("" + AppConfig.modelCode);
                                // The language flag is "1" for zh and "2" for en. For any other
                                // language no flag is added and the list has four entries.
                                String lan = LanguageHelper.getLanguage(this);
                                if (lan.equals("zh")) {
                                    params_register.add("1");
                                }
                                if (lan.equals("en")) {
                                    params_register.add("2");
                                }
                                Log.d(TAG, "_login;;;   onClick: " + userName + "code  " + edit_code);
                                RequestDispatcher.getInstance().sendRequest(this, 2011, params_register);
                            } else {
                                ToastUtil.getInstance().showToast(getString(R.string.hint_code));
                            }
                        }
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.psw_not_null));
                    }
                } else {
                    // Without logEnabled only email accounts get through. A phone number that
                    // passed the earlier check reaches the final else and gets the email error.
                    if (InputValidator.looksLikeEmail(userName)) {
                        if (!InputValidator.isValidEmail(userName)) {
                            ToastUtil.getInstance().showToast(getString(R.string.input_correct_email));
                        } else {
                            // Here both password fields must be non-empty before the length test
                            // runs.
                            if (!TextUtils.isEmpty(psw) && !TextUtils.isEmpty(psw_again)) {
                                if (psw.length() < 6 || psw_again.length() < 6) {
                                    ToastUtil.getInstance().showToast(getString(R.string.psw_length));
                                } else if (!TextUtils.equals(psw, psw_again)) {
                                    errorPswTip(getResources().getString(R.string.new_psw_error));
                                } else {
                                    ArrayList<String> params_register = RequestDispatcher.getInstance().resetPendingParams();
                                    params_register.add(userName);
                                    params_register.add(psw);
                                    // The code slot is sent as an empty string, so the later
                                    // entries keep the same positions as on the logEnabled path.
                                    params_register.add("");
                                    params_register.add("" + AppConfig.modelCode);
                                    String lan = LanguageHelper.getLanguage(this);
                                    if (lan.equals("zh")) {
                                        params_register.add("1");
                                    }
                                    if (lan.equals("en")) {
                                        params_register.add("2");
                                    }
                                    Log.d(TAG, "_login;;;   onClick: " + userName);
                                    RequestDispatcher.getInstance().sendRequest(this, 2011, params_register);
                                }
                            } else {
                                ToastUtil.getInstance().showToast(getString(R.string.psw_not_null));
                            }
                        }
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_email));
                    }
                }
                break;

        }
    }

    @Override
    public void NetMessage(int type, int operator, String msg, byte[] jsonByte, int len) {
        // rsp is read only after the base NetMessage returns, and a null rsp leaves this method
        // doing nothing.
        super.NetMessage(type, operator, msg, jsonByte, len);
        Log.d(TAG, "_login;;;  NetMessage: json数据回调");
        if (rsp != null) {
            // Only a zero result for type 2011 is acted on. A zero result for the 2010 code
            // request passes through the switch untouched.
            if (rsp.getResult() == 0) {
                switch (type) {
                    case 2011:
                        // Posted with runOnUiThread so the success work runs on the main thread.
                        runOnUiThread(new RegisterSuccessRunnable(this));
                        break;
                }
            } else {
                Log.e(TAG, "rsp.Result = " + rsp.getResult() + " rsp.getErrstr() = " + rsp.getErrstr());
                // Any non-zero result, for either request type, logs the error and posts
                // RegisterUserResultHandler through the dispatcher's handler.
                RequestDispatcher.getInstance().handler.post(new RegisterUserResultHandler(this));
            }
        }

    }

    /**
     * type comes from onClick: 1 for a phone number, 2 for an email. With no network only a toast
     * is shown; otherwise the request goes out first, then the countdown starts and any inline
     * password error is cleared.
     */
    private void getAuthCode(int type) {
        if (NativeCaller.NetConnctStatus()) {
            // A fresh list is built here, unlike the register path, which refills the dispatcher's
            // list from resetPendingParams. Entries are account, type, modelCode and an optional
            // language flag.
            List<String> params_code = new ArrayList<>();
            params_code.add(userName);
            params_code.add(String.valueOf(type));
            params_code.add(AppConfig.modelCode);
            String lan = LanguageHelper.getLanguage(this);
            if (lan.equals("zh")) {
                params_code.add("1");
            }
            if (lan.equals("en")) {
                params_code.add("2");
            }
            RequestDispatcher.getInstance().sendRequest(this, 2010, params_code);
            timeCount.start();
            removeErrorPswTip();
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.please_check_net));
        }
    }

    /**
     * Clears register_user_error, then adds one red, full-width TextView holding str, so repeated
     * calls show only the latest message. If register_user_error is null, the addView call throws
     * and the catch ends the call with nothing shown.
     */
    final void errorPswTip(String str) {
        Log.e(TAG, "errorPswTip----");
        try {
            Log.e(TAG, "errorPswTip----");
            if (register_user_error != null) {
                int childNum = register_user_error.getChildCount();
                if (childNum > 0) {
                    register_user_error.removeAllViews();
                }
            }
            TextView textView = new TextView(this);
            textView.setText(str);
            textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            RelativeLayout.LayoutParams mActivityLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            register_user_error.addView(textView, 0, mActivityLayoutParams);
        } catch (Exception ex) {

        }
    }

    /**
     * Empties the error area, and does nothing when it is null or has no children. Called after a
     * code request is sent and by the field helpers built in setListeners.
     */
    final void removeErrorPswTip() {
        if (register_user_error != null) {
            int childNum = register_user_error.getChildCount();
            if (childNum > 0) {
                register_user_error.removeAllViews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "_login;;;   onDestroy:   ActivityRegisterUser ");
        super.onDestroy();
        // The timer is cancelled so its ticks stop once the screen is gone. Clearing the field
        // lets initViews create a new one if it runs again.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

}
