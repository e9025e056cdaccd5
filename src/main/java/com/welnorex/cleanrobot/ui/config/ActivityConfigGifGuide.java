/*
 * Shows a power-on guide animation before Wi-Fi setup and opens ActifityConfigWifi when the next
 * button is pressed. initViews loads the GIF and passes 0 to NativeCaller.SelectedDeviceId.
 * onResume starts a CountdownThread that is given this activity, and onDestroy frees the GIF,
 * clears FLAG_COUNTDOWN and interrupts that thread.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 开机上电指导
 */
public class ActivityConfigGifGuide extends BaseActivity {
    private GifImageView guide_gif;
    private GifDrawable gifFromAssets = null;
    private Button guide_btn_next;
    private ImageView guide_img_gou;
    private LinearLayout ll_back;
    private Thread threadCountDown;
    RelativeLayout guide_rl_guide;
    TextView guide_time;
    TextView guide_tv_next;
    /**
     * Countdown start value, put back to 3 in onDestroy together with the thread reset.
     */
    int time = 3;

    boolean FLAG_COUNTDOWN = true;

    static final String TAG = "Robot/" + ActivityConfigGifGuide.class.getSimpleName();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_guide_gif);
        Log.e(TAG, "initViews:  ActivityConfigGifGuide ");
        RobotApplication.getInstance().addActivity(this);
        guide_gif = (GifImageView) findViewById(R.id.guide_gif);
        guide_img_gou = (ImageView) findViewById(R.id.guide_img_gou);
        guide_rl_guide = (RelativeLayout) findViewById(R.id.guide_rl_guide);
        guide_btn_next = (Button) findViewById(R.id.guide_btn_next);
        guide_time = (TextView) findViewById(R.id.guide_time);
        guide_tv_next = (TextView) findViewById(R.id.guide_tv_next);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // The guide area starts disabled, so its onClick case, which ticks the agree icon and
        // enables the next button, runs only once the area is enabled.
        guide_rl_guide.setEnabled(false);

        FLAG_COUNTDOWN = true;
        NativeCaller.SelectedDeviceId(0);
        startGifAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One CountdownThread per screen: a resume after the first does not start a second one.
        // Only onDestroy stops it.
        if (threadCountDown == null) {
            threadCountDown = new CountdownThread(this);
            threadCountDown.start();
        }
    }

    private void startGifAnimation() {
        try {
            gifFromAssets = new GifDrawable(getAssets(), "anim_guide.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        guide_gif.setImageDrawable(gifFromAssets);
        // Plays the animation a single time rather than looping.
        gifFromAssets.setLoopCount(1);
        gifFromAssets.start();
    }

    @Override
    protected void setListeners() {
        guide_btn_next.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        guide_rl_guide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.guide_btn_next://下一步
                // Each press starts a new Wi-Fi setup screen; this guide stays in the back stack.
                startActivity(new Intent(this, ActifityConfigWifi.class));
                break;
            case R.id.guide_rl_guide:
                guide_img_gou.setImageResource(R.drawable.icon_agree);
                guide_btn_next.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gifFromAssets != null) {
            // recycle frees the GIF's native bitmap memory right away instead of waiting for the
            // drawable to be collected.
            gifFromAssets.recycle();//手动释放内存
            System.gc();
        }
        if (threadCountDown != null) {
            // Both the flag and an interrupt are used to stop the thread; the field is then nulled
            // and time goes back to 3.
            FLAG_COUNTDOWN = false;
            threadCountDown.interrupt();
            threadCountDown = null;
            time = 3;
        }
    }
}
