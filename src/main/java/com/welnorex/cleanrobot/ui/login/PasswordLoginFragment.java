/*
 * Password login screen: onCreateView binds the views, routes every tap to onClick and attaches
 * AccountTextWatcher and PasswordTextWatcher, which read the package-private loginButton and
 * errorLayout. onResume refills the account from preferences. The login button depends on
 * ActivityWelcome.FLAG_SURE, a static flag toggled here and reset in onDestroy. A login click
 * saves the account, checks it as an email or a phone number, then queues account, password, a
 * literal "true" and AppConfig.modelCode on RequestDispatcher as request 2001. showPasswordError
 * shows a red message that either watcher clears on the next edit.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.InputValidator;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordLoginFragment extends Fragment implements View.OnClickListener {
   private static final String LOG_TAG = "Robot/" + PasswordLoginFragment.class.getSimpleName();
   /**
    * Trimmed field contents, captured by onResume to place the cursors.
    */
   String accountText;
   String passwordText;
   public EditText accountEdit;
   private ImageView eyeIcon;
   private EditText passwordEdit;
   public ImageView protocolCheck;
   public TextView protocolText;
   Button loginButton;
   /**
    * showPasswordError replaces its contents with one TextView; both watchers empty it when the
    * user types.
    */
   RelativeLayout errorLayout;
   private TextView forgetText;
   private TextView registerText;
   /**
    * True while the password is masked; because it starts true, the first eye tap reveals the
    * password.
    */
   private boolean passwordHidden = true;
   /**
    * An empty value makes onResume show a hint instead of prefilling the account field.
    */
   private String savedAccount = "";
   /**
    * Trimmed account taken on a login click; it is also written to preferences.
    */
   private String account;
   private Thread worker;

   public PasswordLoginFragment() {
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // With a null parent, the layout root's own layout params are not resolved against the
      // container.
      View view = inflater.inflate(R.layout.fragment_login_by_psw, (ViewGroup)null);
      this.loginButton = (Button)view.findViewById(R.id.fragment_psw_btn_login);
      this.eyeIcon = (ImageView)view.findViewById(R.id.login_psw_img_eye);
      this.accountEdit = (EditText)view.findViewById(R.id.login_psw_edt_account);
      this.protocolText = (TextView)view.findViewById(R.id.tv_sure_protocol);
      this.protocolCheck = (ImageView)view.findViewById(R.id.img_sure_protocol);
      this.passwordEdit = (EditText)view.findViewById(R.id.login_psw_edt_psw);
      this.errorLayout = (RelativeLayout)view.findViewById(R.id.error_code_psw);
      this.forgetText = (TextView)view.findViewById(R.id.login_psw_tv_forget);
      this.registerText = (TextView)view.findViewById(R.id.login_psw_tv_register);
      this.protocolText.setOnClickListener(this);
      this.protocolCheck.setOnClickListener(this);
      this.eyeIcon.setOnClickListener(this);
      this.loginButton.setOnClickListener(this);
      this.forgetText.setOnClickListener(this);
      this.registerText.setOnClickListener(this);
      // Both watchers reach back into this fragment's fields, so they are added only after the
      // views above are bound.
      this.accountEdit.addTextChangedListener(new AccountTextWatcher(this));
      this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
      String protocol = this.getString(R.string.sure_protocol);
      SpannableString spannable = new SpannableString(protocol);
      // Both link phrases are compiled as regular expressions, so any regex metacharacters in
      // those strings change what matches; each occurrence in the sentence gets a black colour
      // span plus a clickable span over the same range.
      Matcher protocolMatcher = Pattern.compile(this.getString(R.string.sure_protocol_1)).matcher(protocol);

      ForegroundColorSpan colorSpan;
      while(protocolMatcher.find()) {
         ProtocolSpan protocolSpan = new ProtocolSpan(this);
         colorSpan = new ForegroundColorSpan(Color.BLACK);
         // Opaque black. With SPAN_EXCLUSIVE_EXCLUSIVE, text
         // inserted at either edge stays outside the span.
         spannable.setSpan(colorSpan, protocolMatcher.start(), protocolMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         spannable.setSpan(protocolSpan, protocolMatcher.start(), protocolMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      Matcher policyMatcher = Pattern.compile(this.getString(R.string.sure_protocol_2)).matcher(protocol);

      while(policyMatcher.find()) {
         PrivacyPolicySpan policySpan = new PrivacyPolicySpan(this);
         colorSpan = new ForegroundColorSpan(Color.BLACK);
         spannable.setSpan(colorSpan, policyMatcher.start(), policyMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         spannable.setSpan(policySpan, policyMatcher.start(), policyMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      this.protocolText.setText(spannable);
      // Without LinkMovementMethod the clickable spans would not receive taps.
      this.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
      // When AppConfig.logEnabled is false the account icon becomes icon_code; otherwise the
      // layout's own icon stays.
      if(!AppConfig.logEnabled) {
         ((ImageView)view.findViewById(R.id.login_psw_iv_account)).setImageResource(R.drawable.icon_code);
      }

      return view;
   }

   public void onResume() {
      super.onResume();
      // Reads key "mobile" from the "appConfigue" store, the same key the login click writes, so
      // the last attempted account reappears here.
      this.savedAccount = PrefsUtil.getString2(this.getActivity(), "appConfigue", "mobile");
      if(!this.savedAccount.equals("")) {
         this.accountEdit.setText(this.savedAccount);
      } else if(AppConfig.logEnabled) {
         this.accountEdit.setHint(this.getString(R.string.hint_account));
      } else {
         this.accountEdit.setHint(this.getString(R.string.hint_account_en));
      }

      // Cursors go to the length of the trimmed text, which never exceeds the field length, so
      // setSelection stays in range; for example "abc " (4 chars) puts the cursor at 3.
      this.accountText = this.accountEdit.getText().toString().trim();
      this.passwordText = this.passwordEdit.getText().toString().trim();
      if(this.accountText != null) {
         EditText accountField = this.accountEdit;
         accountField.setSelection(this.accountText.length());
      }

      if(this.passwordText != null) {
         EditText passwordField = this.passwordEdit;
         passwordField.setSelection(this.passwordText.length());
      }

      EditText passwordField = this.passwordEdit;
      // Gives the password field the account field's typeface so both fields render in the same
      // font.
      passwordField.setTypeface(this.accountEdit.getTypeface());
   }

   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.login_psw_img_eye:
         // When passwordHidden is true the else branch reveals the text with
         // HideReturnsTransformationMethod; this branch masks it again. Both branches reapply the
         // account typeface.
         if(!this.passwordHidden) {
            Log.d(LOG_TAG, "onClick: login_psw_img_eye " + this.passwordHidden);
            this.eyeIcon.setImageResource(R.drawable.icon_hide_psw);
            this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.passwordEdit.setTypeface(this.accountEdit.getTypeface());
         } else {
            Log.d(LOG_TAG, "onClick: login_psw_img_eye  isHidden  " + this.passwordHidden);
            this.eyeIcon.setImageResource(R.drawable.icon_show_psw);
            this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.passwordEdit.setTypeface(this.accountEdit.getTypeface());
         }

         // Puts the cursor back at the end of the text after the transformation change.
         EditText passwordField = this.passwordEdit;
         passwordField.setSelection(this.passwordEdit.getText().length());
         // XOR with true flips the flag, keeping it in step with the branch just taken.
         this.passwordHidden = this.passwordHidden ^ true;
         break;
      case R.id.fragment_psw_btn_login:
         String password = this.passwordEdit.getText().toString().trim();
         this.account = this.accountEdit.getText().toString().trim();
         // The account is saved before any check, so even an empty or rejected entry is what
         // onResume reads back.
         PrefsUtil.putString(this.getActivity(), "appConfigue", "mobile", this.account);

         if(TextUtils.isEmpty(this.account)) {
            ToastUtil.getInstance().showToast(this.getString(R.string.account_not_null));
         } else {
            // Input that looks like an email must pass the email check, and anything else must
            // pass the phone check. Each failure shows a toast and returns without sending.
            if(InputValidator.looksLikeEmail(this.account)) {
               if(!InputValidator.isValidEmail(this.account)) {
                  ToastUtil.getInstance().showToast(this.getString(R.string.input_correct_email));
                  return;
               }
            } else if(!InputValidator.isValidPhone(this.account)) {
               ToastUtil.getInstance().showToast(this.getString(R.string.input_correct_number));
               return;
            }

            // The list returned by resetPendingParams is filled in the order account, password,
            // "true", modelCode, and request 2001 is sent with it.
            ArrayList params = RequestDispatcher.getInstance().resetPendingParams();
            params.add(this.account);
            params.add(password);
            params.add("true");
            params.add(AppConfig.modelCode);
            Log.e(LOG_TAG, "_login;;;  userLogin");
            // The trimmed password is not checked here; its length only matters through
            // PasswordTextWatcher enabling the button.
            RequestDispatcher.getInstance().sendRequest(this.getActivity(), 2001, params);
         }
         break;
      case R.id.img_sure_protocol:
         // Flips the static ActivityWelcome.FLAG_SURE, which the code-login screen also reads. It
         // sets the login button directly without the password-length test; the next password edit
         // applies that test again.
         if(!ActivityWelcome.FLAG_SURE) {
            this.protocolCheck.setImageResource(R.drawable.icon_agree);
            this.protocolText.setTextColor(this.getResources().getColor(R.color.color_text_blue));
            this.loginButton.setEnabled(true);
            ActivityWelcome.FLAG_SURE = true;
         } else {
            this.protocolCheck.setImageResource(R.drawable.icon_agree_disable);
            this.protocolText.setTextColor(this.getResources().getColor(R.color.color_text_shadow));
            this.loginButton.setEnabled(false);
            ActivityWelcome.FLAG_SURE = false;
         }
         break;
      case R.id.tv_sure_protocol:
         Intent protocolIntent = new Intent(this.getActivity(), ActivityProtocol.class);
         this.startActivity(protocolIntent);
         break;
      case R.id.login_psw_tv_register:
         Intent registerIntent = new Intent(this.getActivity(), ActivityRegisterUser.class);
         this.startActivity(registerIntent);
         break;
      case R.id.login_psw_tv_forget:
         Intent findPasswordIntent = new Intent(this.getActivity(), ActivityFindPsd.class);
         this.startActivity(findPasswordIntent);
         break;
      default:
         break;
      }

   }

   /**
    * Replaces whatever the error layout holds with one red, full-width TextView showing message;
    * typing in either field removes it.
    */
   public final void showPasswordError(String message) {
      Log.e(LOG_TAG, "errorPswTip----");
      this.errorLayout.removeAllViews();
      TextView tipView = new TextView(this.getActivity());
      tipView.setText(message);
      tipView.setTextColor(this.getResources().getColor(android.R.color.holo_red_light));
      // Full width, wrapped height.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      this.errorLayout.addView(tipView, 0, layoutParams);
   }

   public void onDestroy() {
      super.onDestroy();
      Log.d(LOG_TAG, "onDestroy: ");
      // Because the flag is static, clearing it means agreement must be given again on this screen
      // and on the code-login screen.
      ActivityWelcome.FLAG_SURE = false;
      if(this.worker != null && this.worker.isAlive()) {
         this.worker = null;
      }

   }
}
