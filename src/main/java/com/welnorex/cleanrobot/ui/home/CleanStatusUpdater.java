/*
 * Runnable that pushes one captured snapshot of cleaning status into ActivityHomeNew's views:
 * elapsed time, the battery icon or animation, and the cleaned area. The constructor stores the
 * values so the update can be posted and run later. Because run touches views directly, it must
 * execute on the UI thread. The battery uses an animated GIF while the work mode is in a listed
 * set or the robot is charging, and a static image otherwise.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

import java.text.DecimalFormat;

final class CleanStatusUpdater implements Runnable {
    final ActivityHomeNew activity;
    final int cleanTime;
    final int workMode;
    final int batteryLevel;
    final int charging;
    final  double cleanArea;
    CleanStatusUpdater(ActivityHomeNew activity,int cleanTime,int workMode, int batteryLevel, int charging, double cleanArea){
	this.activity=activity;
	this.cleanTime=cleanTime;
	this.workMode=workMode;
	this.batteryLevel=batteryLevel;
	this.charging=charging;
	this.cleanArea=cleanArea;
    }
    @Override
    public final void run() {
        // Formatted to at least two digits, so 7 becomes "07" and 125 stays "125"; no unit
        // conversion is done here.
        int int_second = cleanTime;
        activity.home_tv_clean_time.setText(String.format("%02d", int_second));


            // Work modes 5, 10 and 12 always take this branch, and mode 11 takes it only while the
            // activity's code is 2100. Battery levels 1 to 4 pick a GIF, with 3 and 4 sharing one.
            // Any other level leaves the previous animation in place.
            if (workMode == 5 ||
                    workMode == 10 ||
                    (workMode == 11 && activity.code == 2100) ||
                    workMode == 12) {
                activity.home_gif_battery.setVisibility(View.VISIBLE);
                activity.home_img_battery.setVisibility(View.GONE);
                switch (batteryLevel) {
                    case 1:
                        activity.startGifAnimation("filler_back_low.gif");
                        break;
                    case 2:
                        activity.startGifAnimation("fill_back_mid.gif");
                        break;
                    case 3:
                    case 4:
                        activity.startGifAnimation("fill_back_almost.gif");
                        break;
                    default:
                        break;
                }
            }else {
                // Not charging: a static image is chosen for levels 1 to 4, and other levels keep
                // the previous image.
                if (charging == 0) {
                    activity.home_gif_battery.setVisibility(View.GONE);
                    activity.home_img_battery.setVisibility(View.VISIBLE);

                    switch (batteryLevel) {
                        case 1:
                            activity.home_img_battery.setImageResource(R.drawable.power_low);
                            break;
                        case 2:
                            activity.home_img_battery.setImageResource(R.drawable.power_mid);
                            break;
                        case 3:
                            activity.home_img_battery.setImageResource(R.drawable.power_almost);
                            break;
                        case 4:
                            activity.home_img_battery.setImageResource(R.drawable.power_full);
                            break;
                        default:
                            break;
                    }

                } else {
                    activity.home_gif_battery.setVisibility(View.VISIBLE);
                    activity.home_img_battery.setVisibility(View.GONE);
                    switch (batteryLevel) {
                        case 1:
                            activity.startGifAnimation("power_low.gif");
                            break;
                        case 2:
                            activity.startGifAnimation("power_mid.gif");
                            break;
                        case 3:
                        case 4:
                            // At levels 3 and 4 while charging, a finished charge swaps the
                            // animation for the static full image.
                            if(activity.isChargeFinished){
                                activity.home_gif_battery.setVisibility(View.GONE);
                                activity.home_img_battery.setVisibility(View.VISIBLE);
                                activity.home_img_battery.setImageResource(R.drawable.power_full);
                            }else {
                                activity.startGifAnimation("power_almost.gif");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        // Only ever raises the size to 66; no branch here sets a smaller size again.
        if (cleanArea >= 10000) {
            activity.home_tv_clean_area.setTextSize(66);
            activity.home_tv_clean_time.setTextSize(66);
        }
        activity.home_tv_clean_area.setText("0.0");
        // The area is scaled by 0.01 and formatted with "#.0", which keeps one decimal but drops
        // the leading zero below 1. For example, 50 becomes 0.5, formats as ".5", and the check
        // below prefixes "0" to give "0.5", while 1234 gives "12.3". Values of 96 and above scale
        // to 0.96 or more, which format as "1.0" or higher and need no prefix.
        double temp1 = cleanArea*0.01d;
        String Area = new DecimalFormat("#.0").format(temp1).toString();
        if(cleanArea <95.0){
            activity.home_tv_clean_area.setText("0"+ Area);
        }else {
            activity.home_tv_clean_area.setText(Area);
        }
    }
}
