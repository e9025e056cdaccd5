/*
 * Watches the account field of LoginByCodeFragment: every edit copies the text into the shared
 * AppConfig.account, restores one of two hint strings once the field is emptied, and clears the
 * fragment's error tip.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.AppConfig;

final class AccountHintWatcher implements TextWatcher {
   final LoginByCodeFragment owner;

   AccountHintWatcher(LoginByCodeFragment fragment) {
      this.owner = fragment;
   }

   /**
    * TextWatcher calls this after onTextChanged, so AppConfig.account ends up holding the full
    * text after each edit.
    */
   public final void afterTextChanged(Editable editable) {
      AppConfig.account = editable.toString();
   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      if(text.toString().equals("")) {
         if(AppConfig.logEnabled) {
            this.owner.accountEdit.setHint(this.owner.getString(R.string.hint_account));
         } else {
            this.owner.accountEdit.setHint(this.owner.getString(R.string.hint_account_en));
         }
      }

      this.owner.clearErrorTip();
   }
}
