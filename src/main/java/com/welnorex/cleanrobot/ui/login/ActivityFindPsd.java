/*
 * Starts password recovery. The user enters a phone number or e-mail address, the input is checked
 * and sorted into a code type, and request 2003 is sent through RequestDispatcher. Both the
 * get-code link and the Next button send that same request. The reply arrives in NetMessage: on
 * success it opens ActivityFindPswSendCode with the account as the "number" extra, and otherwise
 * it posts a FindPsdResultHandler to the dispatcher's handler. userName is the shared state: each
 * click sets it from the field, and it is read both when building the request and when the reply
 * comes back.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.CodeCountDownTimer;
import com.welnorex.cleanrobot.util.InputValidator;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码   首页
 */
public class ActivityFindPsd extends BaseActivity {
    private static final String TAG = "Robot/" + ActivityFindPsd.class.getSimpleName();
    /**
     * Language code from LanguageHelper, read again on every request in getAuthCode.
     */
    String lan;
    Button find_psw_btn_next;
    EditText login_find_psw_edt_account;
    private EditText login_find_psw_edt_find_psw;
    private TextView login_find_psw_txt_get_find_psw;
    private RelativeLayout find_psw_error;
    /**
     * Account taken from the input field on the last click. NetMessage forwards whatever value it
     * holds when response 2003 arrives.
     */
    private String userName = "";
    private LinearLayout ll_back;
    private CodeCountDownTimer timeCount;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_find_psw);
        RobotApplication.getInstance().addActivity(this);
        login_find_psw_edt_account = findView(R.id.login_find_psw_edt_account);
        login_find_psw_edt_find_psw = findView(R.id.login_find_psw_edt_find_psw);
        login_find_psw_txt_get_find_psw = findView(R.id.login_find_psw_txt_get_find_psw);
        find_psw_btn_next = findView(R.id.find_psw_btn_next);
        ll_back = findView(R.id.find_ll_back);
        find_psw_error = findView(R.id.find_psw_error);
        // When logEnabled is off, the account field shows the icon_code image instead of the
        // layout's icon. onResume makes the same split for the hint text.
        if (!AppConfig.logEnabled) {
            ImageView imageView = findViewById(R.id.find_psw_iv_account);
            imageView.setImageResource(R.drawable.icon_code);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume rather than once, because ActivityFindPswSendCode registers
        // itself in its own onResume. This way this screen is registered again whenever it comes
        // back to the front.
        BridgeService.setMessageCallbackInterface(this);
        // A saved account is prefilled with the cursor at its end, and Next is enabled at once.
        // With no saved account only the hint is set, and logEnabled decides which hint.
        if (!AppConfig.account.equals("")) {
            login_find_psw_edt_account.setText(AppConfig.account);
            login_find_psw_edt_account.setSelection(AppConfig.account.length());
            find_psw_btn_next.setEnabled(true);
        } else {
            if (AppConfig.logEnabled) {
                login_find_psw_edt_account.setHint(getString(R.string.find_account_psw));
            } else {
                login_find_psw_edt_account.setHint(getString(R.string.find_account_psw_en));
            }
        }
        // Keeps the cursor at the end of whatever the code field already holds.
        login_find_psw_edt_find_psw.setSelection(login_find_psw_edt_find_psw.getText().toString().length());

    }

    @Override
    protected void setListeners() {
        login_find_psw_txt_get_find_psw.setOnClickListener(this);
        find_psw_btn_next.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        login_find_psw_edt_account.addTextChangedListener(new FindPsdTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_ll_back:
                finish();
                break;
            case R.id.login_find_psw_txt_get_find_psw:
                // Raw text, not trimmed as in the Next branch, so surrounding spaces reach the
                // validators as typed.
                userName = login_find_psw_edt_account.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.getInstance().showToast(getString(R.string.account_not_null));
                    return;
                }
                // The type is chosen by shape. Input that does not look like an e-mail must pass
                // the phone check and becomes type 5. E-mail-looking input must pass the full
                // e-mail check and becomes type 6. Failing either check shows a toast and sends
                // nothing.
                if (!InputValidator.looksLikeEmail(userName)) {
                    if (InputValidator.isValidPhone(userName)) {
                        Log.i(TAG, "login_tv_codes----------");
                        // 5: code sent to a phone number
                        getAuthCode(5);
                    } else {
                        Log.i(TAG, "手机号码错误");
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_number));
                    }

                } else {
                    if (InputValidator.isValidEmail(userName)) {
                        Log.i(TAG, "login_tv_codes---------- 2 username = " + userName);
                        // 6: code sent to an e-mail address
                        getAuthCode(6);
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_email));
                    }
                }
                break;
            case R.id.find_psw_btn_next:
                // Next sends the same code request as the link, using the same type rules, but on
                // trimmed text.
                String findPsd = login_find_psw_edt_find_psw.getText().toString().trim();
                userName = login_find_psw_edt_account.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.getInstance().showToast(getString(R.string.account_not_null));
                    return;
                }
                if (!InputValidator.looksLikeEmail(userName)) {
                    if (InputValidator.isValidPhone(userName)) {
                        getAuthCode(5);
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_number));
                    }
                } else {
                    if (InputValidator.isValidEmail(userName)) {
                        getAuthCode(6);
                    } else {
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_email));
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void NetMessage(int msgID, int param1, String msgTxt, byte[] msgbuff, int param2) {
        super.NetMessage(msgID, param1, msgTxt, msgbuff, param2);
        // rsp is read only after the base class has handled the message; if it is still null, the
        // message is ignored.
        if (rsp == null) {
            return;
        }
        switch (msgID) {
            case 2003: // auth code request
                // Result 0 means success and moves on to the code screen with userName. Any other
                // result is logged with its error string and handed to FindPsdResultHandler
                // through the dispatcher's handler.
                if (rsp.getResult() == 0) {
                    Intent it = new Intent(this, ActivityFindPswSendCode.class);
                    it.putExtra("number", userName);
                    startActivity(it);
                } else {
                    Log.e(TAG, "rsp.Result = " + rsp.getResult() + " rsp.getErrstr() = " + rsp.getErrstr());
                    RequestDispatcher.getInstance().handler.post(new FindPsdResultHandler(this));
                }
                break;
            default:
                break;
        }
    }

    private void getAuthCode(int type) {
        if (NativeCaller.NetConnctStatus()) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add(userName);
            arrayList.add(String.valueOf(type));
            arrayList.add(AppConfig.modelCode);
            lan = LanguageHelper.getLanguage(this);
            if (lan.equals("zh")) {
                arrayList.add("1");
            }
            if (lan.equals("en")) {
                arrayList.add("2");
            }
            RequestDispatcher.getInstance().sendRequest(this, 2003, arrayList);
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.please_check_net));
        }
    }


    /**
     * 错误码提示
     */
    final void errorPswTip(String tipStr) {
        // Clears any earlier tip first, so find_psw_error holds at most one red TextView. The new
        // tip fills the width and is inserted at index 0.
        Log.e(TAG, "errorPswTip----");
        removeErrorPswTip();

        TextView mErrorTipTextView = new TextView(this);
        mErrorTipTextView.setText(tipStr);
        mErrorTipTextView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams mErrorTipLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        find_psw_error.addView(mErrorTipTextView, 0, mErrorTipLayoutParams);
    }

    /**
     * Package-private like errorPswTip, so other classes in this package can clear the tip. The
     * null check covers a call made before initViews has found the container.
     */
    final void removeErrorPswTip() {

        if (find_psw_error != null && find_psw_error.getChildCount() > 0) {
            find_psw_error.removeAllViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "_login;;;   onDestroy:   ActivityFindPsd ");
    }
}
