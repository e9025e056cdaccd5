/*
 * Shows the account page: the stored mobile number and bound email, with rows to bind or unbind an
 * email and to change the password. Each onResume registers for BridgeService messages, asks the
 * native layer for the user's properties, and fills the texts from the appConfigue preferences. A
 * successful reply that carries an email is saved to preferences and then shown on the UI thread.
 * The email field decides what the bind row does: empty opens the bind screen, and anything else
 * opens a warning dialog.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.PrefsUtil;

public class ActivityUserCenter extends BaseActivity {
    static final String TAG = "Robot/" + ActivityUserCenter.class.getSimpleName();

    private TextView center_mail_name;       //绑定邮箱显示名称 或 提示
    private RelativeLayout center_rl_bangding_mail;  //绑定邮箱
    private TextView center_nichen;
    private RelativeLayout center_rl_change_psw;//修改密码
    private LinearLayout  ll_back;

    /**
     * Holds only the most recent warning dialog, since showDialogWarn builds a new one on each
     * tap; onDestroy dismisses that one.
     */
    Dialog dialogWarn;

    /**
     * Cached from preferences. It decides what the bind row does, so it is refreshed whenever the
     * stored email may have changed, as onResume and showEmail do.
     */
    private String email = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_center);
        RobotApplication.getInstance().addActivity(this);
        center_mail_name = (TextView) findViewById(R.id.center_mail_name);
        center_rl_bangding_mail = (RelativeLayout) findViewById(R.id.center_rl_bangding_mail);
        center_nichen = (TextView) findViewById(R.id.center_nichen);
        center_rl_change_psw = (RelativeLayout) findViewById(R.id.center_rl_change_psw);
        ll_back = findViewById(R.id.ll_back);
    }

    @Override
    protected void setListeners() {
        center_rl_bangding_mail.setOnClickListener(this);
        center_rl_change_psw.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        BridgeService.setMessageCallbackInterface(this);
        Log.d(TAG, "initViews: 获取用户信息");
        //获取用户信息
        NativeCaller.UserGetPropertyInfo();

        String mobile = PrefsUtil.getString2(ActivityUserCenter.this,"appConfigue","mobile");
        center_nichen.setText(mobile);

        email = PrefsUtil.getString2(ActivityUserCenter.this,"appConfigue","email");

        // An empty stored email leaves the label as the layout set it; only showEmail writes the
        // not-bound text.
        if(!TextUtils.isEmpty(email)){
            center_mail_name.setText(email);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.center_rl_bangding_mail:
                Log.i(TAG,"center_rl_bangding_mail 111");
                if(TextUtils.isEmpty(email)){//邮箱为空，即未绑定
                    Log.i(TAG,"center_rl_bangding_mail 222");
                    startActivity(new Intent(this,ActivityUserCenterBingdEmail.class));
                }else{  //邮箱不为空，即已绑定
                    showDialogWarn();  //提示框
                }
                break;

            case R.id.center_rl_change_psw:
                startActivity(new Intent(this,ActivityUserCenterPswSetting.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void NetMessage(int type,int result,String strMsg,byte[] msg,int len){
        super.NetMessage(type,result,strMsg,msg,len);

        if(rsp == null){

        }else{
            // Read after super.NetMessage, which this code relies on to have prepared rsp for this
            // message. A nonzero result only logs its error string.
            int errcode = rsp.getResult();
            if(errcode != 0){
                Log.i(TAG,"result != 0 rsp.getErrstr() = "+rsp.getErrstr());
            } else if (rsp.getInfo() != null && rsp.getInfo().has("email")) {
                // The account's properties (and the unbind reply) carry the bound address.
                PrefsUtil.putString(this, "appConfigue", "email", rsp.getInfo().get("email").getAsString());
                // The label is updated through runOnUiThread because views may only be changed on
                // the UI thread.
                runOnUiThread(new ShowEmailRunnable(this));
            }
        }
    }

    final void showEmail() {
        // Reads preferences again instead of the reply, so it shows whatever NetMessage just
        // saved; an empty value shows the not-bound text.
        email = PrefsUtil.getString2(ActivityUserCenter.this,"appConfigue","email");
        if(!TextUtils.isEmpty(email)){
            center_mail_name.setText(email);
        } else {
            center_mail_name.setText(R.string.acct_email_not_bound);
        }
    }

    private void showDialogWarn(){
        dialogWarn = new Dialog(ActivityUserCenter.this);
        dialogWarn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWarn.setContentView(R.layout.dialog_email_yiyou);
        Button btn_yes = (Button) dialogWarn.findViewById(R.id.dialog_cp_btn_sure_email_warn);
        Button btn_cancel = (Button) dialogWarn.findViewById(R.id.dialog_cp_btn_cancel);

        btn_cancel.setOnClickListener(new CloseWarnListener(this));

        btn_yes.setOnClickListener(new UnbindEmailListener(this));

        // Tapping outside the dialog also closes it.
        dialogWarn.setCanceledOnTouchOutside(true);
        dialogWarn.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialogWarn != null){
            dialogWarn.dismiss();
        }
    }
}
