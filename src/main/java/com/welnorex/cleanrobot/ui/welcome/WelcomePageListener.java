/*
 * Keeps the welcome screen's tab strip, pager position and two login forms in step when the user
 * swipes between pages. Page 0 holds the password form and page 1 the code form. On arrival at a
 * page, the account typed on the other form is copied over, and the protocol-agreement indicator
 * is redrawn from the shared ActivityWelcome.FLAG_SURE flag, so both forms show the same account
 * and agreement state.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.support.v4.view.ViewPager;

import com.irobotix.whirlpool.R;

final class WelcomePageListener implements ViewPager.OnPageChangeListener {
    final ActivityWelcome welcome;

    WelcomePageListener(ActivityWelcome actitySplash) {
        this.welcome = actitySplash;
    }

    public final void onPageScrollStateChanged(final int state) {
    }

    public final void onPageScrolled(final int n, final float n2, final int n3) {
    }

    public final void onPageSelected(final int position) {
        // The tab and currentPosition are set before the try block, so they still change if
        // copying the form state throws.
        this.welcome.mTabLayout_2.setCurrentTab(position);
        this.welcome.currentPosition = position;
        try {
            if (position == 0) {
                // Example: leaving the code page with " 138 0000 " typed gives "138 0000", which
                // fills the password field with the cursor placed after its 8 characters.
                this.welcome.accountForPswTab = this.welcome.fragmentLoginByCode.accountEdit.getText().toString().trim();
                if (this.welcome.accountForPswTab != null) {
                    this.welcome.fragmentLoginByPsw.accountEdit.setText(this.welcome.accountForPswTab);
                    this.welcome.fragmentLoginByPsw.accountEdit.setSelection(this.welcome.accountForPswTab.length());
                }

                // Agreed shows the icon_agree image with blue text, and not agreed shows the
                // disabled image with shadow-coloured text.
                if (ActivityWelcome.FLAG_SURE) {
                    this.welcome.fragmentLoginByPsw.protocolCheck.setImageResource(R.drawable.icon_agree);
                    this.welcome.fragmentLoginByPsw.protocolText.setTextColor(this.welcome.fragmentLoginByPsw.getResources().getColor(R.color.color_text_blue));
                } else {
                    this.welcome.fragmentLoginByPsw.protocolCheck.setImageResource(R.drawable.icon_agree_disable);
                    this.welcome.fragmentLoginByPsw.protocolText.setTextColor(this.welcome.fragmentLoginByPsw.getResources().getColor(R.color.color_text_shadow));
                }
            }

            if (position == 1) {
                // Mirrors page 0 in the other direction: the password form's account is carried
                // into the code form.
                this.welcome.accountForCodeTab = this.welcome.fragmentLoginByPsw.accountEdit.getText().toString().trim();
                if (this.welcome.accountForCodeTab != null) {
                    this.welcome.fragmentLoginByCode.accountEdit.setText(this.welcome.accountForCodeTab);
                    this.welcome.fragmentLoginByCode.accountEdit.setSelection(this.welcome.accountForCodeTab.length());
                }

                if (ActivityWelcome.FLAG_SURE) {
                    this.welcome.fragmentLoginByCode.protocolCheck.setImageResource(R.drawable.icon_agree);
                    this.welcome.fragmentLoginByCode.protocolText.setTextColor(this.welcome.fragmentLoginByCode.getResources().getColor(R.color.color_text_blue));
                } else {
                    this.welcome.fragmentLoginByCode.protocolCheck.setImageResource(R.drawable.icon_agree_disable);
                    this.welcome.fragmentLoginByCode.protocolText.setTextColor(this.welcome.fragmentLoginByCode.getResources().getColor(R.color.color_text_shadow));
                }
            }


        } catch (Exception e) {
            // Any exception while reading or writing the forms is printed, and the swipe is
            // otherwise left as it is.
            e.printStackTrace();
        }
    }
}
