/*
 * Updates PasswordLoginFragment's login button on every password edit, after clearing any error
 * tip from the fragment's error layout.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

final class PasswordTextWatcher implements TextWatcher {
   final PasswordLoginFragment owner;

   PasswordTextWatcher(PasswordLoginFragment fragment) {
      this.owner = fragment;
   }

   public final void afterTextChanged(Editable editable) {
   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      // Typing dismisses the tip shown by showPasswordError.
      if(this.owner.errorLayout != null && this.owner.errorLayout.getChildCount() > 0) {
         this.owner.errorLayout.removeAllViews();
      }

      // Login needs a password longer than five characters and accepted terms
      if(text.toString().length() > 5 && ActivityWelcome.FLAG_SURE) {
         // FLAG_SURE is read at the moment of typing, so a 6-character password with the flag
         // unset still leaves the button disabled.
         this.owner.loginButton.setEnabled(true);
      } else {
         this.owner.loginButton.setEnabled(false);
      }
   }
}
