/*
 * Shows the language screen's loading dialog, building it only on the first run. The dialog holds
 * the inflated loading layout in the CustomProgressDialog style, with its image spinning by
 * loading_anim.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.whirlpool.R;

final class ShowProgressRunnable implements Runnable {
final ActivityLanguage languageActivity;

ShowProgressRunnable(ActivityLanguage languageActivity) {
    this.languageActivity = languageActivity;
}

@Override
public void run() {
    // DismissProgressRunnable hides the dialog but keeps it, so later runs skip this block and
    // just call show again.
    if (languageActivity.progressDialog == null) {
        languageActivity.progressDialog = new Dialog(languageActivity, R.style.CustomProgressDialog);
        View v = LayoutInflater.from(languageActivity).inflate(R.layout.loading, null);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        Animation animation = AnimationUtils.loadAnimation(languageActivity, R.anim.loading_anim);
        // The animation is started only when the dialog is built, not on each show.
        img.startAnimation(animation);
        // The loading view fills the dialog.
        languageActivity.progressDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The dialog is not cancelable, so the back key cannot close it. It stays until code
        // dismisses it, for example DismissProgressRunnable.
        languageActivity.progressDialog.setCancelable(false);
    }
    languageActivity.progressDialog.show();
}
}
