/*
 * Second step of password recovery. It shows where a code was sent for the account passed in the
 * "number" extra, lets the user resend it, and forwards the typed code. initViews finds the views,
 * then initData reads the account and starts the resend countdown at once. The resend link
 * validates the account the same way the first screen does and sends request 2003 again; a failed
 * reply posts FindPswSendCodeResultHandler. Next opens ActivityReset with the account and the
 * trimmed code.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 找回账户密码 发送验证码
 */
public class ActivityFindPswSendCode extends BaseActivity {
    Button find_psw_btn_next;
    String lan;
    private LinearLayout find_ll_back;
    private TextView login_find_psw_txt_get_find_psw;
    private TextView text_youxiang_yifa_code, text_youxiang_yifa;//已发送邮件
    private EditText find_psw_edt_code; //验证码
    private RelativeLayout find_psw_code_error;
    private String number;
    /**
     * Countdown bound to the resend link. It is created once in initData, restarted on each sent
     * request and cancelled in onDestroy.
     */
    private CodeCountDownTimer timeCount;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_find_psw_send_code);
        // init must run before initData, which writes to the views that init finds.
        init();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume, so this screen is registered again whenever it returns to the
        // front.
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        find_ll_back.setOnClickListener(this);
        login_find_psw_txt_get_find_psw.setOnClickListener(this);
        find_psw_btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_ll_back:
                finish();
                break;
            case R.id.login_find_psw_txt_get_find_psw:
                setCode();
                break;
            case R.id.find_psw_btn_next:
                // The code is not checked here. It goes to ActivityReset trimmed, even if empty,
                // together with the account received from the previous screen.
                Intent intent = new Intent(this, ActivityReset.class);
                intent.putExtra("number", number);
                intent.putExtra("code", find_psw_edt_code.getText().toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void NetMessage(int msgID, int param1, String msgTxt, byte[] msgbuff, int param2) {
        super.NetMessage(msgID, param1, msgTxt, msgbuff, param2);
        if (rsp == null) {
            return;
        }
        switch (msgID) {
            case 2003: // auth code request
                // A successful reply needs no action here. Only a nonzero result is handed,
                // through the dispatcher's handler, to FindPswSendCodeResultHandler.
                if (rsp.getResult() != 0) {
                    RequestDispatcher.getInstance().handler.post(new FindPswSendCodeResultHandler(this));
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        find_ll_back = findViewById(R.id.find_ll_back);
        login_find_psw_txt_get_find_psw = findViewById(R.id.login_find_psw_txt_get_find_psw);
        text_youxiang_yifa_code = findViewById(R.id.text_youxiang_yifa_code);
        find_psw_edt_code = findViewById(R.id.find_psw_edt_code);
        find_psw_btn_next = findViewById(R.id.find_psw_btn_next);
        find_psw_code_error = findViewById(R.id.find_psw_code_error);
        text_youxiang_yifa = findViewById(R.id.text_youxiang_yifa);
    }

    private void initData() {
        // Account from the previous screen. The first label shows it followed by the sent-to text,
        // and the second label switches to the phone wording only when the account passes the
        // phone check.
        number = getIntent().getStringExtra("number");
        text_youxiang_yifa_code.setText(number + getString(R.string.yifasongzhi_code));
        if (InputValidator.isValidPhone(number)) {
            text_youxiang_yifa.setText(R.string.yifasongzhi_phone);
        }
        // Started without a new request because ActivityFindPsd opens this screen only after its
        // own request 2003 succeeded.
        if (timeCount == null) {
            timeCount = new CodeCountDownTimer(this, login_find_psw_txt_get_find_psw);
        }
        timeCount.start();
        find_psw_edt_code.addTextChangedListener(new FindPswSendCodeTextWatcher(this));
    }

    /**
     * Builds the same 2003 list as the first screen from number: account, type, modelCode, then
     * the language flag 1 for zh or 2 for en. The countdown restarts and the old error tip is
     * cleared only when the request is actually sent, so an offline tap leaves both as they were.
     */
    private void getAuthCode(int type) {
        if (NativeCaller.NetConnctStatus()) {
            List<String> list = new ArrayList<>();
            list.add(number);
            list.add(String.valueOf(type));
            list.add(AppConfig.modelCode);
            lan = LanguageHelper.getLanguage(this);
            if (lan.equals("zh")) {
                list.add("1");
            }
            if (lan.equals("en")) {
                list.add("2");
            }
            RequestDispatcher.getInstance().sendRequest(this, 2003, list);
            timeCount.start();
            removeErrorPswTip();
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.please_check_net));
        }
    }

    private void setCode() {
        // Validates number again, since it comes from an extra and may be null or empty. The type
        // rules match the first screen: input that does not look like an e-mail must pass the
        // phone check for type 5, and e-mail-looking input must pass the e-mail check for type 6.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.getInstance().showToast(getString(R.string.account_not_null));
            return;
        }
        if (!InputValidator.looksLikeEmail(number)) {

            if (InputValidator.isValidPhone(number)) {
                // 5: code sent to a phone number
                getAuthCode(5);
            } else {
                ToastUtil.getInstance().showToast(getString(R.string.input_correct_number));
            }
        } else {
            if (InputValidator.isValidEmail(number)) {
                // 6: code sent to an e-mail address
                getAuthCode(6);
            } else {
                ToastUtil.getInstance().showToast(getString(R.string.input_correct_email));
            }
        }

    }

    final void removeErrorPswTip() {
        // The null check covers a call made before init has found the container.
        if (find_psw_code_error != null && find_psw_code_error.getChildCount() > 0) {
            find_psw_code_error.removeAllViews();
        }
    }

    final void errorPswTip(String tipStr) {
        // Replaces any earlier tip, so the container holds at most one red message, at index 0.
        removeErrorPswTip();
        TextView mErrorTipTextView = new TextView(this);
        mErrorTipTextView.setText(tipStr);

        mErrorTipTextView.setTextColor(getResources().getColor(android.R.color.holo_red_light));

        RelativeLayout.LayoutParams mErrorTipLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        find_psw_code_error.addView(mErrorTipTextView, 0, mErrorTipLayoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and drops the reference so it is not left running against a
        // destroyed screen.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

}
