/*
 * Shows short toasts through one lazily created shared instance. It cancels the previous toast
 * before showing a new one and skips a repeat of the same text within 500 ms.
 */
package com.welnorex.cleanrobot.util;

import android.widget.Toast;

import com.welnorex.cleanrobot.application.RobotApplication;

public final class ToastUtil {
  public static ToastUtil instance;
  private long currentTime = 0L;
  private long lastShowTime = 0L;
  private String lastMessage = "";
  private Toast toast = null;

  private ToastUtil() {

  }

  public static ToastUtil getInstance() {
    if(instance == null) {
      instance = new ToastUtil();
    }
    return instance;
  }

  public final void showToast(String message) {
    // The first toast is always shown, with no repeat check.
    if(this.toast == null) {
      this.lastMessage = message;
      this.lastShowTime = System.currentTimeMillis();

      this.toast = Toast.makeText(RobotApplication.getInstance().getAppContext(), message, Toast.LENGTH_SHORT);
    } else {
      this.currentTime = System.currentTimeMillis();
      // The same message shown again within 500 ms is skipped
      if(this.lastMessage.equals(message) && this.currentTime - this.lastShowTime < 500L) {
        // Clearing the last message lets a third identical call through: A at 0 ms shows, A at 300
        // ms is skipped, and A at 400 ms shows.
        this.lastMessage = "";
        this.lastShowTime = System.currentTimeMillis();
        return;
      }

      this.toast.cancel();
      this.toast = Toast.makeText(RobotApplication.getInstance().getAppContext(), message, Toast.LENGTH_SHORT);
      this.lastMessage = message;
      this.lastShowTime = System.currentTimeMillis();
    }
    this.toast.show();
  }
}
