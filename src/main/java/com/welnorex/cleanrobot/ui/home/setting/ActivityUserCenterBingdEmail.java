/*
 * Collects an email address to bind to the account. On the get-code tap, a valid address is sent
 * with request 2007 through RequestDispatcher, and the code entry screen opens with the address in
 * its email extra. An invalid address only shows a toast.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.InputValidator;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.ToastUtil;

public class ActivityUserCenterBingdEmail extends BaseActivity {

    private EditText bind_edt_email;  //绑定邮箱输入框
    Button btn_get_code;//获取验证码
    private LinearLayout  ll_back;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bind_email);
        RobotApplication.getInstance().addActivity(this);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        bind_edt_email = (EditText) findViewById(R.id.bind_edt_email);
        bind_edt_email.addTextChangedListener(new EmailLengthWatcher(this));
        ll_back = findViewById(R.id.ll_back);
    }

    @Override
    protected void setListeners() {

        btn_get_code.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_get_code:
                if(InputValidator.isValidEmail(bind_edt_email.getText().toString())){
                    String email =  bind_edt_email.getText().toString();
                    // 2007: the cloud mails the code that binds this address (type 7) to it.
                    ArrayList<String> params = RequestDispatcher.getInstance().resetPendingParams();
                    // Parameters are appended in this order: address, type, the app's model code,
                    // then a language flag. For example, getLanguage returning zh gives 1, while
                    // en or any other value gives 2.
                    params.add(email);
                    params.add("7");
                    params.add(AppConfig.modelCode);
                    params.add(LanguageHelper.getLanguage(this).equals("zh") ? "1" : "2");
                    RequestDispatcher.getInstance().sendRequest(this, 2007, params);
                    // The code screen opens straight after sending, without waiting for the reply
                    // to request 2007.
                    Intent intent = new Intent(this,ActivityUserCenterBingdEmailCode.class);
                    intent.putExtra("email",email);
                    startActivity(intent);
                }else{
                    // When the address fails validation, nothing is sent and the screen stays
                    // open.
                    ToastUtil.getInstance().showToast(getResources().getString(R.string.correct_emial));
                }
                break;

            default:
                break;
        }
    }

}
