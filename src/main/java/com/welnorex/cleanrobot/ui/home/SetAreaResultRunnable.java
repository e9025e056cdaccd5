/*
 * Runnable that applies the result of setting area info, and any result other than 0 only shows a
 * set_failed toast. On 0 it sets the map mode, restores the previous mode unless the mode is 9,
 * and then picks a new mode, widget and status text from the work status. It finally sets the map
 * mode again and starts cleaning when auto start is on.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.d.util.RobotLog;
import com.welnorex.cleanrobot.util.ToastUtil;

final class SetAreaResultRunnable implements Runnable {
    final ActivityHomeNew2 activity;

    SetAreaResultRunnable(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void run() {
        if (this.activity.rsp.getResult() == 0) {
            RobotLog.error(ActivityHomeNew2.TAG, "setAreaInfoResult -> mCurrentMode : " + this.activity.mCurrentMode + "  , mCurrentWorkStatus = " + this.activity.mCurrentWorkStatus);
            // This first call uses the mode active when the result arrived, and the second call
            // below applies the mode chosen from the work status.
            this.activity.mDrawMapApi.setCleanMode(this.activity.mCurrentMode, false);
            if (this.activity.mCurrentMode != 9) {
                this.activity.mCurrentMode = this.activity.mPreviousMode;
            }
            // Work status 25 or 27 gives mode 2; 14, 7 or 9 gives 11; 35, 30 or 31 gives 9; 36 or
            // 37 gives 1; anything else gives 8. For example, status 30 sets mode 9 and also
            // clears area edit mode.
            if (this.activity.mCurrentWorkStatus == 25 || this.activity.mCurrentWorkStatus == 27) {
                this.activity.mCurrentMode = 2;
                this.activity.showWallWidget();
                this.activity.setStatusText(this.activity.getString(R.string.corners));
            } else if (this.activity.mCurrentWorkStatus == 14 || this.activity.mCurrentWorkStatus == 7 || this.activity.mCurrentWorkStatus == 9) {
                this.activity.mCurrentMode = 11;
                this.activity.showWallWidget();
                this.activity.setStatusText(this.activity.getString(R.string.clean_navigation));
            } else if (this.activity.mCurrentWorkStatus == 35 || this.activity.mCurrentWorkStatus == 30 || this.activity.mCurrentWorkStatus == 31) {
                this.activity.mCurrentMode = 9;
                this.activity.mAreaEditMode = false;
                this.activity.showAreaWidget();
                this.activity.setStatusText(this.activity.getString(R.string.area_clean));
            } else if (this.activity.mCurrentWorkStatus == 36 || this.activity.mCurrentWorkStatus == 37) {
                this.activity.mCurrentMode = 1;
                this.activity.showWallWidget();
                this.activity.setStatusText(this.activity.getString(R.string.mopping));
            } else {
                this.activity.mCurrentMode = 8;
                this.activity.showAllWidget();
                this.activity.mStatusText.setText(this.activity.getString(R.string.clean_auto));
            }
            this.activity.mDrawMapApi.setCleanMode(this.activity.mCurrentMode, false);
            // With auto start on, cleaning begins right after the mode is set. Otherwise the
            // runnable ends without starting anything.
            if (this.activity.mIsAutoStart) {
                this.activity.startClean(this.activity);
                return;
            }
            return;
        }
        ToastUtil.getInstance().showToast(this.activity.getString(R.string.set_failed));
    }
}
