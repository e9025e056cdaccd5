/*
 * Builds the code-login screen. The user enters an account, taps the get-code text to send request
 * 2003, then enters the code and taps the login button to send request 2001. Both requests go
 * through RequestDispatcher, and each call first checks for network. A CodeCountDownTimer bound to
 * the get-code text starts right after each code request. The agreement tick is kept in the static
 * ActivityWelcome.FLAG_SURE, which this fragment both toggles and resets in onDestroy.
 * showErrorTip and clearErrorTip keep at most one red message in errorCodeLayout.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.CodeCountDownTimer;
import com.welnorex.cleanrobot.util.InputValidator;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginByCodeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "Robot/" + LoginByCodeFragment.class.getSimpleName();
    public EditText accountEdit;
    public TextView protocolText;
    public ImageView protocolCheck;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView forgetText;
    private TextView registerText;
    private RelativeLayout errorCodeLayout;
    /**
     * Holds the code field's text, read untrimmed on each login tap. An empty code is not rejected
     * here and is sent as it is.
     */
    private String code = "";
    private CodeCountDownTimer countDown;
    /**
     * Holds the account last read by a tap. The get-code path stores it untrimmed and the login
     * path trims it. requestAuthCode sends this field, so onClick must set it before calling that
     * method.
     */
    private String inputAccount = "";
    private int countDownSeconds = 59;
    /**
     * Holds the trimmed account text, read in onResume only.
     */
    private String account;
    /**
     * Set on each code request from LanguageHelper and used to choose the language entry of
     * request 2003.
     */
    String currentLanguage;
    Button codeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewPhone = inflater.inflate(R.layout.fragment_login_by_code, null);

        errorCodeLayout = (RelativeLayout) viewPhone.findViewById(R.id.error_code);
        accountEdit = (EditText) viewPhone.findViewById(R.id.login_code_edt_account);
        protocolText = (TextView) viewPhone.findViewById(R.id.tv_sure_protocol);
        protocolCheck = (ImageView) viewPhone.findViewById(R.id.img_sure_protocol);
        codeEdit = (EditText) viewPhone.findViewById(R.id.login_code_edt_code);
        getCodeText = (TextView) viewPhone.findViewById(R.id.login_code_txt_get_code);

        codeButton = (Button) viewPhone.findViewById(R.id.fragment_find_psw_btn_code);
        forgetText = (TextView) viewPhone.findViewById(R.id.login_code_tv_forget);
        registerText = (TextView) viewPhone.findViewById(R.id.login_code_tv_register);

        getCodeText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        protocolCheck.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        registerText.setOnClickListener(this);

        accountEdit.addTextChangedListener(new AccountHintWatcher(this));
        codeEdit.addTextChangedListener(new LoginButtonWatcher(this));

        // The timer is created again with each view so it drives the current getCodeText. onDestroy
        // cancels it and sets it back to null.
        if (countDown != null)
            countDown.cancel();
        countDown = new CodeCountDownTimer(getActivity(), getCodeText);

        // Each occurrence of sure_protocol_1 inside sure_protocol gets black text and a
        // ProtocolSpan2. sure_protocol_1 is compiled as a regex, so a translation containing regex
        // symbols changes what matches. If there is no match, the text has no link.
        String text = getString(R.string.sure_protocol);
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(getString(R.string.sure_protocol_1));
        Matcher matcher = pattern.matcher(text);
        // The loop marks every occurrence, not only the first.
        while (matcher.find()) {
            ProtocolSpan2 clickableSpan = new ProtocolSpan2(this);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Applies the same marking for sure_protocol_2 with PrivacyPolicySpan2, so the two link
        // texts may sit anywhere in the sentence.
        Pattern pattern1 = Pattern.compile(getString(R.string.sure_protocol_2));
        Matcher matcher1 = pattern1.matcher(text);
        while (matcher1.find()) {
            PrivacyPolicySpan2 clickableSpan = new PrivacyPolicySpan2(this);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolText.setText(spannableString);
        // LinkMovementMethod delivers taps to the ClickableSpans. Without it, the spans would only
        // colour the text.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        // The login button starts disabled. onClick enables it when the agreement image is ticked
        // and disables it when unticked.
        codeButton.setEnabled(false);

        return viewPhone;

    }

    @Override
    public void onResume() {
        super.onResume();

        // An account kept by the edit field through pause and resume gets the cursor placed after
        // its last character. An empty field instead gets a hint chosen by AppConfig.logEnabled:
        // hint_account when true, hint_account_en when false.
        account = accountEdit.getText().toString().trim();

        if (!account.equals("")) {
            Log.e(TAG, "onResume: acc" + account + "z");
            accountEdit.setSelection(account.length());
        } else {
            Log.e(TAG, "onResume: acc  null ");
            if (AppConfig.logEnabled){
                accountEdit.setHint(getString(R.string.hint_account));
            } else {
                accountEdit.setHint(getString(R.string.hint_account_en));
            }
        }

    }

    @Override
    public void onClick(View v) {
        Log.e(TAG, "onClick v = " + v.getId());
        // Every listener set in onCreateView lands here, and the branch is chosen by the tapped
        // view's id.
        switch (v.getId()) {
            case R.id.img_sure_protocol:
                // Flips the shared static flag and mirrors the new state in the icon, the text
                // colour and the login button. Because the flag is static, its value outlives this
                // view until onDestroy sets it back to false.
                if (!ActivityWelcome.FLAG_SURE) {
                    protocolCheck.setImageResource(R.drawable.icon_agree);
                    protocolText.setTextColor(getResources().getColor(R.color.color_text_blue));
                    codeButton.setEnabled(true);
                    ActivityWelcome.FLAG_SURE = true;
                } else {
                    protocolCheck.setImageResource(R.drawable.icon_agree_disable);
                    protocolText.setTextColor(getResources().getColor(R.color.color_text_shadow));
                    codeButton.setEnabled(false);
                    ActivityWelcome.FLAG_SURE = false;
                }
                break;

            case R.id.tv_sure_protocol:
                startActivity(new Intent(getActivity(), ActivityProtocol.class));
                break;

            case R.id.login_code_txt_get_code:

                // Unlike the login branch, this value is not trimmed, so leading or trailing
                // spaces reach the validators and the request.
                inputAccount = accountEdit.getText().toString();

                if (TextUtils.isEmpty(inputAccount)) {
                    ToastUtil.getInstance().showToast(getString(R.string.account_not_null));
                    return;
                }

                // Input that looks like an e-mail must pass the e-mail check and is requested with
                // flag 4. Any other input must pass the phone check and uses flag 3. A failed
                // check only shows a toast: nothing is sent and the countdown does not start.
                if (InputValidator.looksLikeEmail(inputAccount)) {
                    if (InputValidator.isValidEmail(inputAccount)) {
                        Log.i(TAG, "login_tv_codes---------- 2 username = " + inputAccount);
                        requestAuthCode(4);
                    } else {
                        Log.e(TAG, "邮箱格式错误");
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_email));
                    }
                } else {
                    if (InputValidator.isValidPhone(inputAccount)) {
                        Log.d(TAG, "login_tv_codes----------");
                        requestAuthCode(3);
                    } else {
                        Log.e(TAG, "手机号码错误");
                        ToastUtil.getInstance().showToast(getString(R.string.input_correct_number));
                    }
                }
                break;

            case R.id.fragment_find_psw_btn_code:

                inputAccount = accountEdit.getText().toString().trim();

                // The trimmed account is saved under key mobile in the appConfigue preferences
                // before the empty check runs, so an empty entry is saved as well.
                PrefsUtil.putString(getActivity(), "appConfigue", "mobile", inputAccount);

                code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(inputAccount)) {
                    ToastUtil.getInstance().showToast(getString(R.string.account_not_null));
                    return;
                }

                final String finalMobile = inputAccount;
                String finalCode = code;

                // Without network only a toast appears. Otherwise request 2001 gets four strings
                // in this order: account, code, the literal "false", and the model code.
                if (!NativeCaller.NetConnctStatus()) {
                    ToastUtil.getInstance().showToast(getString(R.string.please_check_net));
                    return;
                } else {
                    List<String> paramList = new ArrayList<>();
                    paramList.add(finalMobile);
                    paramList.add(finalCode);
                    paramList.add("false");
                    paramList.add(AppConfig.modelCode);
                    RequestDispatcher.getInstance().sendRequest(getActivity(), 2001, paramList);
                }

                break;

            case R.id.login_code_tv_forget:

                startActivity(new Intent(getActivity(), ActivityFindPsd.class));
                break;

            case R.id.login_code_tv_register:
                startActivity(new Intent(getActivity(), ActivityRegisterUser.class));
                break;
            default:
                break;
        }

    }

    // flag: 3 for a phone number, 4 for an e-mail address
    private void requestAuthCode(int flag){
        Log.d(TAG, "_login;;;;   getAuthCode: getConnectedType=");

        // Request 2003 takes the untrimmed account, the flag, the model code and a language entry:
        // "1" for zh, "2" for en, and no entry for any other language. The list therefore has
        // three or four items. For example, a valid phone number with language en gives [number,
        // "3", modelCode, "2"].
        if (NativeCaller.NetConnctStatus()){
            List<String> paramList = new ArrayList<>();
            paramList.add(inputAccount);
            paramList.add(String.valueOf(flag));
            paramList.add(AppConfig.modelCode);

            currentLanguage = LanguageHelper.getLanguage(getActivity());
            if (currentLanguage.equals("zh")){
                paramList.add("1");
            }

            if (currentLanguage.equals("en")){
                paramList.add("2");
            }
            RequestDispatcher.getInstance().sendRequest(getActivity(), 2003, paramList);
            // The countdown starts as soon as sendRequest returns, without waiting for the
            // server's answer. The old error tip is cleared so it does not sit beside the new
            // attempt.
            countDown.start();
            clearErrorTip();
        } else {
          ToastUtil.getInstance().showToast(getString(R.string.please_check_net));
        }
    }

    /**
     * Replaces whatever errorCodeLayout holds with one new red TextView, so only the latest
     * message is visible. The view is inserted at index 0, full width and wrapped height.
     */
    public final void showErrorTip(String tip){
        try{
            Log.d(TAG, "errorCodeTip----");
            if(errorCodeLayout!=null&&errorCodeLayout.getChildCount()>0){
                errorCodeLayout.removeAllViews();
            }
            TextView t = new TextView(getActivity());
            t.setText(tip);
            t.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            errorCodeLayout.addView(t, 0, params);
        }catch (Exception e){}
    }

    /**
     * Empties the error area. requestAuthCode calls it after each code request is sent.
     */
    final void clearErrorTip(){
        if(errorCodeLayout!=null&&errorCodeLayout.getChildCount()>0){
            errorCodeLayout.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the shared flag means the next screen that reads it starts with the agreement
        // unticked.
        ActivityWelcome.FLAG_SURE = false;

        if (countDown != null) {
            // Cancelling stops further ticks from updating getCodeText after the fragment is
            // destroyed. Setting the field to null matches the null check in onCreateView.
            countDown.cancel();
            countDown = null;
        }
    }
}
