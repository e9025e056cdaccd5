/*
 * Callback that ActivitySplash passes to PermissionUtil after the phone permission is granted. On
 * a grant it shows a toast. It holds the splash it was created for.
 */
package com.welnorex.cleanrobot.ui.welcome;

import com.welnorex.cleanrobot.util.PermissionCallback;
import com.welnorex.cleanrobot.util.ToastUtil;

 final class CallPhonePermissionCallback implements PermissionCallback {
     @Override
     public void onPermissionsGranted() {
         ToastUtil.getInstance().showToast("开启电话权限");
     }

     final ActivitySplash splash;
     CallPhonePermissionCallback(ActivitySplash splash) {
         this.splash = splash;
     }
 }
