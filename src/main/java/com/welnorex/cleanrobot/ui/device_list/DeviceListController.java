/*
 * Drives the device list screen: it binds the activity's views, routes their clicks through one
 * switch on view id, and fills a ViewPager with one image and one indicator dot per entry in
 * BridgeService.devices. Callers pick a layout with showHasDevice or showNoDevice, which post
 * runnables that toggle visibility and set the connect button's text, and that text later decides
 * whether the button adds a device or opens the home screen. initViewPager must run after the
 * device list is filled, since the drawables, dots and adapter all size themselves from it. The
 * page listener updates selectedIndex and currentDevice, which the delete and enter-home actions
 * then read, and one MessageDialog is reused for both the delete and quit prompts.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityFirstConfigGuide;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.MessageDialog;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.VersionUtil;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表页面控制<br>
 * 功能介绍: 当设备列表为空时, 显示提示信息, 有设备时, 显示设备列表<br>
 * 添加设备、删除设备、退出账户、跳转到首页控制其他操作<br>
 */
public class DeviceListController implements View.OnClickListener {

    static final String TAG = "Robot/" + DeviceListController.class.getSimpleName();
    /**
     * Assigned at the end of the constructor; every click path and helper uses it to start screens
     * and read string resources.
     */
    Activity activity;
    public Button connectButton;    // 监听跳转首页, 配置WiFi
    /**
     * Drawable resource ids, one per device, read by the pager adapter at the page position; typed
     * as a raw List, so readers cast each entry to Integer.
     */
    List drawables = new ArrayList<Integer>();
    /**
     * One dot per device, rebuilt by initTips; the page listener indexes it with the old
     * selectedIndex and the new position.
     */
    ImageView[] tipViews;   // 分页
    public TextView titleText,      //标题
            titleLabel,     //标题标签
            subtitleText,  //子标题
            welcomeText;   // 欢迎文本
    public RelativeLayout addNoDeviceLayout;
    RelativeLayout addLayout,    // 监听 添加设备
            backLayout,     // 监听 返回键
            deleteLayout,    // 监听 删除设备
            viewPagerLayout,
            backgroundLayout;
    public RelativeLayout helpLayout;
    /**
     * Index of the selected page, shared by initTips (which dot starts highlighted), initViewPager
     * (which page to show) and the page listener (which dot to clear); starts at 0.
     */
    int selectedIndex = 0;
    public LinearLayout tipsBox = null,
            noDeviceLayout = null;
    /**
     * Created once by initViewPager and reused; later calls only notify it.
     */
    public PagerAdapter pagerAdapter = null;
    private WifiManager wifiManager = null;
    private DeviceListCallback callback = null;
    private ViewPager viewPager;    // 显示设备图片
    ImageView noDeviceImage;
    public TextView knowConnectText;
    View maskView;
    /**
     * Filled in by DevicePageChangeListener; the delete case skips when it is null, while the
     * enter-home branch expects it to be set.
     */
    Device currentDevice = null; // 当前选中的设备
    /**
     * Added to the pager only on the first initViewPager call, so repeated calls do not stack
     * listeners.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The dialog listeners reach it through their owner reference to dismiss it; its title and
     * buttons are replaced each time a prompt is shown.
     */
    MessageDialog dialog;    // 监听需要用到该对象, 显示对应消息

