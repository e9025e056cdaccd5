/*
 * Makes the privacy-policy words in PasswordLoginFragment's agreement text clickable: a tap opens
 * ActivityPrivacyPolicy from that fragment, and the link draws without an underline.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class PrivacyPolicySpan extends ClickableSpan {
    final PasswordLoginFragment loginFragment;

    PrivacyPolicySpan(PasswordLoginFragment passwordLoginFragment) {
        this.loginFragment = passwordLoginFragment;
    }

    @Override
    public final void onClick(View v) {
        // getActivity() is used as the Intent's context, so this needs the fragment to be attached
        // when tapped.
        this.loginFragment.startActivity(new Intent(this.loginFragment.getActivity(), ActivityPrivacyPolicy.class));
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        // Because super is not called, ClickableSpan's default link colour and underline are
        // skipped, and the text keeps the colour set by other spans.
        tp.setUnderlineText(false);
    }
}
