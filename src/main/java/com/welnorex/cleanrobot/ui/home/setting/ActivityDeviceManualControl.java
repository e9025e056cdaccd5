/*
 * Hosts the manual drive screen for the robot: a ControlView whose direction choices go to a
 * DirectionChangeListener, and a back button that finishes the screen. When the screen stops, it
 * resets the control view and reports direction -2 to that view's listener. When the screen is
 * destroyed, it calls NativeCaller.DeviceAutoClean with 0 for the current device.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;
import android.widget.ImageView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.views.ControlView;

public class ActivityDeviceManualControl extends BaseActivity {
    private ImageView control_iv_back;
    private ControlView control_view;
    private static final int manual_forward  = 1;
    private static final int manual_left  = 2;
    private static final int manual_right  = 3;
    private static final int manual_back  = 4;
    private static final int manual_stop  = 5;
    private static final int manual_exit  = 10;

    /**
     * Static, so its value is shared by every instance of this screen and kept from one instance
     * to the next.
     */
    private static int manual_current = 0;

    @Override
    protected void initViews() {
        // Registers this screen as the receiver of BridgeService messages, which arrive in
        // NetMessage.
        BridgeService.setMessageCallbackInterface(this);
        setContentView(R.layout.activity_device_manual_control);

        control_iv_back = findViewById(R.id.control_iv_back);
        control_view = findViewById(R.id.control_view);
        // The view is given the app language so it can pick its language-specific images, just as
        // onStop does below by checking for zh.
        control_view.setControlViewLanguage(LanguageHelper.getLanguage(this));
        control_view.setControlViewClickListener(new DirectionChangeListener(this));
    }

    @Override
    protected void setListeners() {
        control_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.control_iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void NetMessage(int type,int result,String strMsg,byte[] msg,int len){
        super.NetMessage(type,result,strMsg,msg,len);
        if(rsp != null){
            if(result == 0 && rsp != null){
                
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Acts only once the view has a listener. It clears the touch flag, restores the Chinese
        // image for zh or the other image for any other language, then passes direction -2 to the
        // listener and redraws.
        if (control_view != null && control_view.listener != null) {
            control_view.touching = false;
            if (control_view.language.equals("zh")) {
                control_view.setBackground(control_view.getResources().getDrawable(R.mipmap.img_remote_cn));
            } else {
                control_view.setBackground(control_view.getResources().getDrawable(R.mipmap.img_remote));
            }
            control_view.direction = -2;
            control_view.listener.onDirectionSelected(control_view.direction);
            control_view.invalidate();
        }
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy on every exit from this screen, using the device id held in
        // SharedState.
        NativeCaller.DeviceAutoClean(SharedState.currentDeviceId, 0);
        super.onDestroy();;
    }
}
