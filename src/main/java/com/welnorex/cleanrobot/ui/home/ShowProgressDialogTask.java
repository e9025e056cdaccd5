/*
 * Runnable that replaces the activity's progressDialog with a new loading dialog that fills the
 * window, cannot be cancelled, and spins its image with loading_anim. HideProgressDialogTask and
 * SaveAreaTimeoutTask close and null the same field.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.whirlpool.R;

final class ShowProgressDialogTask implements Runnable {
    private final ActivityHomeNew activity;

    ShowProgressDialogTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.d(ActivityHomeNew.TAG, "processThread ---- 222");
        // Any dialog still open is closed first, so an old one is not left on screen without a
        // field pointing to it.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        Log.d(ActivityHomeNew.TAG, "processThread ---- 111");
        this.activity.progressDialog = new Dialog(this.activity, R.style.CustomProgressDialog);
        // Inflated with a null parent, so the layout's root parameters are not applied; the
        // MATCH_PARENT parameters given to setContentView decide its size.
        View parseView = LayoutInflater.from(this.activity).inflate(R.layout.loading, null);
        ((ImageView) parseView.findViewById(R.id.img)).startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.loading_anim));
        // Fills the dialog in both width and height.
        this.activity.progressDialog.setContentView(parseView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Back presses cannot close it; it stays until code dismisses it.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }
}
