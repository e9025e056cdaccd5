/*
 * Checks the location and phone-call permissions in permissions. It either reports them granted
 * through a PermissionCallback or asks the user for the first one still denied.
 */
package com.welnorex.cleanrobot.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {

      private static PermissionCallback callback;
      public static String[] permissions = { "android.permission.ACCESS_COARSE_LOCATION",
              "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE" };


      public static void requestPermissions(Activity activity, PermissionCallback permissionCallback) {
          // Below API 23 permissions are granted at install, so nothing is requested and the
          // callback is called at once.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
              permissionCallback.onPermissionsGranted();
              return;
          }

          // Stored statically, so each call replaces the callback from the previous call.
          callback = permissionCallback;
          List<String> requestPermissions = new ArrayList<String>();
          for (String permission : permissions) {
              if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                  requestPermissions.add(permission);
              }
          }

          // Only one permission is asked for per call, with request code 1, and the callback is
          // not called here. Example: if coarse location is granted but fine location and phone
          // are denied, only fine location is asked for.
          if (requestPermissions.size() > 0) {
              // 只请求第一个未授权的权限
              ArrayList<String> permiss = new ArrayList<>();
              permiss.add(requestPermissions.get(0));
              ActivityCompat.requestPermissions(activity, permiss.toArray(new String[permiss.size()]), 1);
              Log.e("song", "checkAndRequestPermissions:  请求授权 ");

          } else {
              Log.e("song", "checkAndRequestPermissions:  已授权 ");
              // Reached only when none of the permissions is denied.
              callback.onPermissionsGranted();
          }

    }


}
