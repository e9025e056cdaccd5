/*
 * Runs the password reset screen, which is started with an account and a verification code in the
 * intent extras "number" and "code". The user types the new password twice, with an eye toggle on
 * each field. onClick checks that both entries are non-empty and equal, then sends request type
 * 2006 through RequestDispatcher. onResume registers the screen with BridgeService so NetMessage
 * receives the reply. A zero result runs ResetSuccessRunnable on the UI thread, and any non-zero
 * result posts ResetResultHandler.
 */
package com.welnorex.cleanrobot.ui.login;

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
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.ResetPasswordDialog;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.ArrayList;

public class ActivityReset extends BaseActivity {

    private static final String TAG = "Robot/" + ActivityReset.class.getSimpleName();
    private TextView reset_tv_title;
    private LinearLayout ll_back;
    Button fragment_psw_btn_login;
    private ImageView login_psw_img_eye, reset_login_psw_img_eye_again;
    /**
     * true 密码隐藏 false 密码可见
     */
    private boolean isHidden = true, isHiddenAgain = true;
    /**
     * Read once in initViews from the launching intent and passed unchanged as the first two
     * request entries. Either is null if its extra is absent.
     */
    private String number, code;
    ResetPasswordDialog dialogSetOK;
    EditText login_psw_edt_psw;
    EditText reset_login_psw_edt_psw_again;
    private RelativeLayout reset_psw_error;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_reset_psw);
        RobotApplication.getInstance().addActivity(this);
        number = this.getIntent().getStringExtra("number");
        code = this.getIntent().getStringExtra("code");
        reset_tv_title = (TextView) findView(R.id.reset_tv_title);
        ll_back = (LinearLayout) findView(R.id.reset_ll_back);
        fragment_psw_btn_login = (Button) findView(R.id.reset_fragment_psw_btn_login);
        login_psw_img_eye = (ImageView) findView(R.id.reset_login_psw_img_eye);
        login_psw_edt_psw = (EditText) findView(R.id.reset_login_psw_edt_psw);
        reset_login_psw_edt_psw_again = (EditText) findView(R.id.reset_login_psw_edt_psw_again);
        reset_login_psw_img_eye_again = (ImageView) findView(R.id.reset_login_psw_img_eye_again);
        reset_psw_error = (RelativeLayout) findView(R.id.reset_psw_error);

    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        login_psw_img_eye.setOnClickListener(this);
        fragment_psw_btn_login.setOnClickListener(this);
        reset_login_psw_img_eye_again.setOnClickListener(this);
        // Only the first password field gets a focus listener; both fields get text watchers.
        login_psw_edt_psw.setOnFocusChangeListener(new ResetPswFocusListener(this));
        login_psw_edt_psw.addTextChangedListener(new ResetPswTextWatcher(this));
        reset_login_psw_edt_psw_again.addTextChangedListener(new ResetPswAgainTextWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
        // Both password fields take the title's typeface here only. The eye toggles below do not
        // set it again after swapping the transformation.
        login_psw_edt_psw.setSelection(login_psw_edt_psw.getText().toString().length());
        login_psw_edt_psw.setTypeface(reset_tv_title.getTypeface());
        reset_login_psw_edt_psw_again.setSelection(reset_login_psw_edt_psw_again.getText().toString().length());
        reset_login_psw_edt_psw_again.setTypeface(reset_tv_title.getTypeface());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_ll_back:
                finish();
                break;
            case R.id.reset_login_psw_img_eye:
                // isHidden true means masked, so a tap reveals the text and the next restores the
                // mask. The cursor is then returned to the end of the text.
                if (!isHidden) {
                    login_psw_img_eye.setImageResource(R.drawable.icon_hide_psw);
                    login_psw_edt_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    login_psw_img_eye.setImageResource(R.drawable.icon_show_psw);
                    login_psw_edt_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                login_psw_edt_psw.setSelection(login_psw_edt_psw.getText().toString().length());
                isHidden = !isHidden;
                break;
            case R.id.reset_login_psw_img_eye_again:
                if (!isHiddenAgain) {
                    reset_login_psw_img_eye_again.setImageResource(R.drawable.icon_hide_psw);
                    reset_login_psw_edt_psw_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    reset_login_psw_img_eye_again.setImageResource(R.drawable.icon_show_psw);
                    reset_login_psw_edt_psw_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                reset_login_psw_edt_psw_again.setSelection(reset_login_psw_edt_psw_again.getText().toString().length());
                isHiddenAgain = !isHiddenAgain;
                break;
            case R.id.reset_fragment_psw_btn_login:

                // The pending list is reset and given the account and code before validation. A
                // failed check returns with those two entries left in the list and no request
                // sent.
                ArrayList<String> params_psw = RequestDispatcher.getInstance().resetPendingParams();
                params_psw.add(number);
                params_psw.add(code);
                String psw = login_psw_edt_psw.getText().toString().trim();
                String resetPswAgain = reset_login_psw_edt_psw_again.getText().toString().trim();
                // No minimum length applies on this screen. An empty field in either box gives the
                // hint_new_psw toast, and a mismatch is shown inline.
                if (TextUtils.isEmpty(psw) || TextUtils.isEmpty(resetPswAgain)) {
                    ToastUtil.getInstance().showToast(getString(R.string.hint_new_psw));
                    return;
                } else if (!TextUtils.equals(psw, resetPswAgain)) {
                    errorPswTip(getResources().getString(R.string.new_psw_error));
                    return;
                }

                // Final order is number, code, password, modelCode.
                params_psw.add(psw);
                params_psw.add(AppConfig.modelCode);
                Log.d(TAG, "_login;;;   onClick: " + number + "code  " + code);
                RequestDispatcher.getInstance().sendRequest(this, 2006, params_psw);
                break;
        }
    }

    @Override
    public void NetMessage(int type, int operator, String msg, byte[] jsonByte, int len) {
        super.NetMessage(type, operator, msg, jsonByte, len);
        Log.d(TAG, "NetMessage: json数据回调");
        // rsp is read only after the base NetMessage returns. A null rsp does nothing, and a zero
        // result matters only for type 2006.
        if (rsp != null) {
            if (rsp.getResult() == 0) {
                switch (type) {
                    case 2006:
                        runOnUiThread(new ResetSuccessRunnable(this));
                        break;
                }
            } else {
                Log.e(TAG, "result != 0 rsp.getErrstr() = " + rsp.getErrstr());
                RequestDispatcher.getInstance().handler.post(new ResetResultHandler(this));
            }
        }
    }


    /**
     * Clears the error area through removeErrorPswTip, then adds one red, full-width TextView at
     * index 0, so only the latest message shows.
     */
    final void errorPswTip(String str) {
        Log.e(TAG, "errorPswTip----");
        removeErrorPswTip();
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams mActivityLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reset_psw_error.addView(textView, 0, mActivityLayoutParams);
    }

    final void removeErrorPswTip() {
        if (reset_psw_error != null) {
            int childNum = reset_psw_error.getChildCount();
            if (childNum > 0) {
                reset_psw_error.removeAllViews();
            }
        }
    }

    /**
     * The dialog is created on first use and reused afterwards. Its message and confirm listener
     * are set again on each call before show.
     */
    final void showResetPswSuccessDialog() {
        if (dialogSetOK == null) {
            dialogSetOK = new ResetPasswordDialog(this);
        }
        dialogSetOK.showMessage(getString(R.string.dialog_reset_psw_success));
        dialogSetOK.setConfirmButton(getString(R.string.text_confirm), new ResetDialogClickListener(this));
        dialogSetOK.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving this activity. Clearing the field
        // matches the lazy creation in showResetPswSuccessDialog.
        if (dialogSetOK != null) {
            dialogSetOK.dismiss();
            dialogSetOK = null;
        }
    }
}
