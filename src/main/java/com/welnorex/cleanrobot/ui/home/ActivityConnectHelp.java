/*
 * Help screen whose only behaviour is a scrollable help message and a back control that closes it.
 * initViews inflates the layout and finds the back row, and setListeners then wires it, so
 * setListeners depends on initViews having run first.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;

/**
 * 连接帮助界面
 */
public class ActivityConnectHelp extends BaseActivity {
    private LinearLayout ll_back;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_connect_help);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        RobotApplication.getInstance().addActivity(this);

        // 设置textview可以滚动
        TextView mTextView = (TextView) findViewById(R.id.connect_help_msg);
        // A plain TextView clips text that overflows its bounds; this movement method lets the
        // user drag long help text inside the view.
        mTextView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        finish();
    }
}
