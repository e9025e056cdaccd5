/*
 * Receives notice that the permissions PermissionUtil checks are all granted.
 */
package com.welnorex.cleanrobot.util;

public interface PermissionCallback {

      void onPermissionsGranted();
}
