/*
 * Makes the user-agreement words in PasswordLoginFragment's agreement text clickable: a tap opens
 * ActivityProtocol from that fragment, and the link draws without an underline.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ProtocolSpan extends ClickableSpan {
    final PasswordLoginFragment loginFragment;

    ProtocolSpan(PasswordLoginFragment passwordLoginFragment) {
        this.loginFragment = passwordLoginFragment;
    }

    @Override
    public final void onClick(View v) {
        // The Intent is built from getActivity(), so the fragment must still be attached when the
        // span is tapped.
        this.loginFragment.startActivity(new Intent(this.loginFragment.getActivity(), ActivityProtocol.class));
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        // Skipping super keeps ClickableSpan from applying its link colour and underline, so only
        // the underline change takes effect.
        tp.setUnderlineText(false);
    }
}
