/*
 * Click handler for the cancel button of ActivitySplash's permission dialog. It cancels the dialog
 * and then finishes the splash, ending the start screen.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.app.AlertDialog;
import android.view.View;

 final class DialogCancelListener implements View.OnClickListener {
     @Override
     public void onClick(View view) {
         dialog.cancel();
         splash.finish();
     }

     final ActivitySplash splash;
     final AlertDialog dialog;
     DialogCancelListener(ActivitySplash splash, AlertDialog dialog) {
         this.splash = splash;
         this.dialog = dialog;
     }
 }
