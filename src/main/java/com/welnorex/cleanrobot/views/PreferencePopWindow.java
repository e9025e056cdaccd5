/*
 * Builds the full-width popup for choosing a cleaning power level, with eco, normal and powerful
 * rows all sent to one click listener supplied by the caller. Its height is scaled from screen
 * width against a 1080-pixel design. A PreferenceTouchListener on the content view closes the
 * popup when a tap is released above the preference_ll_advance view.
 */
package com.welnorex.cleanrobot.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welnorex.cleanrobot.util.LanguageHelper;
import com.irobotix.whirlpool.R;

public class PreferencePopWindow extends PopupWindow {
    private static final String TAG = PreferencePopWindow.class.getSimpleName();
    public RelativeLayout ecoLayout;
    public RelativeLayout normalLayout;
    public RelativeLayout powerfulLayout;
    /**
     * Package-visible so PreferenceTouchListener can locate the dismiss boundary inside it.
     */
    View contentView;


    /**
     * Example: on a 720-pixel-wide screen the popup is 720 by 338·720/1080 ≈ 225 pixels.
     */
    public PreferencePopWindow(Activity activity, View.OnClickListener listener) {
        super(activity);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.clean_preference_popwindow, null);

        ecoLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_pop_eco);
        normalLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_pop_normal);
        powerfulLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_pop_powerful);

        // The three rows share one listener, so the caller tells them apart by view.
        ecoLayout.setOnClickListener(listener);
        normalLayout.setOnClickListener(listener);
        powerfulLayout.setOnClickListener(listener);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // The logged values use other factors (622/1080 of width, 166/1920 of height) and are not
        // the sizes applied to the window.
        Log.e(TAG, "acture width = " + (622.0f * LanguageHelper.getScreenWidth(activity)) / 1080 + " height = " + (166.0f * LanguageHelper.getScreenHeight(activity)) / 1920);
        // 设置弹出窗体的宽
        this.setWidth(Math.round((1080.0f * LanguageHelper.getScreenWidth(activity) / 1080.0f)));
        // 设置弹出窗体的高
        this.setHeight(Math.round((338.0f * LanguageHelper.getScreenWidth(activity)) / 1080.0f));
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(-1);

        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框上方则销毁弹出框
        contentView.setOnTouchListener(new PreferenceTouchListener(this));
    }

}
