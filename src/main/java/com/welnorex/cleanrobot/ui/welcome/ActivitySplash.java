/*
 * Start screen. It applies the stored language, plays a logo GIF once, and seeds SharedState with
 * the version name and the cached device id. A second launcher start into an existing task is
 * closed at once. initData runs SplashStartTask on an I/O thread. initNetWork polls the native
 * layer for connectivity. startCheckLogin chooses between auto-login into the device list and the
 * login flow, which may first pass through ActivityGuide. Permission results either request again
 * through PermissionUtil or show a dialog that points to the system settings.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.d.util.RobotLog;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.NetworkUtil;
import com.welnorex.cleanrobot.util.PermissionUtil;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.VersionUtil;
import com.welnorex.cleanrobot.bean.UserStore;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 应用开启界面
 *
 */

public class ActivitySplash extends BaseActivity {
    static final String TAG = "Robot/" + ActivitySplash.class.getSimpleName();

    private GifImageView gifImageView_logo;
    private RelativeLayout splash_rl;
    /**
     * Held so onDestroy can recycle it.
     */
    private GifDrawable gifFromAssets = null;

    @Override
    protected void initViews() {
        // Every start applies the language chosen in ActivityLanguage, as ActivityGuide does.
        switchLanguage(LanguageHelper.getLanguage(this));
        setContentView(R.layout.activity_splash);
        gifImageView_logo = (GifImageView) findViewById(R.id.gifImageView_logo);
        // A launcher MAIN intent reaching a splash that is not the task root means the app's task
        // is already running. Finishing here returns to that task, and the early return skips all
        // setup below, so this instance is never added to the activity list.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        SharedState.appVersionName = VersionUtil.getVersionName(this);
        // Defaults to 0 when no device id has been cached.
        SharedState.currentDeviceId = PrefsUtil.getInt2(this, "appConfigue", "cacheDevId", 0);

        RobotApplication.getInstance().addActivity(this);
        startGifAnimation();

        RobotApplication.lastNetStatus = 0;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View getId) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限请求结果处理
        if (requestCode == 1 && permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意了申请
                    PermissionUtil.requestPermissions(this, new LocationPermissionCallback(this));
                } else {// 权限被拒绝
                    createLoadedAlertDialog("在设置-应用-" + getString(R.string.app_name) + "-权限中开启位置权限，以正常使用App功能");
                }
            }
            if (permissions[0].equals(Manifest.permission.CALL_PHONE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.requestPermissions(this, new CallPhonePermissionCallback(this));
                } else {
                    createLoadedAlertDialog("在设置-应用-" + getString(R.string.app_name) + "-权限中开启电话权限，以正常使用App功能");
                }
            }
        }
    }

    public void createLoadedAlertDialog(String msg) {
        // The dialog is shown before its window content is set, because showing runs the dialog's
        // own layout setup. The custom layout set afterwards replaces that setup.
        AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                .create();
        if (!alertDialog2.isShowing()) {
            alertDialog2.show();
        }
        alertDialog2.setCancelable(true);
        alertDialog2.setCanceledOnTouchOutside(false);// 不允许用户点击屏幕时隐藏(关闭)对话框
        Window window = alertDialog2.getWindow();
        // 设置窗口的内容页面,dialog_alert.xml文件中定义view内容
        window.setContentView(R.layout.dialog_alert);
        /// 清除Window的FLAG_ALT_FOCUSABLE_IM标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView title_tv = (TextView) window.findViewById(R.id.title_tv);
        TextView title_notice_tv = (TextView) window.findViewById(R.id.title_notice_tv);
        title_notice_tv.setText("权限申请");
        title_tv.setText(msg);
        TextView cancel_tv = (TextView) window.findViewById(R.id.cancel_tv);
        TextView ok_tv = (TextView) window.findViewById(R.id.ok_tv);
        cancel_tv.setText("取消");
        ok_tv.setText("去设置");
        // Cancel closes the dialog and also finishes this splash screen.
        cancel_tv.setOnClickListener(new DialogCancelListener(this, alertDialog2));
        ok_tv.setOnClickListener(new DialogOkListener(this, alertDialog2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "welcome;;;  onResume: ");
    }

    /********************************
     * 执行各种操作线程
     ********************************/
    final void initData() {
        // SplashStartTask runs on the I/O scheduler and delivers on the main thread. Nothing here
        // consumes what it emits.
        Observable.create(new SplashStartTask(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /********************************
     * 检测网络连接
     ********************************/
    final boolean initNetWork() {
        // Blocks the calling thread. The status is checked, then the thread sleeps 500 ms, eleven
        // times. After that the app's own network info goes to the native layer, followed by one
        // more 500 ms sleep and a final check. Worst case that is 12 checks and about 6 s.
        int count = 0;
        boolean bRet = false;
        NetworkUtil mNetUtil = new NetworkUtil(this);

        while (true) {
            if (NativeCaller.NetConnctStatus()) {
                RobotLog.info(TAG, "NetConnect status is true");
                bRet = true;
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
            if (count > 10) {
                // The network type, Wi-Fi SSID and Wi-Fi IP (converted from int to text) are
                // pushed to the native layer before the final status check decides the result.
                NativeCaller.SetNetStatus(mNetUtil.getNetworkType(), mNetUtil.getWifiSsid(), NetworkUtil.intToIp(mNetUtil.getWifiIpAddress()));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bRet = NativeCaller.NetConnctStatus();
                break;
            }
        }
        return bRet;
    }

    /********************************
     * 检测是否已经登陆过
     ********************************/
    final void startCheckLogin() {
        RobotLog.info(TAG, "startCheckLogin");

        String cacheUser = PrefsUtil.getString2(this, "user_info", "user");
        // Both an empty string and "{}" count as no saved login, so either one goes to the login
        // screen.
        if (!TextUtils.isEmpty(cacheUser) && !cacheUser.equals("{}")) {
            RobotLog.info(TAG, "Auto Login cacheUser : " + cacheUser);
            UserStore.User cache_user = new Gson().fromJson(cacheUser, UserStore.User.class);
            UserStore.getInstance().changeUser(cache_user);
            RobotLog.info(TAG, "SetUserInfo  : " + SharedState.userId + ", " + SharedState.userToken);
            // SharedState.userId and userToken are read after changeUser and passed to the native
            // layer before the device list opens.
            NativeCaller.SetUserInfo(SharedState.userId, SharedState.userToken);
            startActivityDeviceList();
        } else {
            startActivityLogin();
        }
    }

    /********************************
     * 开启登陆界面
     ********************************/
    final void startActivityLogin() {
        Intent intent = new Intent(this, ActivityWelcome.class);
        // The guide shows first on a first start and after an update: ActivityGuide stores the
        // version code it was shown for.
        if (PrefsUtil.getInt2(this, "appConfigue", "versionCode", -1) != VersionUtil.getVersionCode(this)) {
            // The stored value is -1 when no code has been saved. On a first start that never
            // equals a real version code, so the guide opens. Once the guide has saved, for
            // example, 12, the welcome screen opens until the app's version code changes.
            intent = new Intent(this, ActivityGuide.class);
        }
        // CLEAR_TOP removes activities above the target if it is already in the task. finish keeps
        // the splash out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /********************************
     * 开启列表界面
     ********************************/
    private void startActivityDeviceList() {
        Log.e(TAG, "startActivityDeviceList: ---->  自动登录");
        Intent intent = new Intent(this, ActivityDeviceList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /********************************
     * 开启界面gif 动画
     ********************************/
    private void startGifAnimation() {
        try {
            gifFromAssets = new GifDrawable(getAssets(), "anim_logo_2.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        gifImageView_logo.setImageDrawable(gifFromAssets);
        // One loop, so the animation plays once. The listener is attached before start() so it is
        // registered for the whole playback.
        gifFromAssets.setLoopCount(1); // 设置循环次数为一次
        gifFromAssets.addAnimationListener(new SplashAnimationListener(this));
        gifFromAssets.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "_welcome;;;   ActivitySplash;;;onDestroy");

        // The view's drawable is cleared before the GIF is recycled, so the view no longer holds
        // the recycled drawable.
        gifImageView_logo.setImageDrawable(null);
        if (splash_rl != null && gifImageView_logo != null) {
            splash_rl.removeView(gifImageView_logo);
            gifImageView_logo = null;
        }
        if ( gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        System.gc();
    }


}
