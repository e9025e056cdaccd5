/*
 * Shows the user agreement as text in a scrollable TextView; a tap on the back bar closes the
 * screen.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;

public class ActivityProtocol extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_protocol;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_protocol);
        ll_back = findViewById(R.id.ll_back);
        tv_protocol = findViewById(R.id.tv_protocol);
        // ScrollingMovementMethod lets the TextView scroll long text by itself.
        tv_protocol.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only ll_back gets this listener, so any click here comes from the back bar.
        finish();
    }
}
