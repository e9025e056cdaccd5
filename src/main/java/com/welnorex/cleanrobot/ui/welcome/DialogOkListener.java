package com.welnorex.cleanrobot.ui.welcome;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

 /**
  * Settings button of the splash permission dialog. It closes the dialog and opens this app's
  * page in the system settings, where the permission can be granted.
  */
 final class DialogOkListener implements View.OnClickListener {
     @Override
     public void onClick(View view) {
         dialog.cancel();
         Intent intent = new Intent();
         intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
         intent.setData(Uri.fromParts("package", splash.getPackageName(), null));
         splash.startActivity(intent);
     }

     final ActivitySplash splash;
     final AlertDialog dialog;
     DialogOkListener(ActivitySplash splash, AlertDialog dialog) {
         this.splash = splash;
         this.dialog = dialog;
     }
 }