    /**
     * Expects the activity's content view to already hold the device-list layout: each
     * findViewById result is used without a null check, so a missing view makes its
     * setOnClickListener call throw NullPointerException.
     */
    public DeviceListController(Activity activity) {
        WeakReference activityRef = new WeakReference(activity);
        activity = (Activity) activityRef.get();
        if (null == dialog) {
            dialog = new MessageDialog(activity);
        }

        // Used by the add-device paths, which ignore the click when it is null.
        this.wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

        connectButton = (Button) activity.findViewById(R.id.devicelist_btn_in_or_howto_connect);
        titleText = (TextView) activity.findViewById(R.id.devicelist_tv_title_text);
        titleLabel = (TextView) activity.findViewById(R.id.devicelist_tv_title);
        addLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_add);
        backLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_back);
        deleteLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_img_delete);
        viewPagerLayout = (RelativeLayout) activity.findViewById(R.id.rl_devicelist_viewPager);
        backgroundLayout = (RelativeLayout) activity.findViewById(R.id.device_list_background);
        addNoDeviceLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_rl_add_no_device);
        helpLayout = (RelativeLayout) activity.findViewById(R.id.devicelist_img_wenhao);
        knowConnectText = (TextView) activity.findViewById(R.id.title_tv_know_connect);
        maskView = activity.findViewById(R.id.zhezhao);
        noDeviceImage = (ImageView) activity.findViewById(R.id.img_no_device);
        welcomeText = (TextView) activity.findViewById(R.id.txt_title);
        subtitleText = (TextView) activity.findViewById(R.id.devicelist_tv_title_2);

        viewPager = (ViewPager) activity.findViewById(R.id.devicelist_viewPager);
        tipsBox = (LinearLayout) activity.findViewById(R.id.devicelist_ll_tipsbox);
        noDeviceLayout = (LinearLayout) activity.findViewById(R.id.device_list_ll_no_device);
        // 全部加监听
        connectButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        addNoDeviceLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        knowConnectText.setOnClickListener(this);
        noDeviceLayout.setOnClickListener(this);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the back and add-no-device views both open the quit
        // prompt, and three ids share the Wi-Fi check that picks the next screen.
        switch (v.getId()) {
            case R.id.devicelist_rl_back:
                Log.d(TAG, "onClick: 退出登录弹框  devicelist_rl_back");
                showQuitDialog();
                break;
            case R.id.devicelist_rl_add:
                // 如果设备有开启wifi, 则跳转到wifi连接指示页面, 否则跳转到 wifi配置的连接页面
            {
                if (wifiManager == null) {
                    break;
                }
                int wifiState = wifiManager.getWifiState();
                // With Wi-Fi on, go to the config guide,
                // otherwise to the Wi-Fi settings prompt.
                if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                    Intent intent = new Intent(activity, ActivityConfigGifGuide.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ActivityNoWifiNetSetting.class);
                    activity.startActivity(intent);
                }
            }
            break;
            // 删除设备
            case R.id.devicelist_img_delete:

                // The prompt appears only once a device has been selected; otherwise the tap does
                // nothing.
                if (currentDevice != null) {
                    if (null == dialog) {
                        dialog = new MessageDialog(activity);
                    }
                    // The shared dialog is reconfigured each time, so these buttons replace any
                    // quit-prompt listeners left from an earlier show.
                    dialog.setTitleAndMessage(activity.getResources().getString(R.string.notice), activity.getResources().getString(R.string.sure_delete));
                    dialog.setOkButton(activity.getResources().getString(R.string.ensure), new DeleteConfirmListener(this));
                    dialog.setCancelButton(activity.getResources().getString(R.string.cancel), new DeleteCancelListener(this));
                    dialog.show();
                    Log.i(TAG, "device_list_;; devicelist_img_delete currentDevice != null 是否删除设备  ");
                }

                break;
            case R.id.devicelist_rl_add_no_device:
                Log.d(TAG, "onClick: 退出登录弹框  devicelist_rl_add_no_device");
                showQuitDialog();
                break;
            case R.id.devicelist_img_wenhao:
                // Opens the first-time config guide; the list itself is unchanged.
                Intent aIntent = new Intent(activity, ActivityFirstConfigGuide.class);
                activity.startActivity(aIntent);
                break;
            // 添加设备
            case R.id.device_list_ll_no_device:
                if (wifiManager == null) {
                    break;
                }
                int wifiState = wifiManager.getWifiState();
                // Only WIFI_STATE_ENABLED leads to the guide; a state such as WIFI_STATE_ENABLING
                // or WIFI_STATE_DISABLED sends the user to the settings prompt instead.
                if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                    Intent intent = new Intent(activity, ActivityConfigGifGuide.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ActivityNoWifiNetSetting.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.title_tv_know_connect:
                Log.i(TAG, "device_list_;; " + "title_tv_know_connect");
                // Closes the first-use hint: the mask that NoDeviceRunnable shows is hidden again,
                // and the help, add and connect controls are enabled so they respond to taps.
                knowConnectText.setVisibility(View.INVISIBLE);
                PrefsUtil.resetBoolean(activity, "appConfigue", "isFirstDevice");
                maskView.setVisibility(View.INVISIBLE);
                helpLayout.setEnabled(true);
                addNoDeviceLayout.setEnabled(true);
                connectButton.setEnabled(true);
                break;
            // 跳转home
            case R.id.devicelist_btn_in_or_howto_connect:
                // The button's text, set by HasDeviceRunnable or NoDeviceRunnable, decides the
                // action: add_device starts the add-device flow, and any other text enters the
                // home screen for currentDevice.
                Log.i(TAG, "device_list_;; " + "BUTTON TEXT = " + connectButton.getText());
                if (TextUtils.equals(activity.getResources().getString(R.string.add_device), connectButton.getText())) {
                    if (wifiManager == null) {
                        break;
                    }
                    int wifiState1 = wifiManager.getWifiState();
                    if (WifiManager.WIFI_STATE_ENABLED == wifiState1) {
                        Intent intent = new Intent(activity, ActivityConfigGifGuide.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, ActivityNoWifiNetSetting.class);
                        activity.startActivity(intent);
                    }

                } else {
                    // This branch expects currentDevice to have been set by a page selection.
                    Log.i(TAG, "device_list_;; " + "保存到内存中的currentDevice = " + currentDevice.toString());
                    // Switching to a device other than the one the caches belong to (cacheDevId)
                    // drops its prefs and cached plan and map files, then records the new id as
                    // cacheDevId.
                    if (PrefsUtil.getInt2(activity, "appConfigue", "cacheDevId", 0) != currentDevice.getDevid()) {
                        Log.d(TAG, "onClick: 清除其他设备缓存");
                        // Set only when the device changes, together with the cache clearing.
                        RobotApplication.upgradePromptPending = true;
                        PrefsUtil.clearAll(activity, "cleanRobot");
                        CacheFiles.deleteCacheFile(activity, "planTimeFile");
                        CacheFiles.deleteCacheFile(activity, "historyMap");
                        CacheFiles.deleteCacheFile(activity, "globalMap");
                        CacheFiles.deleteCacheFile(activity, "chargePositionMap");
                        PrefsUtil.putInt(activity, "appConfigue", "cacheDevId", currentDevice.getDevid());
                    }

                    // These globals must be written before the native selection call and the
                    // version check below, which both read SharedState.
                    SharedState.currentDeviceId = currentDevice.getDevid();
                    SharedState.deviceAlias = currentDevice.getAlias();
                    SharedState.deviceVersion = currentDevice.getVersion();
                    SharedState.deviceSn = currentDevice.getDevsn();
                    SharedState.deviceType = currentDevice.getDeviceType();
                    SharedState.firmwareVersion = currentDevice.getCtrlVersion();

                    Log.i(TAG, "device_list_;; " + "onPageSelected did = " + SharedState.currentDeviceId + " devsn = " + SharedState.deviceSn + " alia = " + SharedState.deviceAlias + " , AppCache.version " + SharedState.deviceVersion);

                    // Hands the chosen id to the native layer before the home screen starts.
                    NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
                    // The home screen is chosen from the version now held in SharedState.deviceVersion.
                    if (VersionUtil.isMemoryMapVersion(SharedState.deviceVersion)) {
                        Intent intent = new Intent(activity, ActivityHomeNew2.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, ActivityHomeNew.class);
                        activity.startActivity(intent);

                    }

                    // Finishing takes the list screen off the back stack, so Back from the home
                    // screen does not return here.
                    activity.finish();
                }
                break;
        }
    }

    /**
     * 有设备列表框时显示对应 页面组件
     */
    public final void showHasDevice() {
        // Posted to the dispatcher's handler rather than run in place, so the views change when
        // that handler runs the task, not during this call.
        RequestDispatcher.getInstance().handler.post(new HasDeviceRunnable(this));
    }

    /**
     * 无设备列表框时显示对应 页面组件
     */
    public final void showNoDevice() {
        // Posted the same way as showHasDevice.
        RequestDispatcher.getInstance().handler.post(new NoDeviceRunnable(this));
    }

    /**
     * 初始化 有设备列表框 时的 设备名称、分页指示图、设备图片 的适配器, 并定位到当前选中项
     */
    public final void initViewPager() {

        // Drawables and dots are rebuilt first: the adapter reads drawables by position and the
        // page listener indexes tipViews, so both must match the current device count before the
        // pager refreshes.
        initDrawables();
        initTips(tipsBox);

        // The adapter is attached once; because its getItemPosition returns POSITION_NONE,
        // notifyDataSetChanged below makes the pager rebuild every page from the current lists.
        if (pagerAdapter == null) {
            pagerAdapter = new DevicePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.notifyDataSetChanged();

        if (pageChangeListener == null) {
            pageChangeListener = new DevicePageChangeListener(this);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        // Shows the page at selectedIndex, the same index whose dot initTips highlighted.
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * 初始化资源图片ID到集合, 每个设备使用同一张设备图片
     */
    public final void initDrawables() {
        try {
            // Only a non-empty list replaces the ids; a null or empty list leaves the old entries
            // in place. Three devices give three copies of the same image id.
            if (BridgeService.devices != null && BridgeService.devices.size() > 0) {
                drawables.clear();

                for (int i = 0; i < BridgeService.devices.size(); i++) {
                    drawables.add(R.drawable.device_img200a);
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, leaving drawables filled only as far as the loop
            // got.
            Log.e(TAG, "initDrawables: --->  Exception : " + e.toString());
        }

    }

    /**
     * 显示分页图片, 传入组件对象, 用于加载 设备数 数量的分页图， 并填充到组件中
     */
    public final void initTips(LinearLayout paramView) {
        // Old dots are removed first so repeated calls do not pile up indicators.
        paramView.removeAllViews();
        Log.d(TAG, "initTips: " + BridgeService.devices.size());
        if (BridgeService.devices != null) {
            // Sized to the current device count, the same count the adapter's getCount reports.
            tipViews = new ImageView[(BridgeService.devices.size())];
            Log.d(TAG, "device_list  initTips  length:   " + tipViews.length);
            int i = 0;
            while (i < tipViews.length) {
                ImageView localImageView = new ImageView(activity);
                int LL_ALL_MAGIN = 28;    // 圆点左右外边距

                // Dot size scales with the width from LanguageHelper.getScreenWidth on a 1080
                // base: 14 px at width 1080, and round(14 * 720 / 1080) = 9 px at width 720.
                int iconSize = Math.round((14F * LanguageHelper.getScreenWidth(activity)) / 1080F);
                localImageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
                tipViews[i] = localImageView;
                // Only the dot at selectedIndex starts highlighted; the page listener moves the
                // highlight later.
                if (i == selectedIndex) {
                    localImageView.setBackgroundResource(R.drawable.shape_tip_selected);
                } else {
                    localImageView.setBackgroundResource(R.drawable.shape_tip_no_selected);
                }

                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
                // Margins scale the same way: 28 px each side at width 1080, round(28 * 720 /
                // 1080) = 19 px at width 720.
                localLayoutParams.leftMargin = Math.round(((float) LL_ALL_MAGIN * LanguageHelper.getScreenWidth(activity)) / 1080F);
                localLayoutParams.rightMargin = Math.round(((float) LL_ALL_MAGIN * LanguageHelper.getScreenWidth(activity)) / 1080F);

                paramView.addView(localImageView, localLayoutParams);

                i++;
            }
        }
    }

    /**
     * Reconfigures the shared dialog for the quit prompt, replacing any delete-prompt buttons; the
     * confirm listener sends the quit request and the cancel listener only dismisses.
     */
    private void showQuitDialog() {
        if (null == dialog) {
            dialog = new MessageDialog(activity);
        }
        dialog.setTitleAndMessage(activity.getResources().getString(R.string.notice), activity.getResources().getString(R.string.sure_login_quit));
        dialog.setOkButton(activity.getResources().getString(R.string.ensure), new QuitConfirmListener(this));
        dialog.setCancelButton(activity.getResources().getString(R.string.cancel), new QuitCancelListener(this));
        dialog.show();
    }

}
