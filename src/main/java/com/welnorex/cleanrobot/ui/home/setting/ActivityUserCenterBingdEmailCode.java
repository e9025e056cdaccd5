/*
 * Takes the verification code mailed to the address chosen on the previous screen and asks the
 * native layer to bind that address using the code. The address arrives in the email intent extra
 * and is repeated in the hint text. Replies come back through BridgeService to NetMessage, where
 * error 10012 posts CodeInputAgainRunnable on RequestDispatcher's handler.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

public class ActivityUserCenterBingdEmailCode extends BaseActivity {
    private static final String TAG = "Robot/" + ActivityUserCenterBingdEmailCode.class.getSimpleName();
    private TextView yifasong_email;  //验证码输入框
    private TextView text_youxiang_yifa;
    Button btn_get_code;
    private LinearLayout  ll_back;

    private String email;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_verify_email);
        // Requires the starting intent to carry extras with an email entry, as the bind screen
        // supplies. Without extras, getExtras returns null and this line throws.
        email = getIntent().getExtras().getString("email");
        yifasong_email = (TextView) findViewById(R.id.yifasong_email);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        ll_back = findViewById(R.id.ll_back);
        yifasong_email.addTextChangedListener(new EmailCodeWatcher(this));
        text_youxiang_yifa = (TextView) findViewById(R.id.text_youxiang_yifa);
        text_youxiang_yifa.setText(getResources().getString(R.string.yifasongzhi)+" "+email+" "+getResources().getString(R.string.zhuyichashou));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume, so replies reach this screen again after another screen,
        // such as the account page, has registered itself in the meantime.
        BridgeService.setMessageCallbackInterface(this);

    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_get_code:
                Log.d(TAG, "onClick: 输入验证码，开始绑定" );

                // The code is trimmed so surrounding spaces are not sent; the outcome comes back
                // in NetMessage.
                NativeCaller.UserBindEmail(email,yifasong_email.getText().toString().trim());

                break;

            default:
                break;
        }
    }

    @Override
    public void NetMessage(int type,int result,String strMsg,byte[] msg,int len){
        super.NetMessage(type,result,strMsg,msg,len);

        if(rsp != null){
            int errcode = rsp.getResult();
            // Only failures are handled here; a zero result leads to no action on this screen.
            if(errcode != 0){
                Log.d(TAG,"result != 0 rsp.getErrstr() = "+rsp.getErrstr());
                if(10012 == errcode){
                    RequestDispatcher.getInstance().handler.post(new CodeInputAgainRunnable(this));
                }

            }
        }
    }
}
