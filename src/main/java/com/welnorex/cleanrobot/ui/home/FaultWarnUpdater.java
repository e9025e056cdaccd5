/*
 * Refreshes the home warning banner from a fault code and a mode. Every run first resets the icon
 * and the tip background, then either hides the banner and re-enables the charge button for code
 * 0, or shows the banner with scrolling text. The mode then picks a code table: 0 for codes 100 to
 * 200, 1 for the 500 range plus 2003, 2 for 2003 alone, and 3 for status tips from 2100 to 2108.
 * Some of the status tips dim and unhook the charge button or restore it, and some set activity
 * flags. A mode or code that is not listed keeps only the reset styling and whatever text was
 * already shown.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.whirlpool.R;

final class FaultWarnUpdater implements Runnable {
    final ActivityHomeNew activity;
    /**
     * Zero hides the banner. Any other value shows it, and whether its text changes depends on the
     * mode table below.
     */
    final int faultCode;
    /**
     * Only 0, 1, 2 and 3 select a table. Any other value changes just the banner's visibility,
     * icon and background.
     */
    final int mode;

    FaultWarnUpdater(ActivityHomeNew activity, int faultCode, int mode) {
        this.activity = activity;
        this.faultCode = faultCode;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The reset comes before the switch, so a code that has no styling of its own keeps the
        // tip look. For example, 513 in mode 1 sets only text, so the banner is not left in the
        // warn colour from an earlier call.
        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
        if (faultCode == 0) {
            if (activity.home_rl_warn.getVisibility() == View.VISIBLE) {
                activity.home_rl_warn.setVisibility(View.INVISIBLE);
            }
            // The charge button is restored only if its alpha is not 1.0. That happens when a
            // status tip such as 2100, 2101, 2103, 2105 or 2106 has dimmed it to 0.35 and removed
            // its click listener.
            if (activity.home_iv_charge.getAlpha() != 1.0F) {
                activity.home_iv_charge.setAlpha(1.0F);
                // Setting the activity as the listener again undoes the setOnClickListener(null)
                // done by the dimmed cases; at alpha 0.35 with no listener, taps do nothing.
                activity.home_iv_charge.setOnClickListener(activity);
                activity.home_tv_charge.setAlpha(1.0F);
            }
        } else {
            // A TextView marquee scrolls only when the view is single-line, focusable and
            // selected, so all of these are set together. A repeat limit of -1 makes it scroll
            // without end.
            activity.home_rl_warn.setVisibility(View.VISIBLE);
            activity.home_tv_warn.setSingleLine(true);
            activity.home_tv_warn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            activity.home_tv_warn.setFocusable(true);
            activity.home_tv_warn.setMarqueeRepeatLimit(-1);
            activity.home_tv_warn.setFocusableInTouchMode(true);
            activity.home_tv_warn.setSelected(true);
        }
        // This runs after the visibility branch, so with code 0 the mode still restyles the hidden
        // banner. In mode 0 this sets the warn background on it.
        switch (mode) {
            case 0:
                // Mode 0 hides the retry button and uses the warn background for every code.
                activity.btn_connect_again.setVisibility(View.GONE);
                activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                // Only codes from 100 to 200 inclusive get text. For example, 150 shows the
                // fault_give_back text followed by " faultCode = 150", while 250 keeps the earlier
                // text.
                if (faultCode >= 100 && faultCode <= 200) {
                    activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_give_back).toString() + " faultCode = " + faultCode);
                }
                break;
            case 1:
                // Mode 1 hides the retry button. A code not listed below, such as 524, keeps the
                // previous text.
                activity.btn_connect_again.setVisibility(View.GONE);
                // Cases 510, 509, 515, 516, 504, 500, 519, 520, 523, 521 and 522 switch to the
                // warn background. The others change only the text and keep the tip background
                // from the reset at the top.
                switch (faultCode) {
                    case 510:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_bumper_struct).toString());
                        break;
                    case 509:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_cliff_ir_struct).toString());
                        break;
                    // Codes 513 and 514 show the same fault_escape_failed message.
                    case 513:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_escape_failed).toString());
                        break;
                    case 512:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_put_machine_dock).toString());
                        break;
                    case 514:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_escape_failed).toString());
                        break;
                    case 515:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_dock_clip_exception).toString());
                        break;
                    case 516:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_battery_tempature).toString());
                        break;
                    case 511:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_go_dock_failed).toString());
                        break;
                    case 501:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_wheel_up).toString());
                        break;
                    case 506:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_followe_ir_exception).toString());
                        break;
                    case 507:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_relocalization_failed).toString());
                        break;
                    case 504:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_geomagetism_struct).toString());
                        break;
                    case 508:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_slope_start_failed).toString());
                        break;
                    case 503:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_dustbox_not_exist).toString());
                        break;
                    case 500:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_lidar_time_out).toString());
                        break;
                    case 505:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_start_dock_failed).toString());
                        break;
                    case 502:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_low_start_battery).toString());
                        // Besides showing text, 502 and 518 are the only codes in this table that
                        // set currentAutoCleanStatus to 0.
                        activity.currentAutoCleanStatus = 0;
                        break;
                    case 519:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_roll_brush_stall).toString());
                        break;
                    case 520:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_side_brush_stall).toString());
                        break;
                    case 518:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_wait_charge_finish).toString());
                        activity.currentAutoCleanStatus = 0;
                        break;
                    case 523:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        // getString returns the same plain string that getText(...).toString()
                        // gives in the other cases.
                        activity.home_tv_warn.setText(activity.getString(R.string.fault_handppen_dust_box_full));
                        break;
                    case 517:
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_system_upgrade).toString());
                        break;
                    case 521:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getString(R.string.fault_water_box_not_exist));
                        break;
                    case 522:
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
                        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
                        activity.home_tv_warn.setText(activity.getString(R.string.fault_mopping_not_exist));
                        break;
                    // Code 2003 gets the same text here as in mode 2.
                    case 2003:// 计划模式下断电续传
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_low_power_plan_dis).toString());
                        break;
                }
                break;
            // Mode 2 handles only 2003 and, unlike modes 0 and 1, leaves the retry button as it
            // was.
            case 2:
                switch (faultCode) {
                    case 2003:// 计划模式下断电续传
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_low_power_plan_dis).toString());
                        break;
                }
                break;
            // Each mode 3 tip shows the icon_gou1 icon on the tip background. All of them hide a
            // visible retry button except 2101, which shows it.
            case 3:
                switch (faultCode) {
                    case 2100:// 返航回充
                        // The button is hidden only when it is currently visible; a GONE or
                        // INVISIBLE button is left unchanged.
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE) {
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_broken_go_home).toString());
                        // Code 2100 disables buttons through setButtonDisable(true), relabels the
                        // charge control pl_charge_cancel, and dims and unhooks it, so charge taps
                        // are ignored until a later update restores alpha 1.0.
                        activity.setButtonDisable(true);
                        activity.home_tv_charge.setText(R.string.pl_charge_cancel);
                        activity.home_iv_charge.setAlpha(0.35F);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35F);
                        break;
                    case 2108:// 重定位中
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE) {
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_robot_relocalition_ing).toString());
                        break;
                    case 2104:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE) {
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        // Code 2104 is one of two tips, with 2102, that make the charge button
                        // usable again at full alpha with the activity as its listener.
                        activity.home_tv_warn.setText(activity.getResources().getString(R.string.charge));
                        activity.home_iv_charge.setAlpha(1.0F);
                        activity.home_iv_charge.setOnClickListener(activity);
                        activity.home_tv_charge.setAlpha(1.0F);
                        break;
                    case 2101:
                        // Code 2101 relabels the retry button cancel_task, shows it and gives it
                        // focus. It dims the charge control, resets its label to charge, and calls
                        // setButtonDisable(false).
                        activity.btn_connect_again.setText(activity.getResources().getText(R.string.cancel_task).toString());
                        activity.btn_connect_again.setVisibility(View.VISIBLE);
                        activity.btn_connect_again.requestFocus();
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.duandian_back).toString());
                        activity.home_tv_charge.setText(R.string.charge);
                        activity.home_iv_charge.setAlpha(0.35F);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35F);
                        activity.setButtonDisable(false);
                        // workStatus is reset to -1 only when the shared mCurrentModel is 6; in
                        // other models it keeps its value.
                        if (ActivityHomeNew.mCurrentModel == 6) {
                            activity.workStatus = -1;
                        }
                        break;
                    case 2105:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE) {
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getString(R.string.fault_robot_chaging_finish));
                        activity.home_iv_charge.setAlpha(0.35F);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35F);
                        // isChargeFinished becomes true for 2105 and false for 2103; the other
                        // codes leave it alone.
                        activity.isChargeFinished = true;
                        break;
                    case 2102:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE) {
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getString(R.string.cleanok_go_home));
                        // Code 2102 restores the charge button, the same way 2104 does.
                        activity.home_iv_charge.setAlpha(1.0F);
                        activity.home_iv_charge.setOnClickListener(activity);
                        activity.home_tv_charge.setAlpha(1.0F);
                        break;
                    case 2103:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE) {
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getString(R.string.fault_robot_chaging));
                        activity.home_iv_charge.setAlpha(0.35F);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35F);
                        activity.isChargeFinished = false;
                        break;
                    case 2106:
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE) {
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_broken_charging_wait).toString());
                        // Code 2106 dims and unhooks the charge button but does not change
                        // isChargeFinished.
                        activity.home_iv_charge.setAlpha(0.35F);
                        activity.home_iv_charge.setOnClickListener(null);
                        activity.home_tv_charge.setAlpha(0.35F);
                        break;
                    // Codes 2107 and 2108 change only the banner and leave the charge button as
                    // the previous update left it.
                    case 2107:// 正在去预约清扫地点
                        if (activity.btn_connect_again.getVisibility() == View.VISIBLE) {
                            activity.btn_connect_again.setVisibility(View.GONE);
                        }
                        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_tip));
                        activity.home_img_warn.setImageResource(R.drawable.icon_gou1);
                        activity.home_tv_warn.setText(activity.getResources().getText(R.string.fault_global_appoint_clean).toString());
                        break;
                }
                break;
        }
    }
}
