/*
 * Runnable that replaces the activity's loading dialog with a new one showing an animated loading
 * image. It does nothing while the activity is finishing. Otherwise any old dialog is dismissed
 * first, so only one stays on screen.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.whirlpool.R;

final class ShowLoadingDialogRunnable implements Runnable {
    final ActivityHomeNew2 activity;

    ShowLoadingDialogRunnable(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            if (this.activity.mLoadingDialog != null) {
                this.activity.mLoadingDialog.dismiss();
                this.activity.mLoadingDialog = null;
            }
            // The new dialog uses the CustomProgressDialog style, and its layout is inflated with
            // no parent because setContentView attaches it.
            this.activity.mLoadingDialog = new Dialog(this.activity, R.style.CustomProgressDialog);
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.loading, null);
            ((ImageView) inflate.findViewById(R.id.img)).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.loading_anim));
            // The content fills the dialog in both directions.
            this.activity.mLoadingDialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Not cancelable, so the back key does not close it. It stays until code dismisses it,
            // such as HideLoadingDialogRunnable or the next show.
            this.activity.mLoadingDialog.setCancelable(false);
            this.activity.mLoadingDialog.show();
        }
    }
}
