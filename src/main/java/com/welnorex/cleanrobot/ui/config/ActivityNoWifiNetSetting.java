/*
 * Activity shown when the phone has no usable Wi-Fi. It offers a back control, a link to the
 * system Wi-Fi settings, and a button that opens ActivityConfigGifGuide and closes this screen.
 * The button's enabled state follows the network. onResume reads the Wi-Fi state once and
 * registers a NetChangeBroadcast for connectivity changes, with this activity as its listener.
 * onNetChange then updates the button, and onStop unregisters the receiver, so updates arrive only
 * while the activity is visible.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;
import com.welnorex.cleanrobot.application.RobotApplication;

public class ActivityNoWifiNetSetting extends BaseActivity implements NetChangeListener{
    private LinearLayout ll_back;
    private Button net_setting_btn;
    private TextView text_not_connect_des_shadow_go;
    /**
     * Created once and reused on every onResume; only its listener field is attached and cleared
     * around each registration.
     */
    private NetChangeBroadcast mNetChangeBroadcast;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_net_setting_no_wifi);
        RobotApplication.getInstance().addActivity(this);
        ll_back=(LinearLayout) findViewById(R.id.ll_back);
        net_setting_btn=(Button) findViewById(R.id.net_setting_btn);
        text_not_connect_des_shadow_go = (TextView) findViewById(R.id.text_not_connect_des_shadow_go);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the starting button state directly, because no connectivity broadcast may have
        // arrived yet. Only WIFI_STATE_DISABLED disables the button; enabling, enabled, disabling
        // and unknown all enable it. If the service is null, the button keeps whatever state it
        // had.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                net_setting_btn.setEnabled(false);
            }else {
                net_setting_btn.setEnabled(true);
            }
        }
        // Registered on every resume and paired with the unregister in onStop, so each visible
        // period has exactly one registration.
        registerNetworkReceiver();
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        net_setting_btn.setOnClickListener(this);
        text_not_connect_des_shadow_go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back: //返回
                finish();
                break;
            case R.id.text_not_connect_des_shadow_go: //打开系统wifi设置页面
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.net_setting_btn: //前往配网
                intent=new Intent(this, ActivityConfigGifGuide.class);
                startActivity(intent);
                // Finishing after the start removes this screen from the back stack, so backing
                // out of the guide does not return here.
                finish();
                break;
        }
    }

    @Override
    public void onNetChange(int connected) {
        // Only the value 2 enables the button; every other value, including 0 and negatives,
        // disables it.
        if(connected == 2) {
            net_setting_btn.setEnabled(true);
        }else {
            net_setting_btn.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void registerNetworkReceiver(){
        if(mNetChangeBroadcast == null){
            mNetChangeBroadcast = new NetChangeBroadcast();
        }
        // Set again on each registration because unregisterNetworkReceiver resets it to null.
        mNetChangeBroadcast.listener = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeBroadcast, intentFilter);
    }

    private void unregisterNetworkReceiver(){
        if(mNetChangeBroadcast != null){
            mNetChangeBroadcast.listener = null;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that exception is swallowed here, so an extra call does nothing.
            try {
                unregisterReceiver(mNetChangeBroadcast);
            }catch (IllegalArgumentException e){

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors the registration in onResume, so no broadcast reaches onNetChange while the
        // activity is stopped.
        unregisterNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
