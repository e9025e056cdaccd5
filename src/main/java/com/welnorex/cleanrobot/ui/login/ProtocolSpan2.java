/*
 * Clickable span for the code-login fragment's agreement text: a tap starts ActivityProtocol from
 * the owning fragment.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ProtocolSpan2 extends ClickableSpan {
   final LoginByCodeFragment owner;

   ProtocolSpan2(LoginByCodeFragment fragment) {
      this.owner = fragment;
   }

   public final void onClick(View view) {
      Intent intent = new Intent(this.owner.getActivity(), ActivityProtocol.class);
      this.owner.startActivity(intent);
   }

   /**
    * Overriding without calling super turns off the underline and also skips ClickableSpan's
    * default link colour.
    */
   public final void updateDrawState(TextPaint paint) {
      paint.setUnderlineText(false);
   }
}
