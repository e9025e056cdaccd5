/*
 * Login screen with a tab bar bound to a ViewPager of login fragments. The password fragment is
 * always present. A code-login fragment and a second title are added only when
 * AppConfig.logEnabled is true. Titles, adapter and tabs are built lazily on the first onResume.
 * This activity registers as the BridgeService message callback. NetMessage handles login
 * responses of types 2001 and 2002: a nonzero result posts LoginResultRunnable to the dispatcher
 * handler, and success saves the user, passes credentials to the native layer and opens the device
 * list.
 */
package com.welnorex.cleanrobot.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.flyco.tablayout.CommonTabLayout;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.adapter.MainPagerAdapter;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.bean.TabEntity;
import com.welnorex.cleanrobot.bean.UserStore;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.login.LoginByCodeFragment;
import com.welnorex.cleanrobot.ui.login.PasswordLoginFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录注册界面
 *
 */
public class ActivityWelcome extends BaseActivity {
    private static final String TAG = "Robot/" + ActivityWelcome.class.getSimpleName();
    private TextView wel_login_tittle;
    CommonTabLayout mTabLayout_2;
    /**
     * Password fragment first, code fragment second only when logEnabled is true. The order and
     * size must match mTitles built in onResume.
     */
    private ArrayList mFragments;
    LoginByCodeFragment fragmentLoginByCode;
    PasswordLoginFragment fragmentLoginByPsw;
    private ArrayList mTabEntities;
    private MainPagerAdapter welAdapter;
    ViewPager mViewPager;
    String[] mTitles;
    private LinearLayout ll_back;
    int currentPosition = 0;
    String accountForPswTab;
    String accountForCodeTab;
    /**
     * Static, so the value is shared across instances. onDestroy resets it to true.
     */
    public static boolean FLAG_SURE = true;

    @Override
    protected void initViews() {
        Log.d(TAG, "welcome;;;   initViews: ActivityWelcome " + " 登录");
        List<Activity> actList = RobotApplication.getInstance().activities;
        // As in ActivityGuide, every other activity in the application's list is finished.
        for (Activity activity : actList) {
            if (!(activity instanceof ActivityWelcome)) {
                activity.finish();
                Log.e(TAG, "onResume: 清除掉 " + activity.getClass().getSimpleName());
            }
        }
        setContentView(R.layout.activity_welcome);
        // onResume registers again, so this activity becomes the receiver again whenever it
        // returns to the foreground.
        BridgeService.setMessageCallbackInterface(this);
        RobotApplication.getInstance().addActivity(this);
        // init must run first because it creates mFragments and both fragments.
        init();
        mFragments.add(fragmentLoginByPsw);
        if(AppConfig.logEnabled){
            mFragments.add(fragmentLoginByCode);

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
        wel_login_tittle.setText(getString(R.string.login));
        // Titles, adapter and tab entities are each built once per instance. The null checks stop
        // later resumes from rebuilding them or adding page listeners again. For example, with
        // logEnabled true there are two titles, two tabs and two pages; with it false, one of
        // each.
        if(mTitles == null){
            if(AppConfig.logEnabled){
                mTitles = new String[]{getResources().getString(R.string.wel_tap_text_psw), getResources().getString(R.string.wel_tap_text_code)};
            }else{
                mTitles = new String[]{getResources().getString(R.string.wel_tap_text_psw_en)};
            }
        }
        if(welAdapter == null){
            welAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(welAdapter);
        }
        if(mTabEntities == null){
            mTabEntities = new ArrayList<>();
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
            }
            tl_Tab_choose();
        }

    }


    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void NetMessage(int msgType, int result, String errmsg, byte[] buffer, int buffer_length) {
        super.NetMessage(msgType, result, errmsg, buffer, buffer_length);
        // rsp is an inherited field read after the base handler has run. When it is null the
        // message is ignored.
        if (rsp != null) {
            switch (msgType) {
                case 2001:
                case 2002: {

                    if (rsp.getResult() != 0) {
                        Log.e(TAG, "rsp.Result = " + rsp.getResult() + " rsp.getErrstr() = " + rsp.getErrstr());
                        // 登陆失败
                        RequestDispatcher.getInstance().handler.post(new LoginResultRunnable(this));
                    } else {
                        Intent intent;

                        intent = new Intent(this, ActivityDeviceList.class);

                        Log.e(TAG, "_login;;;   NetMessage USER_LOGIN  登录成功 ");
                        if (rsp.getResult() == 0) {
                            // saveUser runs first. SetUserInfo then takes whatever
                            // SharedState.userId and userToken hold.
                            saveUser();
                            NativeCaller.SetUserInfo(SharedState.userId, SharedState.userToken);
                            startActivity(intent);
                            finish();
                        }
                    }

                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View getId) {
        switch (getId.getId()) {
            case R.id.welcome_ll_back:
                finish();
                break;
        }
    }


    private void init() {
        ll_back =  findView(R.id.welcome_ll_back);
        mTabLayout_2 =  findView(R.id.welcome_tl_2);
        mViewPager =  findView(R.id.vp_2);
        wel_login_tittle =  findView(R.id.wel_login_tittle);
        if (mFragments == null){
            mFragments = new ArrayList<>();
        }

        if (fragmentLoginByPsw == null){
            fragmentLoginByPsw = new PasswordLoginFragment();
        }
        if (fragmentLoginByCode == null){
            fragmentLoginByCode = new LoginByCodeFragment();
        }
    }

    private void tl_Tab_choose() {
        mTabLayout_2.setTabData(mTabEntities);
        mTabLayout_2.setOnTabSelectListener(new WelcomeTabListener(this));
        mViewPager.addOnPageChangeListener(new WelcomePageListener(this));
        mViewPager.setCurrentItem(0);
    }

    /*****************
     * 用户登录成功之后，保存用户信息
     *********************/
    private void saveUser() {
        JsonObject info = null;
        try {
            // The response info is parsed into a user and its uid is compared with the stored uid
            // (-1 when none is stored). On a different account the cached device list file and
            // BridgeService.devices are cleared. For example, stored 5 and new 7 clears both,
            // while stored -1 keeps them. The raw JSON saved under user_info/user is what
            // ActivitySplash.startCheckLogin reads for auto-login. Any exception is only logged.
            info = rsp.getInfo();

            Log.e(TAG, " 保存登录数据  saveUser  JsonObject   = " + info.toString());
            UserStore.User user = new Gson().fromJson(info.toString(), UserStore.User.class);
            int userID = PrefsUtil.getInt2(this, "user_info", "uid", -1);
            if (userID != -1 && userID != user.getUid()) {
                CacheFiles.deleteCacheFile(this, "deviceList");
                BridgeService.devices.clear();
            }
            UserStore.getInstance().changeUser(user);
            UserStore.getInstance().saveUser(this, user);
            PrefsUtil.putString(this, "user_info", "user", info.toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ActivityWelcome  退出销毁");
        // Resets the shared static flag for the next instance.
        FLAG_SURE = true;
        if(mTitles != null){
            mTitles = null;
        }
        if(mFragments != null){
            mFragments = null;
        }

        if(fragmentLoginByPsw == null){
            fragmentLoginByPsw = null;
        }
        if(fragmentLoginByCode == null){
            fragmentLoginByCode = null;
        }
        if(mTabEntities == null){
            mTabEntities = null;
        }
        if(welAdapter != null){
            welAdapter = null;
        }
    }


}
