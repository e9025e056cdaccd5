/*
 * Settings screen listing user center, language, device management, network, support, about and
 * logout. initViews passes this activity to BridgeService as its message callback, inflates the
 * layout, gets the Wi-Fi service and finds every row and label through init. setListeners then
 * makes this activity the click handler for each row. onClick either opens the matching screen,
 * chooses a network screen from the current Wi-Fi state, or sends a logout request through
 * RequestDispatcher. onResume rewrites all labels from string resources through refreshActivity.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.setting.ActivityAbout;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;
import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;
import com.welnorex.cleanrobot.util.SharedState;

import java.util.ArrayList;

/**
 * 设置
 */
public class ActivityMenuSetting extends BaseActivity {
    private static final String TAG = "Robot/" + ActivityMenuSetting.class.getSimpleName();
    private LinearLayout ll_back;
    private TextView set_tv_title, set_tv_user, set_tv_lan, set_tv_man, set_tv_cifg, set_tv_support, set_tv_about, setting_logout;
    private RelativeLayout setting_rl_network, setting_rl_language, setting_rl_advance, setting_rl_user_center, setting_rl_support, rl_about, setting_rl_logout;//设置

    /**
     * Wi-Fi system service that checkState reads; it is obtained from the application context
     * rather than from this activity, and it is set to null in onDestroy.
     */
    private WifiManager mWifiManager;

    @Override
    protected void initViews() {
        // Set before the layout is built, so the callback is in place before any request this
        // screen sends, such as the logout request.
        BridgeService.setMessageCallbackInterface(this);
        setContentView(R.layout.activity_menu_setting);
        Log.d(TAG, "home;;  initViews:   ActivityMenuSetting");

        Context context = RobotApplication.getInstance().getAppContext();
        RobotApplication.getInstance().getAppContext();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        RobotApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * Only looks views up; no text is set here, because refreshActivity fills the labels on every
     * resume.
     */
    private void init() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        setting_rl_network = (RelativeLayout) findViewById(R.id.setting_rl_network);
        setting_rl_language = (RelativeLayout) findViewById(R.id.setting_rl_language);
        setting_rl_advance = (RelativeLayout) findViewById(R.id.setting_rl_advance);
        setting_rl_user_center = (RelativeLayout) findViewById(R.id.setting_rl_user_center);
        setting_rl_support = (RelativeLayout) findViewById(R.id.setting_rl_support);
        rl_about = (RelativeLayout) findViewById(R.id.setting_rl_about);
        setting_rl_logout = (RelativeLayout) findViewById(R.id.setting_rl_logout);

        set_tv_title = (TextView) findViewById(R.id.set_tv_title);
        set_tv_user = (TextView) findViewById(R.id.set_tv_user);
        set_tv_lan = (TextView) findViewById(R.id.set_tv_lan);
        set_tv_man = (TextView) findViewById(R.id.set_tv_man);
        set_tv_cifg = (TextView) findViewById(R.id.set_tv_cifg);
        set_tv_support = (TextView) findViewById(R.id.set_tv_support);
        set_tv_about = (TextView) findViewById(R.id.set_tv_about);
        setting_logout = (TextView) findViewById(R.id.setting_logout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are rewritten on every resume so they match the current string resources, for
        // example after returning from the language screen.
        refreshActivity();
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        setting_rl_network.setOnClickListener(this);
        setting_rl_language.setOnClickListener(this);
        setting_rl_advance.setOnClickListener(this);
        setting_rl_user_center.setOnClickListener(this);
        setting_rl_support.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        setting_rl_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the network case uses this variable, and it stays null when the Wi-Fi state matches
        // neither branch.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.setting_rl_user_center: // 用户资料
                startActivity(new Intent(ActivityMenuSetting.this, ActivityUserCenter.class));
                break;
            case R.id.setting_rl_language://语言切换
                startActivity(new Intent(ActivityMenuSetting.this, ActivityLanguage.class));
                break;
            case R.id.setting_rl_advance://设备管理
                Log.d(TAG, "home;;;  initViews  onClick: ");
                Intent mIntent = new Intent(ActivityMenuSetting.this, ActivityDeviceManage.class);
                mIntent.putExtra("update", false);
                startActivity(mIntent);
                break;
            case R.id.setting_rl_network:// 网络设置
                // getWifiState returns WifiManager constants: 1 is WIFI_STATE_DISABLED and opens
                // ActivityNoWifiNetSetting, and 3 is WIFI_STATE_ENABLED and opens
                // ActivityConfigGifGuide. States 0 (disabling), 2 (enabling) and 4 (unknown) leave
                // intent null, so the tap starts nothing. The state is read twice, so it can
                // differ between the two checks.
                if (checkState() == 1) {
                    intent = new Intent(ActivityMenuSetting.this, ActivityNoWifiNetSetting.class);
                } else if (checkState() == 3) {
                    intent = new Intent(ActivityMenuSetting.this, ActivityConfigGifGuide.class);
                }

                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.setting_rl_support: // 支持
                startActivity(new Intent(ActivityMenuSetting.this, ActivitySupport.class));
                break;
            case R.id.setting_rl_about: //关于
                startActivity(new Intent(ActivityMenuSetting.this, ActivityAbout.class));
                break;
            case R.id.setting_rl_logout: //退出登录
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void NetMessage(int requestId, int status, String message, byte[] data, int size) {
        super.NetMessage(requestId, status, message, data, size);

    }

    /**
     * Returns the raw Wi-Fi state int; it must be called before onDestroy clears mWifiManager.
     */
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    /**
     * Starts from the parameter list that the dispatcher hands back after a reset. It appends the
     * user id and then the token as strings, in that order, and sends request 2004 with this
     * activity as the caller. The screen is not closed here.
     */
    private void logout() {
        ArrayList<String> reqParamsList = RequestDispatcher.getInstance().resetPendingParams();
        reqParamsList.add(SharedState.userId + "");
        reqParamsList.add(SharedState.userToken + "");
        RequestDispatcher.getInstance().sendRequest(this, 2004, reqParamsList);
    }

    /**
     * Only sets text, so it is cheap to repeat. It needs init to have found the labels first.
     */
    public void refreshActivity(){
        set_tv_title.setText(getString(R.string.title_setting));
        set_tv_user.setText(getString(R.string.user_center));
        set_tv_lan.setText(getString(R.string.app_laguage));
        set_tv_man.setText(getString(R.string.device_man));
        set_tv_cifg.setText(getString(R.string.net_setting));
        set_tv_support.setText(getString(R.string.text_support_ttile));
        set_tv_about.setText(getString(R.string.about));
        setting_logout.setText(getString(R.string.text_setting_logout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this point checkState can no longer be used.
        mWifiManager = null;
    }
}
