/*
 * Runnable that updates the home screen's warning banner and charge button from a type and fault
 * code pair. It records the code, sets the charge button, and then does one of two things. A type
 * 9 tip with code 0 clears any edit tip that is showing. Any other pair resets the special modes,
 * where a zero code also hides the banner; otherwise it shows the banner and lets the activity
 * fill in the tip chosen by type.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.d.util.RobotLog;

final class HandleWarnTask implements Runnable {
    final ActivityHomeNew2 activity;
    final int faultCode;
    final int type;

    HandleWarnTask(ActivityHomeNew2 activity2, int i, int i2) {
        this.activity = activity2;
        this.type = i;
        this.faultCode = i2;
    }

    public final void run() {
        RobotLog.info(ActivityHomeNew2.TAG, "handleWarn -> type : " + this.type + ", faultCode : " + this.faultCode + ", mPreviousType : " + this.activity.mPreviousType + ", mCurrentMode : " + this.activity.mCurrentMode);
        // getVisibility() != 0 means the edit layout is not VISIBLE. While it is visible, every
        // type except 9 is dropped. For example, type 2 arriving then changes nothing.
        if (this.activity.mEditLayout.getVisibility() != 0 || this.type == 9) {
            // Stored before the charge-button check, so the activity keeps the last device code it
            // acted on. The screen's own type 9 tips are not device codes and leave it as it is.
            if (this.type != 9) {
                this.activity.mPreFaultCode = this.faultCode;
            }
            // Only these five codes grey out the charge button. Every other code, including 0,
            // makes it usable again.
            if (this.faultCode == 1 || this.faultCode == 2103 || this.faultCode == 2105 || this.faultCode == 2101 || this.faultCode == 2106) {
                this.activity.setChargeButton(true);
            } else {
                this.activity.setChargeButton(false);
            }
            // Type 9 with code 0 clears the banner only if it still shows one of the two edit
            // tips, so a different warning already on screen stays.
            if (this.type == 9 && this.faultCode == 0) {
                if (TextUtils.equals(this.activity.mHomeWarnText.getText(), this.activity.getString(R.string.home_area_edit_tip)) || TextUtils.equals(this.activity.mHomeWarnText.getText(), this.activity.getString(R.string.home_wall_edit_tip))) {
                    this.activity.mHomeWarnText.setText("");
                    this.activity.mHomeWarnLayout.setVisibility(View.GONE);
                }
            } else {
                // Codes 2108 and 2110 skip this reset and go straight to the banner. They leave
                // the twice-clean, self-check and relocation flags as they are.
                if (this.faultCode != 2108 && this.faultCode != 2110) {
                    this.activity.mTwiceCleanMode = false;
                    if (this.activity.mSelfCheckMode) {
                        this.activity.mSelfCheckMode = false;
                        // Each flag that was set clears itself and triggers its own refresh with
                        // the current work status. If both were set, the refresh runs twice.
                        this.activity.refreshWorkMode(this.activity.mCurrentWorkStatus);
                    }
                    if (this.activity.mReLocalitionMode) {
                        this.activity.mReLocalitionMode = false;
                        this.activity.refreshWorkMode(this.activity.mCurrentWorkStatus);
                    }
                    // A zero code hides the banner and shows no tip.
                    if (this.faultCode == 0) {
                        this.activity.mHomeWarnText.setText("");
                        this.activity.mHomeWarnLayout.setVisibility(View.GONE);
                        return;
                    }
                }
                // Showing the image and hiding the button before the switch means every tip starts
                // from the same banner layout.
                this.activity.mHomeWarnLayout.setVisibility(View.VISIBLE);
                this.activity.mHomeWarnImage.setVisibility(View.VISIBLE);
                this.activity.mHomeWarnButton.setVisibility(View.GONE);
                switch (this.type) {
                    case 0:
                        this.activity.showErrorTip(this.faultCode);
                        return;
                    case 1:
                        this.activity.showExceptionTip(this.faultCode);
                        return;
                    case 2:
                        this.activity.showWarningTip(this.faultCode);
                        return;
                    case 3:
                        this.activity.showStatusTip(this.faultCode);
                        return;
                    case 9:
                        this.activity.showExtraTip(this.faultCode);
                        return;
                    // For a type outside 0 to 3 and 9, the banner is made visible but keeps
                    // whatever text it already had.
                    default:
                        return;
                }
            }
        }
    }
}
