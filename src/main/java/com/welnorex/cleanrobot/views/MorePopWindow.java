/*
 * Builds the full-width popup of extra cleaning and device options and sends each clickable row
 * and the voice image to one click listener supplied by the caller. The constructor looks up the
 * views once and exposes them as public fields, so the caller can later change icons or visibility
 * and match clicks by view. Height comes from screen width against a 1080-pixel design. A
 * MorePopTouchListener on the content view closes the popup when a tap is released above the
 * preference_ll_advance view.
 */
package com.welnorex.cleanrobot.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welnorex.cleanrobot.util.LanguageHelper;
import com.irobotix.whirlpool.R;

public class MorePopWindow extends PopupWindow {
    private static final String TAG = MorePopWindow.class.getSimpleName();
    /**
     * Package-visible so MorePopTouchListener can find the view whose top edge marks the dismiss
     * zone.
     */
    View contentView;
    public RelativeLayout quietLayout;
    public RelativeLayout locationLayout;
    public RelativeLayout updateLayout;

    public RelativeLayout manualLayout;
    public RelativeLayout twiceLayout;
    public RelativeLayout cornersLayout;
    public RelativeLayout puntualLayout;
    public RelativeLayout moppingLayout;

    /**
     * The clickable voice toggle image; the icons declared after it only show state and get no
     * listener.
     */
    public ImageView voiceButton;
    public ImageView quietIcon;
    public ImageView twiceIcon;
    public ImageView newVersionIcon;


    /**
     * Example: on a 720-pixel-wide screen the popup is 720 pixels wide, since the 1080/1080 factor
     * keeps the full width, and 698·720/1080 ≈ 465 pixels high.
     */
    public MorePopWindow(Activity activity, View.OnClickListener listener) {
        super(activity);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.more_popwindow, null);



        //find view
        quietLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_more_quiet);
        locationLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_more_loc);
        updateLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_more_update);
        // Each lookup must find its id in more_popwindow, because the result is used without a
        // null check.
        voiceButton = (ImageView) contentView.findViewById(R.id.home_img_voice_btn);
        quietIcon = (ImageView) contentView.findViewById(R.id.home_iv_more_quiet);
        newVersionIcon = (ImageView) contentView.findViewById(R.id.more_iv_new_version);


        // All eight rows plus the voice image call the same listener, so it must branch on the
        // clicked view.
        quietLayout.setOnClickListener(listener);
        locationLayout.setOnClickListener(listener);
        updateLayout.setOnClickListener(listener);
        voiceButton.setOnClickListener(listener);

        twiceIcon = (ImageView) contentView.findViewById(R.id.home_iv_more_twice);
        manualLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_more_manual);
        twiceLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_more_twice);
        cornersLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_more_corners);
        puntualLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_more_puntual);
        moppingLayout = (RelativeLayout) contentView.findViewById(R.id.home_rl_more_mopping);

        manualLayout.setOnClickListener(listener);
        twiceLayout.setOnClickListener(listener);
        cornersLayout.setOnClickListener(listener);
        puntualLayout.setOnClickListener(listener);
        moppingLayout.setOnClickListener(listener);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // The logged sizes use 622/1080 of the width and 166/1920 of the height, so they are not
        // the sizes applied to the window.
        Log.e(TAG, "acture width = " + (622.0f * LanguageHelper.getScreenWidth(activity)) / 1080 + " height = " + (166.0f * LanguageHelper.getScreenHeight(activity)) / 1920);
        // 设置弹出窗体的宽
        this.setWidth(Math.round((1080.0f * LanguageHelper.getScreenWidth(activity) / 1080.0f)));
        // 设置弹出窗体的高
        this.setHeight(Math.round((698.0f * LanguageHelper.getScreenWidth(activity)) / 1080.0f));
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(-1);

        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框上方则销毁弹出框
        contentView.setOnTouchListener(new MorePopTouchListener(this));
    }

}
