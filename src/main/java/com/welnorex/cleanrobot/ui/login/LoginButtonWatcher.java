/*
 * Gates the code button of LoginByCodeFragment on each edit of the watched field. The error tip is
 * cleared first, then the button is enabled only when the text has six or more characters and
 * ActivityWelcome.FLAG_SURE is set.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

final class LoginButtonWatcher implements TextWatcher {
   final LoginByCodeFragment owner;

   LoginButtonWatcher(LoginByCodeFragment fragment) {
      this.owner = fragment;
   }

   public final void afterTextChanged(Editable editable) {
   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      this.owner.clearErrorTip();
      if(text.toString().length() > 5 && ActivityWelcome.FLAG_SURE) {
         this.owner.codeButton.setEnabled(true);
      } else {
         this.owner.codeButton.setEnabled(false);
      }
   }
}
