/*
 * Callback that ActivitySplash passes to PermissionUtil after the coarse location permission is
 * granted. On a grant it shows a toast. It holds the splash it was created for.
 */
package com.welnorex.cleanrobot.ui.welcome;

import com.welnorex.cleanrobot.util.PermissionCallback;
import com.welnorex.cleanrobot.util.ToastUtil;

 final class LocationPermissionCallback implements PermissionCallback {
     @Override
     public void onPermissionsGranted() {
         ToastUtil.getInstance().showToast("权限中开启位置权限");

     }
     final ActivitySplash splash;
     LocationPermissionCallback(ActivitySplash splash) {
         this.splash = splash;
     }
 }
