/*
 * Runs on the main looper after RequestDispatcher posts it, and replaces the shared loading dialog
 * held in owner.progressDialog. It first dismisses and clears any dialog still present. Then, only
 * when the stored context is an Activity that is not finishing, it builds a non-cancelable
 * full-size dialog with an animated image and shows it. The dialog is later removed by
 * RequestDispatcher.dismissDialog or by the next run of this task.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.whirlpool.R;
import com.d.util.RobotLog;

final class DialogTask implements Runnable {
    final RequestDispatcher owner;
    final Context context;
    final int requestCode;

    DialogTask(RequestDispatcher owner, Context context, int requestCode) {
        this.owner = owner;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        Log.d(owner.TAG, "processThread ---- 222");
        // Dismissing comes before the context checks, so even a request from a non-Activity
        // context clears the previous request's dialog.
        if (owner.progressDialog != null) {
            try {
                owner.progressDialog.dismiss();
            } catch (Exception e) {
                RobotLog.error(owner.TAG, "progressDialog dismiss Exception", e);
            }
            owner.progressDialog = null;
        }

        if (context == null) {
            Log.d(owner.TAG, "context is null");
            return;
        }

        // A Dialog needs an Activity window. The application context that getInstance stores fails
        // this check, so no dialog appears until sendRequest is given an Activity.
        if (!( context instanceof Activity ) || ((Activity) context) .isFinishing()) {
            return;
        }

        Log.d(owner.TAG, "processThread ---- 111");
        owner.progressDialog = new Dialog(context, R.style.CustomProgressDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.loading, null);
        ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        loadingImage.startAnimation(loadingAnimation);
        owner.progressDialog.setContentView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The back key cannot close it, so it stays until the timeout, a hide message or the next
        // DialogTask dismisses it.
        owner.progressDialog.setCancelable(false);
        try {
            owner.progressDialog.show();
        } catch (Exception e) {
            RobotLog.error(owner.TAG, "show Dialog Exception", e);
        }
    }
}
