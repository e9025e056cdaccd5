/*
 * Does the same job for PasswordLoginFragment's account field: each edit stores the text in
 * AppConfig.account and shows a hint once the field is emptied. It also removes any tip that
 * showPasswordError placed in the fragment's error layout.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.AppConfig;

final class AccountTextWatcher implements TextWatcher {
   final PasswordLoginFragment owner;

   AccountTextWatcher(PasswordLoginFragment fragment) {
      this.owner = fragment;
   }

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

      // showPasswordError fills this layout with one TextView, so emptying it hides the message as
      // soon as the user types.
      if(this.owner.errorLayout != null && this.owner.errorLayout.getChildCount() > 0) {
         this.owner.errorLayout.removeAllViews();
      }

   }
}
