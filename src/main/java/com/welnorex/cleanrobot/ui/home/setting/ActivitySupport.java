/*
 * Support screen with a back button, a phone row and a mail row. From Build.VERSION_CODES.M
 * onward, tapping the phone row first goes through the CALL_PHONE runtime permission. Once the
 * permission is granted, either at once or in onRequestPermissionsResult, showDialogCall opens a
 * full-width dialog whose buttons close it or call the number in the phone_number string. The mail
 * row opens a mailto address in whatever app handles ACTION_SENDTO.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.util.ToastUtil;

public class ActivitySupport extends BaseActivity {

    /**
     * Request code matched again in onRequestPermissionsResult; any int works as long as both
     * places use the same one.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private LinearLayout support_rl_mobile;
    private RelativeLayout support_rl_mail;
    private LinearLayout  ll_back;
    /**
     * Replaced by a new dialog on each showDialogCall call; mDialogView holds that dialog's
     * inflated content for bindDialogEvent.
     */
    Dialog callDialog;
    private View mDialogView;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_support);
        support_rl_mobile = (LinearLayout)findViewById(R.id.support_rl_mobile);
        support_rl_mail = findViewById(R.id.support_rl_mail);
        ll_back = findViewById(R.id.ll_back);
    }

    @Override
    protected void setListeners() {
        support_rl_mobile.setOnClickListener(this);
        support_rl_mail.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.support_rl_mobile:
                // Below M, CALL_PHONE is granted at install time, so the dialog can open at once.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    getCallPermission();
                } else {
                    showDialogCall();
                }
                break;
            case R.id.support_rl_mail:
                sendMail();
                break;
            default:
                break;
        }
    }
    private void getCallPermission() {
        try {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, the user gets a toast asking
                // for authorization and is sent to this app's settings page instead of being asked
                // again. Otherwise the system prompt appears, and its outcome arrives in
                // onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CALL_PHONE)) {
                    ToastUtil.getInstance().showToast(getString(R.string.please_authorize));
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }
            } else {
                showDialogCall();
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first grant opens the call dialog the tap asked for.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDialogCall();
        }
    }

    private void showDialogCall() {
        callDialog = new AlertDialog.Builder(this,R.style.Theme_Light_Dialog).create();
        // show comes before setContentView on the window because an AlertDialog builds its own
        // content when it is first shown, and that content would replace a layout set earlier.
        callDialog.show();
        mDialogView = View.inflate(getApplicationContext(),
                R.layout.dialog_call_phone, null);
        callDialog.getWindow().setContentView(mDialogView);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = callDialog.getWindow().getAttributes();
        // Full screen width, with the height fitted to the content; setAttributes is what applies
        // the change to the window.
        p.width = LayoutParams.MATCH_PARENT;
        p.height = LayoutParams.WRAP_CONTENT;
        callDialog.getWindow().setAttributes(p);
        // Must follow the inflate above, because it looks up the two buttons inside mDialogView.
        bindDialogEvent();
    }
    private void bindDialogEvent() {
        TextView cancle = (TextView) mDialogView
                .findViewById(R.id.dialog_phone_btn_cancle);
        TextView phone = (TextView) mDialogView
                .findViewById(R.id.dialog_phone_btn_call);

        cancle.setOnClickListener(new CloseCallDialogListener(this));
        phone.setOnClickListener(new CallSupportListener(this));

    }

    /**
     * ACTION_CALL dials straight away instead of opening the dialer, which is why the CALL_PHONE
     * permission is needed. The number comes from the phone_number string resource.
     */
    final void callSupport() {
        String phoneNumber = getString(R.string.phone_number);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:"
                + phoneNumber));
        startActivity(intent);
    }
    private void sendMail(){

        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        Intent intent=new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:service@support.example"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No email app is installed to handle the mailto URI.
        }
    }


}
