/*
 * Builds a small popup with two options, history_delete_tv_month and history_delete_tv_all, both
 * wired to one click listener supplied by the caller. The window is sized as a fraction of screen
 * width taken from a 1080-pixel-wide design. A HistoryDeleteTouchListener on the content view
 * closes the popup when a tap is released above the option box.
 */
package com.welnorex.cleanrobot.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnorex.cleanrobot.util.LanguageHelper;
import com.irobotix.whirlpool.R;

public class HistoryDeletePopWindow extends PopupWindow {

    private static final String TAG = "Robot/" + HistoryDeletePopWindow.class.getSimpleName();

    /**
     * Package-visible so HistoryDeleteTouchListener can look up the option box inside it.
     */
    View contentView;
    private TextView monthButton;
    private TextView allButton;
    private Context context;

    /**
     * Size example: on a 720-pixel-wide screen the popup is 566·720/1080 ≈ 377 by 422·720/1080 ≈
     * 281 pixels. Both sizes come from the width, so the shape stays the same across screens.
     */
    public HistoryDeletePopWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.context = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.menu_history_delete, null);

        monthButton = (TextView) contentView.findViewById(R.id.history_delete_tv_month);
        allButton = (TextView) contentView.findViewById(R.id.history_delete_tv_all);
        // Both options share one listener, so the caller must tell them apart by view.
        monthButton.setOnClickListener(listener);
        allButton.setOnClickListener(listener);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(Math.round((566.0f * LanguageHelper.getScreenWidth(activity)) / 1080.0f));
        // 设置弹出窗体的高
        this.setHeight(Math.round((422.0f * LanguageHelper.getScreenWidth(activity)) / 1080.0f));
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(-1);

        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框上方则销毁弹出框
        contentView.setOnTouchListener(new HistoryDeleteTouchListener(this));
    }

}
