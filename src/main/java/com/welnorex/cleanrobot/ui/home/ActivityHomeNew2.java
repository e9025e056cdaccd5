/*
 * Runs the home screen for the currently selected cleaning robot: it shows the robot's map,
 * battery, work state and a warning banner, and turns taps on buttons, grids and dialogs into
 * control requests. Device state arrives either through onStatusListener or as the 3500 reply in
 * NetJsonMessage, and both routes end in refreshStatus and handleWarn, which post their work to
 * the UI thread. Binary frames arrive in NetBinaryMessage and are all handed to the MapController.
 * Requests leave through RequestDispatcher with numeric command ids or through NativeCaller, and
 * several replies come back into NetJsonMessage under the same ids, such as 3009, 3010 and 3041.
 * mCurrentMode, mCurrentWorkStatus and mPreFaultCode are shared by all these paths; startClean,
 * pauseClean and stopClean choose their command from mCurrentMode, so it must be set before they
 * run.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.whirlpool.R;
import com.robot.map.ui.StatusListener;
import com.robot.map.ui.MapController;
import com.robot.map.ui.MapDataListener;
import com.maplib.core.bean.StatusInfo;
import com.app.render.MapRenderer;
import com.app.view.MapView;
import com.d.util.RobotLog;
import com.map.overlay.AreaShape;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;
import com.welnorex.cleanrobot.adapter.CleanModeAdapter;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.bean.ModeInfo;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.MessageDialog;
import com.welnorex.cleanrobot.util.NetworkUtil;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;
import com.welnorex.cleanrobot.util.VersionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Registered as the MapController's data and status listener in initMap, as BridgeService's
 * message callback in onCreate and onResume, and as NetChangeBroadcast's listener in
 * registerNetworkReceiver. onDestroy detaches the map and broadcast listeners again.
 */
public class ActivityHomeNew2 extends BaseActivity implements MapDataListener, NetChangeListener, StatusListener {
    static final String TAG = ActivityHomeNew2.class.getSimpleName();

    /**
     * Message codes for mHandler. MSG_TIME_OUT is queued with TIME_OUT whenever a loading dialog
     * is shown, and dismissLoadingDialog removes it. MSG_GET_MAP is queued with GET_MAP_TIME_OUT
     * by getMapDelay, and a 4015 frame removes it. MSG_DEVICE_UPGRADE is sent at once by update().
     */
    private static final int MSG_TIME_OUT = 0;
    private static final int MSG_GET_MAP = 1;
    private static final int MSG_DEVICE_UPGRADE = 2;
    /**
     * Delays in milliseconds: 10 000 before a loading dialog times out, and 15 000 before the map
     * is asked for again.
     */
    private static final int TIME_OUT = 10 * 1000;
    private static final int GET_MAP_TIME_OUT = 15 * 1000;

    /**
     * Cleaning-mode ids. Ids 0 to 7 are also grid positions in mCleanModeList through
     * mModeIndexMap. Ids 8 to 12 have no grid entry, so setCleanModeFlag with one of them only
     * clears the highlight. mCurrentMode holds one of these ids and picks the command id in
     * startClean, pauseClean and stopClean.
     */
    private static final int CLEAN_MODE_MANUAL = 0;
    private static final int CLEAN_MODE_SCRUBBING = 1;
    private static final int CLEAN_MODE_EDGE = 2;
    private static final int CLEAN_MODE_SPIRAL = 3;
    private static final int CLEAN_MODE_QUIET = 4;
    private static final int CLEAN_MODE_TWICE = 5;
    private static final int CLEAN_MODE_LOCATION = 6;
    private static final int CLEAN_MODE_UPDATE = 7;
    private static final int CLEAN_MODE_AUTO = 8;
    private static final int CLEAN_MODE_AREA = 9;
    private static final int CLEAN_MODE_WALL = 10;
    private static final int CLEAN_MODE_SPOT = 11;    // 导航清扫
    private static final int CLEAN_MODE_POINT = 12;

    /**
     * Positions in the settings grid. initSettingMode builds only the SETTING_RESET_MAP item, and
     * clickSettingMode handles only that one.
     */
    private static final int SETTING_RESET_MAP = 0;
    private static final int SETTING_RECORDS = 1;
    private static final int SETTING_SCHEDULE = 0;

    /**
     * Indices into mPowerModeList. refreshPowerMode turns the device's 1-based suction value into
     * one of these by subtracting one.
     */
    private static final int POWER_MODE_ECO = 0;
    private static final int POWER_MODE_NORMAL = 1;
    private static final int POWER_MODE_TURBO = 2;

    /**
     * First parameter of command 3044: setCleanPreference sends POWER and setTwiceEnable sends
     * TWICE, so both settings share one command id.
     */
    private static final int CLEAN_PREFERENCE_POWER = 1;
    private static final int CLEAN_PREFERENCE_TWICE = 2;
    /**
     * Action values put first in the parameter list of the start, pause and stop requests.
     */
    private static final int MODE_CLEAN_STOP = 0;
    private static final int MODE_CLEAN_START = 1;
    private static final int MODE_CLEAN_PAUSE = 2;

    /**
     * pauseFakeClean sends this value while areas or walls are edited. mIsAutoStart then tells the
     * back handlers whether to send a start again afterwards.
     */
    private static final int MODE_CLEAN_FAKE_PAUSE = 3;    // 地图区域规划时，暂停模拟

    TextView mStatusText;
    private ImageView mMenuImage;
    private ImageView mBackImage;

    /**
     * Holds only the map controller's view: initMap empties it before adding the view, and
     * onDestroy empties it again.
     */
    private FrameLayout mHomeMapLayout;
    private ImageView mBatteryImage;
    private GifImageView mBatteryGif;
    private ImageView mMapLocationImage;
    TextView mCleanTimeText;
    TextView mCleanAreaText;

    private LinearLayout mHomePowerMode;
    private LinearLayout mRechargeLayout;
    private LinearLayout mCleanLayout;
    private LinearLayout mPowerModeLayout;
    private LinearLayout mMoreLayout;
    private ImageView mRechargeImage;
    private ImageView mCleanImage;
    private ImageView mPowerModeImage;
    private ImageView mMoreImage;

    private TextView mRechargeText;
    private TextView mCleanText;
    private TextView mPowerModeText;
    private TextView mMoreText;

    private TextView mAreaText;
    private TextView mSpotText;
    private TextView mWallText;
    private TextView mEditText;
    private TextView mSaveText;
    private TextView mAddText;

    private TextView mCleanedAreaText;
    private TextView mCleanedTimeText;

    /**
     * The text of the banner button also serves as state: onResume and clickWarnButton compare it
     * with how_to_connect to tell the connection help apart from the task-cancel face.
     */
    RelativeLayout mHomeWarnLayout;
    ImageView mHomeWarnImage;
    TextView mHomeWarnText;
    Button mHomeWarnButton;
    /**
     * Hidden by setButtonDisable, showEditLayout and showNoneWidget. onBackPressed reads its
     * visibility to tell the area widgets apart from the area editor.
     */
    private RelativeLayout mRightControlLayout;

    /**
     * Built lazily on first show and then reused. The clean-mode dialog also supplies mVoiceImage
     * and mVoiceText.
     */
    private Dialog mCleanModeDialog;
    Dialog mPowerModeDialog;
    /**
     * Each adapter wraps one of the ModeInfo lists below. Toggling an entry's enable flag changes
     * its icon once notifyDataSetChanged runs, which each show method does.
     */
    private CleanModeAdapter mCleanModeAdapter;
    private CleanModeAdapter mSettingModeAdapter;
    private CleanModeAdapter mPowerModeAdapter;

    private RelativeLayout mAreaLayout;
    private RelativeLayout mSpotLayout;
    private RelativeLayout mWallLayout;
    private RelativeLayout mAreaEditLayout;

    private ImageView mAreaImage;
    private ImageView mSpotImage;
    private ImageView mWallImage;
    private ImageView mAreaEditImage;

    private LinearLayout mControlLayout;
    LinearLayout mEditLayout;
    private LinearLayout mSaveLayout;
    private LinearLayout mAddLayout;
    private ImageView mAddImage;
    private ImageView mSaveImage;

    /**
     * Raw lists of ModeInfo. The enable flag of each mode entry marks the highlighted grid item.
     * mModeIndexMap maps a mode id to its position in mCleanModeList, and initDeviceType has to
     * fill it before initData reads it.
     */
    List mCleanModeList;
    private List mSettingModeList;
    private List mPowerModeList;
    Map mModeIndexMap;

    /**
     * One MessageDialog is shared by every confirm prompt in this class. Each caller sets the
     * title, the message and both buttons again before show, so the last caller decides what the
     * buttons do.
     */
    MessageDialog myDialog;

    Dialog mLoadingDialog;    // 保存、恢复dialog

    /**
     * Bound only when the clean-mode dialog is first built, and null before that. onClick reaches
     * it through the home_voice_switch_layout case.
     */
    ImageView mVoiceImage;
    private TextView mVoiceText;
    int mPreviousType;

    /**
     * Work-mode codes from the device's workMode field. refreshWorkMode turns each one into UI
     * state, and the same codes decide what the clean, recharge, wall and banner buttons do. The
     * value -1 is written into mCurrentWorkStatus at many points to mean that no report has been
     * applied since.
     */
    private final int WORK_MODE_DEFAULT = -1;
    private final int WORK_MODE_IDLE = 0;        // 扫地机空闲状态
    private final int WORK_MODE_AUTO = 1;        // 手机APP快速清扫
    private final int WORK_MODE_MANUAL = 2;        // 手机APP手动控制扫地机
    private final int WORK_MODE_AUTO_PAUSE = 4;    // 扫地机暂停状态
    private final int WORK_MODE_GO_HOME = 5;        // 手动返回停靠
    private final int WORK_MODE_FIX_POINT = 6;        // 定点清扫
    private final int WORK_MODE_NAVIGATION = 7;       // 手机APP导航功能
    private final int WORK_MODE_NAVIGATION_PAUSE = 9; // 手机APP导航功能暂停
    private final int WORK_MODE_GLOBAL_GO_HOME = 10; // 全局清扫模式回充
    private final int WORK_MODE_GLOBAL_BROKEN = 11; // 全局清扫模式断点
    private final int WORK_MODE_NAVIGATION_GO_HOME = 12; // 导航模式回充
    private final int WORK_MODE_FIX_POINT_GO_HOME = 13; // 定点模式回充
    private final int WORK_MODE_NAVIGATION_IDLE = 14; // 导航模式空闲

    private final int WORK_MODE_SCREW_CLEAN = 20;    // 螺旋直扫模式
    private final int WORK_MODE_SCREW_GO_HOME = 21;  //螺旋清扫模式回充

    private final int WORK_MODE_CORNERS_CLEAN = 25;    // 四角清扫
    private final int WORK_MODE_CORNERS_GO_HOME = 26;  // 四角清扫自动回充
    private final int WORK_MODE_CORNERS_PAUSE = 27;    // 四角清扫自动暂停

    private final int WORK_MODE_AREA_CLEAN = 30;    // 分区清扫
    private final int WORK_MODE_AREA_PAUSE = 31;    // 分区清扫暂停
    private final int WORK_MODE_AREA_GO_HOME = 32;    // 分区清扫自动回充
    private final int WORK_MODE_AREA_BROKEN = 33;    // 分区清扫断点
    private final int WORK_MODE_AREA_IDLE = 35;    // 分区清扫空闲

    private final int WORK_MODE_MOPPING_CLEAN = 36;    // 拖地清扫
    private final int WORK_MODE_MOPPING_PAUSE = 37;    // 拖地清扫暂停
    private final int WORK_MODE_MOPPING_GO_HOME = 38;    // 拖地清扫自动回充
    private final int WORK_MODE_MOPPING_BROKEN = 39;    // 拖地清扫断点

    /**
     * Arguments of setStatusView. CHARGING and CHARGED make the recharge button unclickable, and
     * the other four make it clickable.
     */
    private final int STATUS_CONNECT = 0;  // 设备连接状态
    private final int STATUS_ONLINE = 1;   // 设备已连接，空闲状态
    private final int STATUS_WORKING = 2;  // 设备已连接，工作状态
    private final int STATUS_CHARGING = 3; // 设备已连接，充电状态
    private final int STATUS_CHARGED = 4;  // 设备充电完成
    private final int STATUS_RECHARGE = 5; // 设备断点回充状态

    /**
     * Faces of the main clean button, set by setPlayButton and kept in mPlayTextStatus.
     * clickCleanButton falls back on this face when the work status alone does not decide the
     * action.
     */
    private final int PLAY_STATUS_START = 0;  // 按钮显示开始
    private final int PLAY_STATUS_STOP = 1;   // 按钮显示停止
    private final int PLAY_STATUS_PAUSE = 2;  // 按钮显示暂停

    /**
     * Reset to -1 by onResume, onStop, onDestroy, onNetChange, the 3015 reply and the area and
     * spot taps, so that a value from before those points is not acted on.
     */
    int mCurrentWorkStatus = -1; // 当前工作状态
    /**
     * A value of 1 blocks wall editing in clickWallCleanButton and hides the wall button in
     * setWallVisibility.
     */
    int mChargeStatus = -1; // 充电状态
    /**
     * mCurrentMode picks the command ids. mPreviousMode is saved when wall editing starts and
     * restored by onBackPressedWall.
     */
    int mCurrentMode = CLEAN_MODE_AUTO;    // 当前清扫模式
    int mPreviousMode = CLEAN_MODE_AUTO;

    /**
     * It is also checked by the spot tap, and it is overwritten by every status report, whether
     * pushed or part of a 3500 reply.
     */
    private int mAreaCleanFlag = -1; // 为1时才可进行区域清扫
    /**
     * The last recorded fault or status code. 502 makes spot and area taps do nothing, and 2101,
     * 2103, 2105 and 2106 make the recharge tap do nothing.
     */
    int mPreFaultCode = -1;

    /**
     * Reset to 0 by cancelGetMapTimer whenever a running map timer is cancelled.
     */
    private int mTimeCount = 0;      //计时次数
    /**
     * mGetMapTimer and mTask are set together in getGlobalMapData and cleared together in
     * cancelGetMapTimer. A task is scheduled only while mTask is null.
     */
    private Timer mGetMapTimer;
    private TimerTask mTask;

    /**
     * The same pairing for the stop-repeat timer, managed by stopCleanTimer and
     * cancelStopCleanTimer.
     */
    private Timer mStopCleanTimer;
    private TimerTask mStopCleanTask;

    private int mCleanPreference;    // 清扫偏好

    /**
     * Starts at index 1, matching the normal entry that initPowerMode enables. refreshPowerMode
     * only redraws when a report differs from this value.
     */
    private int mPowerPreference = POWER_MODE_NORMAL;
    /**
     * The device this screen was set up for. onResume compares it with SharedState.currentDeviceId
     * to find out whether another device was picked meanwhile.
     */
    private int mDeviceDid = -1;

    /**
     * 是否打开了地图区域编辑模式
     */
    boolean mAreaEditMode;
    /**
     * 当前设备是否在定点重定位ing
     */
    boolean mReLocalitionMode;
    /**
     * 当前设备正在自检
     */
    boolean mSelfCheckMode;
    /**
     * 两次清扫进行中
     */
    boolean mTwiceCleanMode;
    /**
     * 退出编辑后是否自动恢复清扫
     */
    boolean mIsAutoStart;
    /**
     * 开始、暂停按钮的状态
     */
    private int mPlayTextStatus = STATUS_CONNECT;

    /**
     * 是否充电完成
     */
    private boolean mIsChargeFinished;
    /**
     * 是否开启声音
     */
    int mVoiceEnabled;

    /**
     * HomeMessageHandler2 is built with this activity and receives the MSG_* codes above.
     * onDestroy removes every message still queued on it.
     */
    Handler mHandler = new HomeMessageHandler2(this);

    /**
     * Created in initMap. It owns the MapView, the mapId used in native area, wall and navigation
     * calls, and the listener fields that this activity fills and clears.
     */
    MapController mDrawMapApi;
    /**
     * 用于显示扫地机剩余电量
     */
    String preGifName = "";
    /**
     * 用于显示扫地机剩余电量
     */
    private GifDrawable gifFromAssets = null;

    /**
     * Set-up order matters. initCleanMode, initPowerMode and initDeviceType must run before
     * initData, which looks up the quiet entry through mModeIndexMap. initPowerMode writes to
     * mPowerModeImage, so the views bound in initViews must already exist. initMap must run before
     * anything that touches mDrawMapApi. The callback is handed to BridgeService before
     * NativeCaller.SelectedDeviceId runs, and the 3015 branch of NetJsonMessage resends the
     * selection when it fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate: AppCache.ctrlVersion : " + SharedState.firmwareVersion);

        // Every other activity in the application's list is finished, so this screen is left alone
        // on top of the app; instances of this class are skipped.
        List<Activity> activities = RobotApplication.getInstance().activities;
        for (Activity activity : activities) {
            if (!(activity instanceof ActivityHomeNew2)) {
                activity.finish();
            }
        }

        // When VersionUtil.compareVersion returns a positive value for the firmware version
        // against "2.0", the app-update prompt is shown. That prompt has no cancel button and
        // cannot be dismissed any other way.
        if (VersionUtil.compareVersion(SharedState.firmwareVersion, "2.0") > 0) {
            showDialogUpdateApp();
        }

        initCleanMode();
        initSettingMode();
        initPowerMode();
        initDeviceType();
        initData();
        initMap();
        // The buttons start greyed out and unclickable, and the banner gets type 9 with code 1.
        // showExtraTip maps type 1 to the connectting text, which onNetChange checks for.
        setButtonDisable();
        handleWarn(9, 1);

        RobotLog.debug(TAG, "SelectedDeviceId AppCache.did : " + SharedState.currentDeviceId);
        // Recorded before the device is selected, so a later onResume compares against the device
        // that was actually chosen here.
        mDeviceDid = SharedState.currentDeviceId;
        // 注册设备状态监听
        BridgeService.setMessageCallbackInterface(this);
        NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
        registerNetworkReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        // 注册设备状态监听
        BridgeService.setMessageCallbackInterface(this);
        mCurrentWorkStatus = -1;
        mPreFaultCode = -1;
        if (mDeviceDid != SharedState.currentDeviceId) {
            mDeviceDid = SharedState.currentDeviceId;
            RobotLog.debug(TAG, "reselected DeviceId : " + mDeviceDid);
            // 重置地图
            RobotLog.debug(MapController.TAG, "resetMap");
            // The four layers are cleared while renderer.lock is held, so other holders of that
            // lock never see a half-cleared map. The cached keys are blanked and requestRender
            // draws the empty state.
            if (mDrawMapApi.mapView != null) {
                MapView mapView = mDrawMapApi.mapView;
                RobotLog.debug(MapView.TAG, "resetMap");
                mapView.renderer.clearData();
                MapRenderer renderer = mapView.renderer;
                RobotLog.debug(MapRenderer.TAG, "resetMap");
                renderer.lock.lock();
                renderer.mapLayer.clear();
                renderer.pathLayer.clear();
                renderer.positionLayer.clear();
                renderer.chargeLayer.clear();
                renderer.lock.unlock();
                mapView.cachedMapKey = "";
                mapView.cachedPathKey = "";
                mapView.requestRender();
            }
            // AUTO has no grid position, so this clears the mode highlight before the new device
            // is selected.
            setCleanModeFlag(CLEAN_MODE_AUTO);
            NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
        } else {
            NativeCaller.GetDeviceWorkStatus();
        }

        // While the banner offers how-to-connect, the current network type is read again and
        // passed to onNetChange. When a network is present, that hides the banner and reselects
        // the device.
        if (TextUtils.equals(mHomeWarnButton.getText().toString(), getString(R.string.how_to_connect))) {
            NetworkUtil netUtil = new NetworkUtil(this);
            onNetChange(netUtil.getNetworkType());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds every view used later. The views read by initPowerMode, initData and setButtonDisable
     * during onCreate must be found here. The time and area figures use the digit font from
     * assets, and the banner text and button are made into marquees.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home_new2);
        mMenuImage = (ImageView) findViewById(R.id.title_menu);
        mBackImage = (ImageView) findViewById(R.id.title_back);
        mStatusText = (TextView) findViewById(R.id.home_status_text);

        mBatteryImage = (ImageView) findViewById(R.id.home_img_battery);
        mBatteryGif = (GifImageView) findViewById(R.id.home_gif_battery);
        mMapLocationImage = (ImageView) findViewById(R.id.home_map_location_image);
        mHomeMapLayout = (FrameLayout) findViewById(R.id.home_map);
        mCleanTimeText = (TextView) findViewById(R.id.home_tv_time);
        mCleanAreaText = (TextView) findViewById(R.id.home_area_num_text);

        mHomePowerMode = (LinearLayout) findViewById(R.id.home_power_mode);
        mRechargeLayout = (LinearLayout) findViewById(R.id.home_charge_layout);
        mCleanLayout = (LinearLayout) findViewById(R.id.home_clean_layout);
        mPowerModeLayout = (LinearLayout) findViewById(R.id.home_power_mode_layout);
        mMoreLayout = (LinearLayout) findViewById(R.id.home_more_layout);
        mRechargeImage = (ImageView) findViewById(R.id.home_charge_image);
        mCleanImage = (ImageView) findViewById(R.id.home_clean_image);
        mPowerModeImage = (ImageView) findViewById(R.id.home_power_mode_image);
        mMoreImage = (ImageView) findViewById(R.id.home_more_image);
        mRechargeText = (TextView) findViewById(R.id.home_charge_text);
        mCleanText = (TextView) findViewById(R.id.home_clean_text);
        mPowerModeText = (TextView) findViewById(R.id.home_power_mode_text);
        mMoreText = (TextView) findViewById(R.id.home_more_text);

        mAreaText = (TextView) findViewById(R.id.home_area_text);
        mSpotText = (TextView) findViewById(R.id.home_spot_text);
        mWallText = (TextView) findViewById(R.id.home_wall_text);

        mEditText = (TextView) findViewById(R.id.home_area_edit_text);
        mSaveText = (TextView) findViewById(R.id.home_save_text);
        mAddText = (TextView) findViewById(R.id.home_add_text);

        mCleanedAreaText = (TextView) findViewById(R.id.home_cleaned_area_text);
        mCleanedTimeText = (TextView) findViewById(R.id.home_cleaned_time_text);

        mHomeWarnLayout = (RelativeLayout) findViewById(R.id.home_rl_warn);
        mHomeWarnImage = (ImageView) findViewById(R.id.home_img_warn);
        mHomeWarnText = (TextView) findViewById(R.id.home_tv_warn_tip);
        mHomeWarnButton = (Button) findViewById(R.id.home_warn_button);

        mRightControlLayout = (RelativeLayout) findViewById(R.id.home_right_control_layout);
        mAreaLayout = (RelativeLayout) findViewById(R.id.home_area_layout);
        mSpotLayout = (RelativeLayout) findViewById(R.id.home_spot_layout);
        mWallLayout = (RelativeLayout) findViewById(R.id.home_wall_layout);

        mAreaLayout = (RelativeLayout) findViewById(R.id.home_area_layout);
        mAreaEditLayout = (RelativeLayout) findViewById(R.id.home_area_edit_layout);
        mAreaImage = (ImageView) findViewById(R.id.home_area_image);
        mSpotImage = (ImageView) findViewById(R.id.home_spot_image);
        mWallImage = (ImageView) findViewById(R.id.home_wall_image);
        mAreaEditImage = (ImageView) findViewById(R.id.home_area_edit_image);

        mControlLayout = (LinearLayout) findViewById(R.id.home_control_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.home_edit_layout);

        mSaveLayout = (LinearLayout) findViewById(R.id.home_save_layout);
        mAddLayout = (LinearLayout) findViewById(R.id.home_add_layout);

        mAddImage = (ImageView) findViewById(R.id.home_add_image);
        mSaveImage = (ImageView) findViewById(R.id.home_save_image);

        // 设置字体
        Typeface digiFont = Typeface.createFromAsset(getAssets(), "fonts/accidwf.ttf");
        mCleanTimeText.setTypeface(digiFont);
        mCleanAreaText.setTypeface(digiFont);
        setScrollText(mHomeWarnText);
        setScrollText(mHomeWarnButton);
    }

    @Override
    public void onNetChange(int netType) {
        RobotLog.debug(TAG, "onNetChange netType : " + netType);
        switch (netType) {
            case 0:
                mHomeWarnLayout.setVisibility(View.VISIBLE);
                mHomeWarnLayout.setBackgroundColor(getResources().getColor(R.color.robot_warn));
                mHomeWarnImage.setImageResource(R.drawable.icon_warn);
                mHomeWarnImage.setVisibility(View.VISIBLE);
                mHomeWarnText.setText(getString(R.string.check_net_is_disconnected));
                mHomeWarnButton.setVisibility(View.VISIBLE);
                mHomeWarnButton.setText(getString(R.string.how_to_connect));
                mHomeWarnButton.requestFocus();
                break;
            default:

                if (mHomeWarnLayout.getVisibility() == View.VISIBLE && TextUtils.equals(getString(R.string.check_net_is_disconnected), mHomeWarnText.getText().toString())) {
                    mHomeWarnLayout.setVisibility(View.GONE);
                    mHomeWarnButton.setVisibility(View.GONE);
                }
                if (!TextUtils.equals(getString(R.string.connectting), mHomeWarnText.getText().toString())) {
                    mCurrentWorkStatus = -1;
                    mPreFaultCode = -1;
                    Log.e(TAG, "onNetChange: ");
                    NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
                    return;
                }
                break;
        }

        setButtonDisable();

    }


    /**
     * 更新设备状态
     *
     * @param deviceStatus
     */
    @Override

    public void onStatusListener(StatusInfo deviceStatus) {
        // Copies the fields of the report into locals. mAreaCleanFlag is stored straight away
        // because the area and spot taps read it. Here handleWarn is posted before refreshStatus,
        // the reverse of the order in syncDeviceStatus.
        this.mAreaCleanFlag = deviceStatus.areaCleanFlag;
        int cleanTime = deviceStatus.cleanTime;
        int battery = deviceStatus.battery;
        int cleanSize = deviceStatus.cleanSize;
        int chargeStatus = deviceStatus.chargeStatus;
        int workMode = deviceStatus.workMode;
        int cleanPreference = deviceStatus.cleanPreference;
        int repeatClean = deviceStatus.repeatClean;
        int warnType = deviceStatus.type;
        int faultCode = deviceStatus.faultCode;

        handleWarn(warnType, faultCode);
        refreshStatus(cleanTime, battery, cleanSize, chargeStatus, workMode, cleanPreference, repeatClean);
    }

    /**
     * 地图更新获得地图任务块
     *
     * @param mapFlag
     */
    @Override

    public void onMapListener(int mapFlag) {
        // Each map flag from the library restarts polling through getGlobalMapData, which first
        // cancels any poll already running.
        getGlobalMapData(mapFlag);
    }

    /**
     * A marquee only scrolls on a single-line view that is selected, and a repeat limit of -1
     * keeps it scrolling without end.
     */
    private void setScrollText(final TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setFocusable(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setFocusableInTouchMode(true);
        textView.setSelected(true);
    }

    @Override
    protected void setListeners() {
        mMenuImage.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        mMapLocationImage.setOnClickListener(this);
        mRechargeLayout.setOnClickListener(this);
        mPowerModeLayout.setOnClickListener(this);
        mCleanLayout.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);

        mSaveLayout.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);

        mAreaImage.setOnClickListener(this);
        mSpotImage.setOnClickListener(this);
        mWallImage.setOnClickListener(this);
        mAreaEditImage.setOnClickListener(this);
        mHomeWarnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_map_location_image:
                mDrawMapApi.relocate();
                break;
            case R.id.title_menu:
                startActivity(new Intent(this, ActivityHomeNewMenu.class));
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.home_spot_image:
                if (mPreFaultCode != 502)
                    clickSpotCleanButton();
                break;
            case R.id.home_area_image:
            case R.id.home_area_edit_image:
                if (mPreFaultCode != 502)
                    clickAreaCleanButton();
                break;
            case R.id.home_wall_image:
                clickWallCleanButton();
                break;
            case R.id.home_warn_button:
                clickWarnButton();
                break;
            case R.id.home_charge_layout:
                showBackChargeDialog();
                break;
            case R.id.home_clean_layout:
                clickCleanButton();
                break;
            case R.id.home_power_mode_layout:
                showPowerModeDialog();
                break;
            case R.id.home_more_layout:
                showCleanModeDialog();
                break;
            case R.id.home_save_layout:
                Log.e(TAG, "onClick: 保存");
                saveAreaMap();
                break;
            case R.id.home_add_layout:
                Log.e(TAG, "onClick: 添加");
                clickAddAreaButton();
                break;
            case R.id.home_voice_switch_layout:
                setVoiceStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 设置界面UI
     */
    final void initData() {
        // Sets the labels and reloads switches from the "cleanRobot" prefs. wuraoEnable (default
        // 1) becomes the enable flag of the quiet entry, and voiceMode (default 1) becomes
        // mVoiceEnabled. It then looks for the selected device in BridgeService.devices and, if
        // that device's default id is 0, asks for it to be made the user's default device. The
        // loop stops at the first match, and a device that is not in the list changes nothing.
        mMoreText.setText(getString(R.string.more));
        mAreaText.setText(getString(R.string.area_clean));
        mSpotText.setText(getString(R.string.clean_navigation));
        mWallText.setText(getString(R.string.wall));
        mEditText.setText(getString(R.string.area_clean_edit));
        mSaveText.setText(getString(R.string.save));
        mAddText.setText(getString(R.string.plan_add));
        mCleanedAreaText.setText(getString(R.string.cleaned_ara));
        mCleanedTimeText.setText(getString(R.string.cleaned_time));

        int noneQuietState = PrefsUtil.getInt2(this, "cleanRobot", "wuraoEnable", 1);
        int voiceMode = PrefsUtil.getInt2(this, "cleanRobot", "voiceMode", 1);
        PrefsUtil.getInt2(this, "cleanRobot", "ecoMode", 2);
        ((ModeInfo) mCleanModeList.get((Integer) mModeIndexMap.get(CLEAN_MODE_QUIET))).setEnable(noneQuietState == 1);
        mVoiceEnabled = voiceMode;

        Device device;
        for (Object o : BridgeService.devices) {
            device = (Device) o;
            if (SharedState.currentDeviceId == device.getDevid()) {
                if (device.getDefaultID() == 0) {
                    NativeCaller.UserSetDefaultOptdevice(SharedState.currentDeviceId);
                }
                break;
            }
        }
    }

    /**
     * 初始化地图数据，这里有通用的数据初始化
     */
    private void initMap() {
        // A new MapController is made on each call. Its mapView is created only if the controller
        // has none, and any previous child of the map frame is removed so that one map view
        // remains. This activity becomes the data and status listener, and a MapCallbackAdapter
        // becomes the parse listener. The Rx chain runs UpdateCacheMapCallback on the io scheduler
        // and delivers its result to ClearBackgroundCallback on the main thread.
        mDrawMapApi = new MapController();
        if (mDrawMapApi.mapView == null) {
            mDrawMapApi.mapView = new MapView(this);
        }
        if (mHomeMapLayout.getChildCount() != 0) {
            mHomeMapLayout.removeAllViews();
        }
        mHomeMapLayout.addView(mDrawMapApi.mapView);
        mDrawMapApi.mapDataListener = this;
        mDrawMapApi.statusListener = this;
        MapCallbackAdapter parseListener = new MapCallbackAdapter(this);
        if (mDrawMapApi.mapView != null) {
            mDrawMapApi.mapView.setMapDataParseListener(parseListener);
        }
        Observable.create(new UpdateCacheMapCallback(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClearBackgroundCallback(this));
    }

    /**
     * 扫地模式列表值
     */
    private void initCleanMode() {
        // The three arrays run in parallel: entry i gives the disabled icon, the enabled icon and
        // the label for grid position i, and positions 0 to 7 match the mode ids in mModeIndexMap.
        // Position 4, quiet, switches between quiet_disable and quiet_enable. Every entry starts
        // disabled, and enabled means highlighted.
        mCleanModeList = new ArrayList();

        int[] disabledIcons = {R.drawable.icon_more_manual, R.drawable.icon_more_puntual, R.drawable.icon_more_corners, R.drawable.icon_more_spot,
                R.mipmap.quiet_disable, R.drawable.icon_more_twice, R.mipmap.device_loc, R.mipmap.device_update};

        int[] enabledIcons = {R.drawable.icon_more_manual, R.drawable.icon_more_puntual, R.drawable.icon_more_corners, R.drawable.icon_more_spot,
                R.mipmap.quiet_enable, R.drawable.icon_more_twice_enable, R.mipmap.device_loc, R.mipmap.device_update};

        int[] desc = {R.string.manual, R.string.mopping, R.string.corners, R.string.puntual, R.string.device_wurao,
                R.string.twice_clean, R.string.device_loc, R.string.device_update};

        for (int i = 0; i < desc.length; i++) {
            ModeInfo cleanModeInfo = new ModeInfo();
            cleanModeInfo.setDisableImageResId(disabledIcons[i]);
            cleanModeInfo.setEnableImageResId(enabledIcons[i]);
            cleanModeInfo.setTextResId(desc[i]);
            cleanModeInfo.setEnable(false);
            mCleanModeList.add(cleanModeInfo);
        }
        mCleanModeAdapter = new CleanModeAdapter(this, mCleanModeList);
    }

    /**
     * 地图重置选项表
     */
    private void initSettingMode() {
        // The loop runs from SETTING_RESET_MAP to itself, so it builds exactly one item, the
        // reset-map entry.
        mSettingModeList = new ArrayList();

        int[] disabledIcons = {R.drawable.home_reset_map};
        int[] enabledIcons = {R.drawable.home_reset_map};
        int[] desc = {R.string.home_mode_map};

        for (int i = SETTING_RESET_MAP; i <= SETTING_RESET_MAP; i++) {
            ModeInfo cleanModeInfo = new ModeInfo();
            cleanModeInfo.setDisableImageResId(disabledIcons[i]);
            cleanModeInfo.setEnableImageResId(enabledIcons[i]);
            cleanModeInfo.setTextResId(desc[i]);
            cleanModeInfo.setEnable(false);
            mSettingModeList.add(cleanModeInfo);
        }
        mSettingModeAdapter = new CleanModeAdapter(this, mSettingModeList);
    }

    /**
     * 吸力列表选项值
     */
    private void initPowerMode() {
        // Three entries for eco, normal and powerful, each using the same icon in both states.
        // Entry 1 is enabled and its icon and label go onto the main power button, matching the
        // starting mPowerPreference of POWER_MODE_NORMAL.
        mPowerModeList = new ArrayList();

        int[] disabledIcons = {R.mipmap.eco_enable, R.mipmap.normal_enable, R.mipmap.powerful};
        int[] enabledIcons = {R.mipmap.eco_enable, R.mipmap.normal_enable, R.mipmap.powerful};
        int[] desc = {R.string.eco, R.string.normal, R.string.powerful};

        for (int i = 0; i < desc.length; i++) {
            ModeInfo powerModeInfo = new ModeInfo();
            powerModeInfo.setDisableImageResId(disabledIcons[i]);
            powerModeInfo.setEnableImageResId(enabledIcons[i]);
            powerModeInfo.setTextResId(desc[i]);
            powerModeInfo.setEnable(false);
            mPowerModeList.add(powerModeInfo);
        }

        ModeInfo cleanModeInfo = (ModeInfo) mPowerModeList.get(1);
        cleanModeInfo.setEnable(true);
        mPowerModeImage.setImageResource(cleanModeInfo.getDisableImageResId());
        mPowerModeText.setText(cleanModeInfo.getTextResId());
        mPowerModeAdapter = new CleanModeAdapter(this, mPowerModeList);
    }

    /**
     * 清扫模式对应列表下标
     */
    private void initDeviceType() {
        // Maps mode ids 0 to 7 to the same list positions. Ids 8 to 12 are absent, so a lookup for
        // AUTO, AREA, WALL, SPOT or POINT returns null. setCleanModeFlag checks for that, and
        // clickCleanMode searches the values, so it can only find ids 0 to 7.
        mModeIndexMap = new HashMap();
        mModeIndexMap.put(CLEAN_MODE_MANUAL, 0);
        mModeIndexMap.put(CLEAN_MODE_SCRUBBING, 1);
        mModeIndexMap.put(CLEAN_MODE_EDGE, 2);
        mModeIndexMap.put(CLEAN_MODE_SPIRAL, 3);
        mModeIndexMap.put(CLEAN_MODE_QUIET, 4);
        mModeIndexMap.put(CLEAN_MODE_TWICE, 5);
        mModeIndexMap.put(CLEAN_MODE_LOCATION, 6);
        mModeIndexMap.put(CLEAN_MODE_UPDATE, 7);
    }

    /******************************************************NET block**************************************************************************/

    @Override
    public void NetJsonMessage(int cmd, String path) {
        // super.NetJsonMessage runs first, and the inherited rsp is read after it; when rsp is
        // null, every case is skipped. UI changes in these cases go through runOnUiThread or the
        // helper tasks. The 3010, 3011 and 3013 replies cancel the stop-repeat timer only when the
        // result is 0.
        super.NetJsonMessage(cmd, path);
        if (rsp != null) {
            switch (cmd) {
                case 3009:
                    dismissLoadingDialog();
                    break;
                case 3010:
                    if (rsp.getResult() == 0) {
                        cancelStopCleanTimer();
                    }
                    break;
                case 3011:
                    if (rsp.getResult() == 0) {
                        cancelStopCleanTimer();
                    }
                    break;
                case 3013:
                    if (rsp.getResult() == 0) {
                        cancelStopCleanTimer();
                    }
                    break;
                case 3015:
                    if (rsp.getResult() == 0) {
                        // A successful device selection asks for global info and the work status,
                        // and starts map polling with the flag for the current mode: 511 for AREA,
                        // 767 for SPOT and 255 otherwise. Then both status caches are cleared.
                        // Each failed selection sends the selection again.
                        NativeCaller.GetdeviceGlobalInfo(SharedState.currentDeviceId);
                        NativeCaller.GetDeviceWorkStatus();
                        if (mCurrentMode == CLEAN_MODE_AREA) {
                            getGlobalMapData(511);
                        } else if (mCurrentMode == CLEAN_MODE_SPOT) {
                            getGlobalMapData(767);
                        } else {
                            getGlobalMapData(255);
                        }
                        mCurrentWorkStatus = -1;
                        mPreFaultCode = -1;
                    } else {
                        RobotLog.debug(TAG, "SelectedDeviceId AppCache.did : " + SharedState.currentDeviceId);
                        NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
                    }
                    break;
                case MSG_DEVICE_CTRL_LOST:
                    RobotLog.debug(TAG, "DEVICE_CONTROL_UNLOCK");
                    // Losing device control only clears SharedState.deviceConnected, and the
                    // screen is left as it is.
                    SharedState.deviceConnected = false;
                    break;
                case 3022:
                    // InitDataRunnable is built with this activity and run on the UI thread.
                    runOnUiThread(new InitDataRunnable(this));
                    break;
                case 3027:
                    setVoiceResponse();
                    break;
                case 3035:
                    if (rsp.getResult() == 0) {
                        // A successful quiet-hours reply flips the quiet entry rather than reading
                        // the new value from the reply, then stores 1 or 0 under wuraoEnable. For
                        // example, an enabled entry becomes disabled and 0 is written.
                        ModeInfo cleanModeInfo = (ModeInfo) mCleanModeList.get((Integer) mModeIndexMap.get(CLEAN_MODE_QUIET));
                        boolean enable = !cleanModeInfo.isEnable();
                        cleanModeInfo.setEnable(enable);
                        PrefsUtil.putInt(this, "cleanRobot", "wuraoEnable", enable ? 1 : 0);
                    }
                    break;
                case 3041:
                    // 3041 is the command startClean uses for CLEAN_MODE_EDGE. Success cancels the
                    // stop-repeat timer and forgets the work status, and failure runs
                    // HomeNew2SetFailedTask.
                    if (rsp.getResult() == 0) {
                        cancelStopCleanTimer();
                        mCurrentWorkStatus = -1;
                    } else {
                        runOnUiThread(new HomeNew2SetFailedTask(this));
                    }
                    break;
                case 3044:
                    if (rsp.getResult() == 0) {
                    }
                    break;
                case 3500:
                    // 3500 carries a full status snapshot in rsp.getInfo(), handled the same way
                    // as a pushed report.
                    syncDeviceStatus();
                    break;
                case 3501:
                    // 3501 and 3502 are handled the same way: hide the loading dialog, run
                    // SetAreaResultRunnable and parse the area list. The flag given to
                    // doParseAreaInfo is true for 3501 and false for 3502, and it is passed on to
                    // updateAreaData.
                    dismissLoadingDialog();
                    setAreaInfoResult();
                    try {
                        doParseAreaInfo(true);
                    } catch (Exception e) {
                        RobotLog.error(TAG, "doParseWallData", e);
                    }
                    break;
                case 3502:
                    dismissLoadingDialog();
                    setAreaInfoResult();
                    try {
                        doParseAreaInfo(false);
                    } catch (Exception e) {
                        RobotLog.error(TAG, "doParseAreaInfo", e);
                    }
                    break;
                case 3504: // 重置地图
                    // HomeNew2ResetMapResultTask handles this on the UI thread.
                    // SendCommand3504ClickListener is the OK button of showClearHistoryMap.
                    runOnUiThread(new HomeNew2ResetMapResultTask(this));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every binary frame goes to the map controller first, whatever its type. Type 4015 is the
     * type updateCacheMapView uses to replay the cached global map. When one arrives, polling and
     * the loading dialog end and any queued MSG_GET_MAP is dropped before getMapDelay decides
     * whether to queue another.
     */
    @Override
    public void NetBinaryMessage(int type, byte[] buf, int len) {
        super.NetBinaryMessage(type, buf, len);

        RobotLog.info(TAG, "NetBinaryMessage -> cmd : " + type + ", length : " + len);
        mDrawMapApi.postCommand(type, buf);
        switch (type) {
            case 4015:
                cancelGetMapTimer();
                dismissLoadingDialog();
                mHandler.removeMessages(MSG_GET_MAP);
                // While the robot works, the map is asked for again after GET_MAP_TIME_OUT.
                getMapDelay(mCurrentWorkStatus);
                break;
            default:
                break;
        }
    }

    /**
     * Ties the on-disk cache to the device id stored as cacheDevId in the "appConfigue" prefs,
     * read as -1 when nothing is stored. For a different device, all "cleanRobot" prefs and four
     * cache files are deleted and the new id is recorded. That resets wuraoEnable, voiceMode,
     * historyMapEnable, newVersion and forceUpgrade to the defaults this class reads them with.
     * For the same device, the cached global map bytes, when present and not empty, are posted to
     * the map as a 4015 frame.
     */
    final void updateCacheMapView() {
        int cacheId = PrefsUtil.getInt2(this, "appConfigue", "cacheDevId", -1);
        RobotLog.debug(TAG, "AppCache.did : " + SharedState.currentDeviceId + ", cacheDid : " + cacheId);
        if (SharedState.currentDeviceId != cacheId) { // 非缓存设备
            PrefsUtil.clearAll(this, "cleanRobot");
            CacheFiles.deleteCacheFile(this, "planTimeFile");
            CacheFiles.deleteCacheFile(this, "historyMap");
            CacheFiles.deleteCacheFile(this, "globalMap");
            CacheFiles.deleteCacheFile(this, "chargePositionMap");
            PrefsUtil.putInt(this, "appConfigue", "cacheDevId", SharedState.currentDeviceId);
        } else {
            byte[] cacheGlobal = (byte[]) CacheFiles.loadObject(this, "globalMap");
            if (cacheGlobal != null && cacheGlobal.length > 0) {
                RobotLog.debug(TAG, "updateGlobalMap cacheGlobal : " + cacheGlobal.length);
                mDrawMapApi.postCommand(4015, cacheGlobal);
            }
        }
    }

    /**
     * 声音开关结果处理
     */
    private void setVoiceResponse() {
        // Handles the 3027 reply. On result 0 the voice flag flips between 1 and 0, is stored as
        // voiceMode, and HomeNew2VoiceIconTask runs; any other result runs the set-failed task.
        // Apart from initData, this is the only place where mVoiceEnabled changes, so a tap has no
        // local effect until this reply succeeds.
        if (rsp.getResult() == 0) {
            if (mVoiceEnabled == 1) {
                mVoiceEnabled = 0;
            } else {
                mVoiceEnabled = 1;
            }
            PrefsUtil.putInt(this, "cleanRobot", "voiceMode", mVoiceEnabled);
            runOnUiThread(new HomeNew2VoiceIconTask(this));
        } else {
            runOnUiThread(new HomeNew2SetFailedTask(this));
        }
    }

    /**
     * 同步设备状态
     */
    private void syncDeviceStatus() {
        // Reads the snapshot keys exactly as spelled in the reply, including "battary" and
        // "cleanPerference". For a missing key, Gson's get returns null and the next call throws.
        // The catch then only logs, and the whole update is dropped, although mAreaCleanFlag may
        // already have been written. Unlike onStatusListener, this posts refreshStatus before
        // handleWarn.
        if (rsp.getResult() == 0) {
            try {
                mAreaCleanFlag = rsp.getInfo().get("areaCleanFlag").getAsInt();
                int cleanTime = rsp.getInfo().get("cleanTime").getAsInt();
                int battery = rsp.getInfo().get("battary").getAsInt();
                int cleanSize = rsp.getInfo().get("cleanSize").getAsInt();
                int chargeStatus = rsp.getInfo().get("chargeStatus").getAsInt();
                int workMode = rsp.getInfo().get("workMode").getAsInt();
                int cleanPreference = rsp.getInfo().get("cleanPerference").getAsInt();
                int repeatClean = rsp.getInfo().get("repeatClean").getAsInt();
                rsp.getInfo().get("map_head_id").getAsInt();
                int warnType = rsp.getInfo().get("type").getAsInt();
                int faultCode = rsp.getInfo().get("faultCode").getAsInt();
                refreshStatus(cleanTime, battery, cleanSize, chargeStatus, workMode, cleanPreference, repeatClean);
                handleWarn(warnType, faultCode);
            } catch (Exception e) {
                RobotLog.error(TAG, "syncDeviceStatus", e);
            }
        }
    }

    /**
     * 更新设备状态
     *
     * @param cleanTime       已清扫时长
     * @param battery         电池
     * @param cleanSize       已清扫面积
     * @param chargeStatus
     * @param workMode
     * @param cleanPreference
     * @param repeatClean
     */
    private void refreshStatus(int cleanTime, int battery, double cleanSize, int chargeStatus, int workMode,
                               int cleanPreference, int repeatClean) {
        // Only posts RefreshStatusTask with the values, so it can be called from any thread. Both
        // callers pass cleanSize as an int, which is widened to double here.
        runOnUiThread(new RefreshStatusTask(this, chargeStatus, workMode, battery, cleanPreference, repeatClean,
                cleanTime, cleanSize));
    }

    /**
     * Values of 100 and above are turned into a level from 1 to 4 using the part above 100. ratio
     * is (battery - 100) / 100; below 0.15 gives 1, below 0.4 gives 2, below 0.7 gives 3, and
     * anything else gives 4. For example, 130 gives ratio 0.3 and level 2, and 200 gives 1.0 and
     * level 4. Values under 100 are used as the level directly, so only 1 to 4 select an image
     * below.
     */
    final void updateBatteryView(int chargeStatus, int battery, int workMode) {
        if (battery >= 100) {
            float ratio = (battery - 100) / 100f;
            if (ratio < 0.15) {
                battery = 1;
            } else if (ratio < 0.4) {
                battery = 2;
            } else if (ratio < 0.7) {
                battery = 3;
            } else {
                battery = 4;
            }
        }
        Log.e(TAG, "updateBatteryView: battery : " + battery);
        // When chargeStatus is 1, a gif is shown. Level 4 switches to the static full icon only
        // after status code 2105 has set mIsChargeFinished. Any level outside 1 to 4 shows the
        // filling icon.
        if (chargeStatus == 1) {
            mBatteryImage.setVisibility(View.GONE);
            mBatteryGif.setVisibility(View.VISIBLE);

            switch (battery) {
                case 1:
                    startGifAnimation("power_low.gif");
                    break;
                case 2:
                    startGifAnimation("power_mid.gif");
                    break;
                case 3:
                    startGifAnimation("power_almost.gif");
                    break;
                case 4:
                    if (mIsChargeFinished) {
                        mBatteryGif.setVisibility(View.GONE);
                        mBatteryImage.setVisibility(View.VISIBLE);
                        mBatteryImage.setImageResource(R.drawable.power_full);
                    } else {
                        startGifAnimation("power_almost.gif");
                    }
                    break;
                default:
                    mBatteryGif.setVisibility(View.GONE);
                    mBatteryImage.setVisibility(View.VISIBLE);
                    mBatteryImage.setImageResource(R.drawable.icon_home_title_back_filling);
                    break;
            }
        } else {
            // When not charging, the ten work modes listed here play the back-to-dock gifs, with
            // levels 3 and 4 sharing one gif; an unknown level leaves the previous gif. In every
            // other mode a static icon is shown, and an unknown level keeps the last image.
            if (workMode == WORK_MODE_GO_HOME || workMode == WORK_MODE_GLOBAL_GO_HOME
                    || workMode == WORK_MODE_GLOBAL_BROKEN || workMode == WORK_MODE_FIX_POINT_GO_HOME
                    || workMode == WORK_MODE_NAVIGATION_GO_HOME || workMode == WORK_MODE_SCREW_GO_HOME
                    || workMode == WORK_MODE_CORNERS_GO_HOME || workMode == WORK_MODE_MOPPING_GO_HOME
                    || workMode == WORK_MODE_AREA_GO_HOME || workMode == WORK_MODE_AREA_BROKEN) {  //回充中
                mBatteryGif.setVisibility(View.VISIBLE);
                mBatteryImage.setVisibility(View.GONE);
                switch (battery) {
                    case 1:
                        startGifAnimation("filler_back_low.gif");
                        break;
                    case 2:
                        startGifAnimation("fill_back_mid.gif");
                        break;
                    case 3:
                    case 4:
                        startGifAnimation("fill_back_almost.gif");
                        break;

                    default:
                        break;
                }
            } else {
                mBatteryGif.setVisibility(View.GONE);
                mBatteryImage.setVisibility(View.VISIBLE);
                switch (battery) {
                    case 1:
                        mBatteryImage.setImageResource(R.drawable.power_low);
                        break;
                    case 2:
                        mBatteryImage.setImageResource(R.drawable.power_mid);
                        break;
                    case 3:
                        mBatteryImage.setImageResource(R.drawable.power_almost);
                        break;
                    case 4:
                        mBatteryImage.setImageResource(R.drawable.power_full);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The previous drawable is recycled before the next one loads, so at most one decoded gif is
     * held. The asset is read on the calling thread. If loading fails, gifFromAssets stays null
     * and the view gets a null drawable, so nothing is shown. Each gif plays 10 loops. preGifName
     * records the last name asked for, even when loading failed.
     */
    private void startGifAnimation(String gifName) {
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }

        // loading gif file (blocking operation!)
        try {
            gifFromAssets = new GifDrawable(getAssets(), gifName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        preGifName = gifName;
        mBatteryGif.setImageDrawable(gifFromAssets);
        if (gifFromAssets != null) {
            gifFromAssets.setLoopCount(10);
            gifFromAssets.start();
        }
    }

    /**
     * Queues the next MSG_GET_MAP only when the given mode is none of idle, manual and the four
     * pause modes listed. With -1, the value after any reset, a request is still queued, because
     * -1 matches none of them.
     */
    private void getMapDelay(int workMode) {
        if (workMode != WORK_MODE_IDLE && workMode != WORK_MODE_MANUAL
                && workMode != WORK_MODE_AUTO_PAUSE && workMode != WORK_MODE_NAVIGATION_PAUSE
                && workMode != WORK_MODE_AREA_PAUSE && workMode != WORK_MODE_MOPPING_PAUSE) {
            mHandler.sendEmptyMessageDelayed(MSG_GET_MAP, GET_MAP_TIME_OUT);
        }
    }

    /**
     * 刷新吸力模式
     *
     * @param cleanPower 设备上报的吸力值
     */
    final void refreshPowerMode(int cleanPower) {
        // The device reports suction starting at 1 and the list starts at 0, so 3 becomes index 2,
        // turbo. An unchanged value does nothing. An out-of-range value, such as 0 giving -1, is
        // still stored, but the list and the button stay as they were; the next valid report then
        // differs and is applied.
        if (mPowerPreference != cleanPower - 1) {
            mPowerPreference = cleanPower - 1;
            if (mPowerPreference >= POWER_MODE_ECO && mPowerPreference <= POWER_MODE_TURBO) {
                for (Object aMPowerModeList : mPowerModeList) {
                    ((ModeInfo) aMPowerModeList).setEnable(false);
                }
                ModeInfo cleanModeInfo = (ModeInfo) mPowerModeList.get(mPowerPreference);
                cleanModeInfo.setEnable(true);
                mPowerModeImage.setImageResource(cleanModeInfo.getDisableImageResId());
                mPowerModeText.setText(cleanModeInfo.getTextResId());
            }
        }
    }

    /**
     * 设置清扫模式
     *
     * @param workMode 工作模式
     */
    final void refreshWorkMode(int workMode) {
        // Turns one reported work mode into UI state: the title, the play-button face, the
        // recharge button, the grid highlight, the visible widget group and, for area and
        // navigation, the map's clean mode. Most pause cases first check for CLEAN_MODE_WALL, so
        // an open wall editor is kept rather than replaced. Any mode not listed, including -1,
        // changes nothing.
        switch (workMode) {
            // 设备空闲
            case WORK_MODE_IDLE:
                // Idle falls back to AUTO with the menu icon and the start face, and clears any
                // drawn virtual walls.
                setBackImage(false);
                mCurrentMode = CLEAN_MODE_AUTO;
                setTitleModeText(CLEAN_MODE_AUTO);
                setPlayButton(PLAY_STATUS_START);
                setCleanModeFlag(CLEAN_MODE_AUTO);
                showAllWidget();
                mDrawMapApi.clearVWalls();
                break;

            // 全局快速
            case WORK_MODE_AUTO:
                setBackImage(false);
                mCurrentMode = CLEAN_MODE_AUTO;
                setTitleModeText(CLEAN_MODE_AUTO);
                setStatusText(getString(R.string.clean_auto));
                setStatusView(STATUS_WORKING);
                setPlayButton(PLAY_STATUS_PAUSE);
                setCleanModeFlag(CLEAN_MODE_AUTO);
                showAllWidget();
                break;

            // 手动控制
            case WORK_MODE_MANUAL:
                // Manual control leaves the back icon and the widget groups as they were. Only the
                // title, the start face and the recharge state change, and drawn virtual walls are
                // cleared.
                mCurrentMode = CLEAN_MODE_AUTO;
                setTitleModeText(CLEAN_MODE_AUTO);
                setPlayButton(PLAY_STATUS_START);
                setStatusView(STATUS_ONLINE);
                setCleanModeFlag(CLEAN_MODE_AUTO);
                mDrawMapApi.clearVWalls();
                break;

            // 全局暂停
            case WORK_MODE_AUTO_PAUSE:
                // Paused while editing walls keeps the back arrow and the wall editor. Otherwise
                // the mode falls back to AUTO and the full widget set returns.
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    setBackImage(true);
                } else {
                    setBackImage(false);
                }
                setTitleModeText(CLEAN_MODE_AUTO);
                setPlayButton(PLAY_STATUS_START);
                setStatusView(STATUS_ONLINE);
                setStatusText(getString(R.string.clean_auto));
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    setCleanModeFlag(CLEAN_MODE_WALL);
                    showEditLayout();
                } else {
                    mCurrentMode = CLEAN_MODE_AUTO;
                    setCleanModeFlag(CLEAN_MODE_AUTO);
                    showAllWidget();
                }
                break;

            // 断点回充
            case WORK_MODE_GO_HOME:
                // setButtonStatus(true) greys out every button except recharge, which is
                // relabelled to cancel. showNoneWidget then hides the right-hand controls.
                mCurrentMode = CLEAN_MODE_AUTO;
                setBackImage(false);
                setButtonStatus(true);
                setTitleModeText(CLEAN_MODE_AUTO);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                showNoneWidget();
                break;

            // App定点
            case WORK_MODE_FIX_POINT:
                // Point cleaning uses CLEAN_MODE_POINT, which has no grid entry, and the stop
                // face, so the clean button leads through stopClean to command 3013.
                setBackImage(false);
                mCurrentMode = CLEAN_MODE_POINT;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_STOP);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.clean_point));
                showNoneWidget();
                break;

            // App导航
            case WORK_MODE_NAVIGATION:
                // The map gets CLEAN_MODE_SPOT with false here, and with the same true flag
                // showEditLayout uses in the paused and idle navigation cases.
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SPOT;
                setTitleModeText(CLEAN_MODE_SPOT);
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_PAUSE);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.clean_navigation));
                showSpotWidget();
                mDrawMapApi.setCleanMode(CLEAN_MODE_SPOT, false);
                break;

            // App导航暂停
            case WORK_MODE_NAVIGATION_PAUSE:
                setBackImage(true);
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else {
                    setSpotDetectListener(); // 监听导航点
                    mCurrentMode = CLEAN_MODE_SPOT;
                    setTitleModeText(CLEAN_MODE_SPOT);
                    setCleanModeFlag(mCurrentMode);
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_ONLINE);
                    showSpotWidget();
                    mDrawMapApi.setCleanMode(CLEAN_MODE_SPOT, true);
                }
                break;

            // 全局回充、全局断点
            case WORK_MODE_GLOBAL_GO_HOME:
            case WORK_MODE_GLOBAL_BROKEN:
                // These two only switch the recharge button and show the start face. The title,
                // the mode and the widgets stay as the previous report left them.
                setBackImage(false);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                break;

            // App导航返回充电
            case WORK_MODE_NAVIGATION_GO_HOME:
                setBackImage(true);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                break;

            // App导航空闲
            case WORK_MODE_NAVIGATION_IDLE:
                // Follows the paused-navigation branch, but without the wall-editing check.
                setBackImage(true);
                setSpotDetectListener();
                mCurrentMode = CLEAN_MODE_SPOT;
                setTitleModeText(CLEAN_MODE_SPOT);
                setCleanModeFlag(CLEAN_MODE_SPOT);
                setPlayButton(PLAY_STATUS_START);
                setStatusView(STATUS_ONLINE);
                showSpotWidget();
                mDrawMapApi.setCleanMode(CLEAN_MODE_SPOT, true);
                break;

            // 螺旋清扫
            case WORK_MODE_SCREW_CLEAN:
                // Spiral cleaning shows the stop face, so a clean tap stops it with 3043 through
                // stopClean. The title comes from setStatusText, because setTitleModeText is not
                // called here.
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SPIRAL;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_STOP);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.puntual));
                showNoneWidget();
                break;

            // 螺旋清扫回充
            case WORK_MODE_SCREW_GO_HOME:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SPIRAL;
                setCleanModeFlag(mCurrentMode);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                setStatusText(getString(R.string.puntual));
                showNoneWidget();
                break;

            // 四角清扫
            case WORK_MODE_CORNERS_CLEAN:
                // Corners cleaning runs as CLEAN_MODE_EDGE with the pause face and the wall widget
                // group.
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_EDGE;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_PAUSE);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.corners));
                showWallWidget();
                break;

            // 四角回充
            case WORK_MODE_CORNERS_GO_HOME: // 四角回充
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_EDGE;
                setCleanModeFlag(mCurrentMode);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                setStatusText(getString(R.string.corners));
                showNoneWidget();
                break;

            // Unlike the other pause cases, this one reports STATUS_WORKING, which also leaves the
            // recharge button clickable.
            case WORK_MODE_CORNERS_PAUSE:
                setBackImage(true);
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else {
                    mCurrentMode = CLEAN_MODE_EDGE;
                    setCleanModeFlag(mCurrentMode);
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_WORKING);
                    setStatusText(getString(R.string.corners));
                    showWallWidget();
                }
                break;

            // 分区清扫
            case WORK_MODE_AREA_CLEAN:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_AREA;
                setTitleModeText(CLEAN_MODE_AREA);
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_PAUSE);
                setStatusView(STATUS_WORKING);
                showAreaWidget();
                mDrawMapApi.setCleanMode(CLEAN_MODE_AREA, false);
                break;

            // 分区清扫暂停
            case WORK_MODE_AREA_PAUSE:
                // Three branches. Wall editing keeps the wall editor. A pending area edit, set by
                // clickAreaCleanButton, is used up once and opens the area editor with the start
                // face. Otherwise the normal paused area view is shown.
                setBackImage(true);
                RobotLog.debug(TAG, "mAreaEditMode : " + mAreaEditMode);
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else if (mAreaEditMode) {
                    mAreaEditMode = false;
                    mCurrentMode = CLEAN_MODE_AREA;
                    showEditLayout();
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_ONLINE);
                } else {
                    mCurrentMode = CLEAN_MODE_AREA;
                    setCleanModeFlag(mCurrentMode);
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_ONLINE);
                    setStatusText(getString(R.string.area_clean));
                    showAreaWidget();
                }
                break;

            // 分区清扫回充
            case WORK_MODE_AREA_GO_HOME:
                // Area go-home keeps the area highlight but hides the right-hand controls, and
                // unlike the other go-home cases it does not call setStatusView.
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_AREA;
                setButtonStatus(true);
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_START);
                setStatusText(getString(R.string.area_clean));
                showNoneWidget();
                break;

            // 分区清扫断点
            case WORK_MODE_AREA_BROKEN:
                // Breakpoint area cleaning shows the stop face together with the area widgets, so
                // a clean tap stops it with 3009.
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_AREA;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_STOP);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.area_clean));
                showAreaWidget();
                break;

            // 分区清扫空闲
            case WORK_MODE_AREA_IDLE:
                // Area idle sets neither the play face nor the recharge state. It opens the area
                // editor when an edit is pending, clearing mAreaEditMode, and shows the area
                // widgets otherwise.
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_AREA;
                setTitleModeText(CLEAN_MODE_AREA);
                Log.e(TAG, "refreshWorkMode: *****************************  mAreaEditMode =" + mAreaEditMode);
                if (mAreaEditMode) {
                    mAreaEditMode = false;
                    showEditLayout();
                } else {
                    showAreaWidget();
                }
                break;

            // Mopping runs as CLEAN_MODE_SCRUBBING and uses the wall widget group, as corners
            // cleaning does.
            case WORK_MODE_MOPPING_CLEAN:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                setCleanModeFlag(mCurrentMode);
                setPlayButton(PLAY_STATUS_PAUSE);
                setStatusView(STATUS_WORKING);
                setStatusText(getString(R.string.mopping));
                showWallWidget();
                break;

            case WORK_MODE_MOPPING_PAUSE:
                setBackImage(true);
                if (mCurrentMode == CLEAN_MODE_WALL) {
                    showEditLayout();
                } else {
                    mCurrentMode = CLEAN_MODE_SCRUBBING;
                    setCleanModeFlag(mCurrentMode);
                    setPlayButton(PLAY_STATUS_START);
                    setStatusView(STATUS_ONLINE);
                    setStatusText(getString(R.string.mopping));
                    showWallWidget();
                }
                break;

            // Unlike the other go-home cases, mopping go-home keeps the wall widget group instead
            // of calling showNoneWidget.
            case WORK_MODE_MOPPING_GO_HOME:
                setBackImage(true);
                mCurrentMode = CLEAN_MODE_SCRUBBING;
                setCleanModeFlag(mCurrentMode);
                setButtonStatus(true);
                setStatusView(STATUS_RECHARGE);
                setPlayButton(PLAY_STATUS_START);
                setStatusText(getString(R.string.mopping));
                showWallWidget();
                break;

            default:
                break;
        }
    }

    /**
     * 处理异常
     */
    private void handleWarn(int warnType, final int faultCode) {
        // Posts HandleWarnTask with the type and the code, so banner changes are made on the UI
        // thread.
        runOnUiThread(new HandleWarnTask(this, warnType, faultCode));
    }

    /**
     * 显示故障提示消息
     *
     * @param faultCode
     */
    final void showErrorTip(int faultCode) {
        // Any code from 100 to 200 inclusive shows the same fault_give_back text. Other codes only
        // get the red style and keep the previous text.
        mHomeWarnLayout.setBackgroundColor(this.getResources().getColor(R.color.robot_warn));
        mHomeWarnImage.setImageResource(R.drawable.icon_warn);
        if (faultCode >= 100 && faultCode <= 200) {
            mHomeWarnText.setText(getString(R.string.fault_give_back));

        }
    }

    /**
     * 显示异常提示
     *
     * @param faultCode
     */
    final void showExceptionTip(int faultCode) {
        // Codes 500 to 523 each have their own text, except that 513 and 514 share
        // fault_escape_failed. 2003 is accepted here as well as in showWarningTip. Codes not
        // listed keep whatever text was there.
        mHomeWarnLayout.setBackgroundColor(this.getResources().getColor(R.color.robot_warn));
        mHomeWarnImage.setImageResource(R.drawable.icon_warn);
        if (faultCode == 500) {
            mHomeWarnText.setText(getString(R.string.fault_lidar_time_out));
        } else if (faultCode == 501) {
            mHomeWarnText.setText(getString(R.string.fault_wheel_up));
        } else if (faultCode == 502) {
            mHomeWarnText.setText(getString(R.string.fault_low_start_battery));
        } else if (faultCode == 503) {
            mHomeWarnText.setText(getString(R.string.fault_dustbox_not_exist));
        } else if (faultCode == 504) {
            mHomeWarnText.setText(getString(R.string.fault_geomagetism_struct));
        } else if (faultCode == 505) {
            mHomeWarnText.setText(getString(R.string.fault_start_dock_failed));
        } else if (faultCode == 506) {
            mHomeWarnText.setText(getString(R.string.fault_followe_ir_exception));
        } else if (faultCode == 507) {
            mHomeWarnText.setText(getString(R.string.fault_relocalization_failed));
        } else if (faultCode == 508) {
            mHomeWarnText.setText(getString(R.string.fault_slope_start_failed));
        } else if (faultCode == 509) {
            mHomeWarnText.setText(getString(R.string.fault_cliff_ir_struct));
        } else if (faultCode == 510) {
            mHomeWarnText.setText(getString(R.string.fault_bumper_struct));
        } else if (faultCode == 511) {
            mHomeWarnText.setText(getString(R.string.fault_go_dock_failed));
        } else if (faultCode == 512) {
            mHomeWarnText.setText(getString(R.string.fault_put_machine_dock));
        } else if (faultCode == 513) {
            mHomeWarnText.setText(getString(R.string.fault_escape_failed));
        } else if (faultCode == 514) {
            mHomeWarnText.setText(getString(R.string.fault_escape_failed));
        } else if (faultCode == 515) {
            mHomeWarnText.setText(getString(R.string.fault_dock_clip_exception));
        } else if (faultCode == 516) {
            mHomeWarnText.setText(getString(R.string.fault_battery_tempature));
        } else if (faultCode == 517) {
            mHomeWarnText.setText(getString(R.string.fault_system_upgrade));
        } else if (faultCode == 518) {
            mHomeWarnText.setText(getString(R.string.fault_wait_charge_finish));
        } else if (faultCode == 519) {
            mHomeWarnText.setText(getString(R.string.fault_roll_brush_stall));
        } else if (faultCode == 520) {
            mHomeWarnText.setText(getString(R.string.fault_side_brush_stall));
        } else if (faultCode == 521) {
            mHomeWarnText.setText(getString(R.string.fault_water_box_not_exist));
        } else if (faultCode == 522) {
            mHomeWarnText.setText(getString(R.string.fault_mopping_not_exist));
        } else if (faultCode == 523) {
            mHomeWarnText.setText(getString(R.string.fault_handppen_dust_box_full));
        } else if (faultCode == 2003) {
            mHomeWarnText.setText(getString(R.string.fault_low_power_plan_dis));
        }
    }

    /**
     * 显示警告
     *
     * @param faultCode
     */
    final void showWarningTip(int faultCode) {
        // Only 2000 and 2003 set text. 2000 reuses the dust-box-full text that showExceptionTip
        // shows for 523.
        mHomeWarnLayout.setBackgroundColor(this.getResources().getColor(R.color.robot_warn));
        mHomeWarnImage.setImageResource(R.drawable.icon_warn);
        if (faultCode == 2000) {
            mHomeWarnText.setText(getString(R.string.fault_handppen_dust_box_full));
        } else if (faultCode == 2003) {
            mHomeWarnText.setText(getString(R.string.fault_low_power_plan_dis));
        }
    }

    /**
     * 显示状态提示
     *
     * @param faultCode
     */
    final void showStatusTip(int faultCode) {
        // Uses the tip colour and the check icon instead of the warning style. Some codes also
        // change state. 2101 adds a cancel-task button handled by clickWarnButton. 2103 and 2105
        // clear and set mIsChargeFinished for updateBatteryView. 2109 sets mTwiceCleanMode for
        // clickTwiceButton. 2108 and 2110 set the relocation and self-check flags and rerun
        // refreshWorkMode with the last status, whose widget methods check those flags in
        // setWallVisibility.
        mHomeWarnLayout.setBackgroundColor(this.getResources().getColor(R.color.robot_tip));
        mHomeWarnImage.setImageResource(R.drawable.icon_gou1);
        if (faultCode == 2100) {
            mHomeWarnText.setText(getString(R.string.fault_broken_go_home));
        } else if (faultCode == 2101) {
            mHomeWarnText.setText(getString(R.string.duandian_back));
            mHomeWarnButton.setVisibility(View.VISIBLE);
            mHomeWarnButton.setText(getString(R.string.cancel_task));
            mHomeWarnButton.requestFocus();
        } else if (faultCode == 2102) {
            mHomeWarnText.setText(getString(R.string.cleanok_go_home));
        } else if (faultCode == 2103) {
            mHomeWarnText.setText(getResources().getString(R.string.fault_robot_chaging));
            mIsChargeFinished = false;
        } else if (faultCode == 2104) {
            mHomeWarnText.setText(getResources().getString(R.string.user_go_home));
        } else if (faultCode == 2105) {
            mHomeWarnText.setText(getResources().getString(R.string.fault_robot_chaging_finish));
            mIsChargeFinished = true;
        } else if (faultCode == 2106) {
            mHomeWarnText.setText(getString(R.string.fault_broken_charging_wait));
        } else if (faultCode == 2107) {
            mHomeWarnText.setText(getString(R.string.fault_global_appoint_clean));
        } else if (faultCode == 2108) {
            mReLocalitionMode = true;
            refreshWorkMode(mCurrentWorkStatus);
            mHomeWarnText.setText(getString(R.string.fault_robot_relocalition_ing));
        } else if (faultCode == 2109) {
            mTwiceCleanMode = true;
            mHomeWarnText.setText(getString(R.string.fault_robot_repeat_clean_ing));
        } else if (faultCode == 2110) {
            mSelfCheckMode = true;
            refreshWorkMode(mCurrentWorkStatus);
            mHomeWarnText.setText(getString(R.string.fault_robot_self_checking));
        }
    }

    /**
     * 显示额外的提示
     *
     * @param type 提示类型
     */
    final void showExtraTip(int type) {
        // A tip-coloured banner without an icon. Type 1 is connectting, 2 is the area-edit tip and
        // 3 is the wall-edit tip. showEditLayout passes codes 2 and 3 with type 9 to handleWarn in
        // those same two editing modes.
        mHomeWarnLayout.setBackgroundColor(this.getResources().getColor(R.color.robot_tip));
        mHomeWarnImage.setVisibility(View.GONE);
        if (type == 1) {
            mHomeWarnText.setText(getString(R.string.connectting));
        } else if (type == 2) {
            mHomeWarnText.setText(getString(R.string.home_area_edit_tip));
        } else if (type == 3) {
            mHomeWarnText.setText(getString(R.string.home_wall_edit_tip));
        }
    }

    /**
     * 定时获取全局地图
     *
     * @param mapFlag 地图标志
     */
    public synchronized void getGlobalMapData(int mapFlag) {
        // Any earlier polling is cancelled first, so at most one map timer runs. A cancelled Timer
        // cannot be scheduled again, which is why a new one is created here.
        // The GL thread, the library's thread and the UI thread all start and stop the poll, so
        // this and cancelGetMapTimer hold the activity's lock.
        cancelGetMapTimer();
        if (mGetMapTimer == null) {
            mGetMapTimer = new Timer();
        }
        if (mTask == null) {
            mTask = new MapDataTimerTask(this, mapFlag);
            // With delay 0 and period 5000, the task runs at once and then every five seconds,
            // until cancelGetMapTimer runs or the next getGlobalMapData call replaces it.
            mGetMapTimer.schedule(mTask, 0, 5000);
        }
    }

    /**
     * 取消获取地图的定时器
     */
    public synchronized void cancelGetMapTimer() {
        // Timer.cancel drops runs still scheduled but lets a run already in progress finish.
        // mTimeCount is reset only when a timer existed.
        if (mGetMapTimer != null) {
            mGetMapTimer.cancel();
            mGetMapTimer = null;
            mTimeCount = 0;
        }
        if (mTask != null) {
            mTask = null;
        }
    }

    /**
     * 清扫中时启动停止清扫的定时器，否则取消
     */
    private void stopCleanTimer() {
        // The timer only runs while mCurrentWorkStatus is one of the seven cleaning or paused
        // modes listed; any other value, including -1, cancels it. For example, a stop sent during
        // WORK_MODE_AREA_CLEAN starts StopCleanTimerTask every 1000 ms, and one sent during
        // WORK_MODE_CORNERS_CLEAN does not. A second task is never added while mStopCleanTask is
        // set.
        if (mCurrentWorkStatus != WORK_MODE_AUTO && mCurrentWorkStatus != WORK_MODE_AUTO_PAUSE
                && mCurrentWorkStatus != WORK_MODE_FIX_POINT && mCurrentWorkStatus != WORK_MODE_AREA_CLEAN
                && mCurrentWorkStatus != WORK_MODE_AREA_PAUSE && mCurrentWorkStatus != WORK_MODE_NAVIGATION
                && mCurrentWorkStatus != WORK_MODE_NAVIGATION_PAUSE) {
            cancelStopCleanTimer();
        } else {
            if (mStopCleanTimer == null) {
                mStopCleanTimer = new Timer();
            }
            if (mStopCleanTask == null) {
                mStopCleanTask = new StopCleanTimerTask(this);
                mStopCleanTimer.schedule(mStopCleanTask, 0, 1000);
            }
        }
    }

    /**
     * 取消停止清扫的定时器
     */
    private void cancelStopCleanTimer() {
        // Called from stopCleanTimer, the successful 3010, 3011, 3013 and 3041 replies, onStop and
        // onDestroy.
        if (mStopCleanTimer != null) {
            mStopCleanTimer.cancel();
            mStopCleanTimer = null;
        }
        if (mStopCleanTask != null) {
            mStopCleanTask = null;
        }
    }

    //******************************************************Device controle block**************************************************************************/

    /**
     * 设置按钮显示
     */
    private void setButtonEnable() {
        // Restores clickability and full opacity on the bottom bar and the edit bar, and shows the
        // right-hand controls. The power button is refreshed from the first enabled entry of
        // mPowerModeList, using the disabled-state icon, which is the same drawable for all three
        // entries.
        mRechargeLayout.setClickable(true);
        mCleanLayout.setClickable(true);
        mPowerModeLayout.setClickable(true);
        mMoreLayout.setClickable(true);

        mAddLayout.setClickable(true);
        mSaveLayout.setClickable(true);

        mAreaImage.setClickable(true);
        mSpotImage.setClickable(true);
        mWallImage.setClickable(true);
        mAreaEditImage.setClickable(true);

        mRightControlLayout.setVisibility(View.VISIBLE);

        for (Object aMPowerModeList : mPowerModeList) {
            ModeInfo cleanModeInfo = (ModeInfo) aMPowerModeList;
            if (cleanModeInfo.isEnable()) {
                mPowerModeImage.setImageResource(cleanModeInfo.getDisableImageResId());
                mPowerModeText.setText(cleanModeInfo.getTextResId());
                break;
            }
        }

        mRechargeText.setAlpha(1.0f);
        mCleanText.setAlpha(1.0f);
        mPowerModeText.setAlpha(1.0f);
        mMoreText.setAlpha(1.0f);

        mAddText.setAlpha(1.0f);
        mSaveText.setAlpha(1.0f);
        mRechargeImage.setAlpha(1.0f);
        mCleanImage.setAlpha(1.0f);
        mPowerModeImage.setAlpha(1.0f);
        mMoreImage.setAlpha(1.0f);
        mAddImage.setAlpha(1.0f);
        mSaveImage.setAlpha(1.0f);
    }

    /**
     * 设置按钮不显示
     */
    private void setButtonDisable() {
        // The counterpart of setButtonEnable at half opacity. The right-hand controls are hidden
        // rather than dimmed.
        mRechargeLayout.setClickable(false);
        mCleanLayout.setClickable(false);
        mPowerModeLayout.setClickable(false);
        mMoreLayout.setClickable(false);

        mAddLayout.setClickable(false);
        mSaveLayout.setClickable(false);

        mAreaImage.setClickable(false);
        mSpotImage.setClickable(false);
        mWallImage.setClickable(false);
        mAreaEditImage.setClickable(false);

        mRightControlLayout.setVisibility(View.GONE);

        for (Object aMPowerModeList : mPowerModeList) {
            ModeInfo cleanModeInfo = (ModeInfo) aMPowerModeList;
            if (cleanModeInfo.isEnable()) {
                mPowerModeImage.setImageResource(cleanModeInfo.getDisableImageResId());
                mPowerModeText.setText(cleanModeInfo.getTextResId());
                break;
            }
        }

        mRechargeText.setAlpha(0.5f);
        mCleanText.setAlpha(0.5f);
        mPowerModeText.setAlpha(0.5f);
        mMoreText.setAlpha(0.5f);

        mAddText.setAlpha(0.5f);
        mSaveText.setAlpha(0.5f);
        mRechargeImage.setAlpha(0.5f);
        mCleanImage.setAlpha(0.5f);
        mPowerModeImage.setAlpha(0.5f);
        mMoreImage.setAlpha(0.5f);
        mAddImage.setAlpha(0.5f);
        mSaveImage.setAlpha(0.5f);
    }

    /**
     * 设置开始、暂停按钮
     */
    private void setPlayButton(int playStatus) {
        // STOP and PAUSE share the pause icon and differ only in the label. The stored
        // mPlayTextStatus is what clickCleanButton reads. An unknown value is stored but leaves
        // the icon and the label alone.
        mPlayTextStatus = playStatus;
        switch (playStatus) {
            case PLAY_STATUS_START:
                mCleanImage.setImageResource(R.mipmap.start_enable);
                mCleanText.setText(getString(R.string.start));
                break;
            case PLAY_STATUS_STOP:
                mCleanImage.setImageResource(R.mipmap.pause);
                mCleanText.setText(getString(R.string.stop));
                break;
            case PLAY_STATUS_PAUSE:
                mCleanImage.setImageResource(R.mipmap.pause);
                mCleanText.setText(getString(R.string.pause));
                break;
            default:
                break;
        }
    }

    /**
     * 设置回冲按钮
     *
     * @param isReCharging 是否正在回冲
     */
    final void setChargeButton(boolean isReCharging) {
        // The image's alpha doubles as the state: work is done only when the alpha differs from
        // the target. setButtonDisable sets the same 0.5 alpha, so a true call after it finds
        // nothing to change, and a false call turns the recharge button back on alone.
        if (isReCharging) {
            if (mRechargeImage.getAlpha() != 0.5f) {
                mRechargeLayout.setClickable(false);
                mRechargeImage.setAlpha(0.5f);
                mRechargeText.setAlpha(0.5f);
            }
        } else {
            if (mRechargeImage.getAlpha() != 1.0f) {
                mRechargeLayout.setClickable(true);
                mRechargeImage.setAlpha(1.0f);
                mRechargeText.setAlpha(1.0f);
            }
        }
    }

    /**
     * 设置充电状态
     *
     * @param deviceStatus 设备状态
     */
    private void setStatusView(int deviceStatus) {

        switch (deviceStatus) {
            case STATUS_RECHARGE:
            case STATUS_WORKING:
            case STATUS_ONLINE:
            case STATUS_CONNECT:
                setChargeButton(false);
                break;
            case STATUS_CHARGED:
            case STATUS_CHARGING:
                setChargeButton(true);
                break;
            default:
                break;
        }
    }

    /**
     * 设置充电图标的状态
     *
     * @param isReCharging 标志
     */
    final void setButtonStatus(boolean isReCharging) {
        // For true, everything is disabled and setChargeButton(false) then re-enables only the
        // recharge button, labelled pl_charge_cancel; showBackChargeDialog compares against that
        // label to offer cancelling. For false, everything is enabled and the label goes back to
        // charge.
        RobotLog.debug(TAG, "setButtonStatus -> isReCharging : " + isReCharging);
        if (isReCharging) {
            setButtonDisable();
            setChargeButton(false);
            mRechargeText.setText(getString(R.string.pl_charge_cancel));
        } else {
            setButtonEnable();
            setChargeButton(false);
            mRechargeText.setText(getString(R.string.charge));
        }
    }

    /**
     * 吸力设置
     *
     * @param cleanPower 吸力偏好
     */
    final void setCleanPreference(int cleanPower) {
        // Sends command 3044 with ["1", cleanPower]. As with every request in this class, the
        // parameter list comes from resetPendingParams and is filled and sent in one go.
        RobotLog.debug(TAG, "setCleanPreference -> type : " + cleanPower);
        mCleanPreference = CLEAN_PREFERENCE_POWER;
        List pwdList = RequestDispatcher.getInstance().resetPendingParams();
        pwdList.add("" + mCleanPreference);
        pwdList.add(String.valueOf(cleanPower));
        RequestDispatcher.getInstance().sendRequest(this, 3044, pwdList);
    }

    /**
     * 定位扫地机位置
     */
    private void seekLocation() {
        // Command 3040 with the device id as its only parameter.
        List pwdList = RequestDispatcher.getInstance().resetPendingParams();
        pwdList.add("" + SharedState.currentDeviceId);
        RequestDispatcher.getInstance().sendRequest(this, 3040, pwdList);
    }

    /**
     * 设置勿扰
     */
    private void setQuietHours() {
        // Turning quiet mode on goes through a confirm dialog, and turning it off is sent at once.
        // The grid entry itself only changes when the 3035 reply succeeds.
        if (!((ModeInfo) mCleanModeList.get((Integer) mModeIndexMap.get(CLEAN_MODE_QUIET))).isEnable()) {
            showSetQuietDialog();
        } else {
            setQuietEnable(false);
        }
    }

    /**
     * 设置静谧时段
     *
     * @param enable
     */
    final void setQuietEnable(boolean enable) {
        // Command 3035 with "1" or "0" first, followed by the fixed values "1320" and "420", which
        // are the same in both directions.
        List wuwanList = RequestDispatcher.getInstance().resetPendingParams();
        if (enable) {
            wuwanList.add("1");
        } else {
            wuwanList.add("0");
        }

        wuwanList.add("1320");
        wuwanList.add("420");

        RequestDispatcher.getInstance().sendRequest(this, 3035, wuwanList);
    }

    /**
     * 设置静谧提示
     */
    private void showSetQuietDialog() {
        // Cancel runs DismissDialogClickListener and OK runs QuietModeClickListener, both built
        // with this activity.
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.warn_device_wurao));
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DismissDialogClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new QuietModeClickListener(this));
        myDialog.show();
    }

    /***
     * 设置声音是否开启
     */
    private void setVoiceStatus() {
        // Sends setting 3 with the opposite of mVoiceEnabled: 1 sends 0, and any other value sends
        // 1. mVoiceEnabled stays as it is until setVoiceResponse sees a good reply.
        if (mVoiceEnabled == 1) {
            NativeCaller.DeviceParamsSetting(3, 0);
        } else {
            NativeCaller.DeviceParamsSetting(3, 1);
        }
    }

    /**
     * 检查设备版本
     */
    private void update() {
        // A newVersion value of 1 is passed to the handler as MSG_DEVICE_UPGRADE. Otherwise a
        // toast names the stored systemVersion, and an empty or missing version shows nothing.
        int newVersionFlag = PrefsUtil.getInt2(this, "cleanRobot", "newVersion", 0);
        if (newVersionFlag == 1) {
            mHandler.sendEmptyMessage(MSG_DEVICE_UPGRADE);
        } else {
            String version = PrefsUtil.getString2(this, "cleanRobot", "systemVersion");
            if (!TextUtils.isEmpty(version)) {
                ToastUtil.getInstance().showToast(getString(R.string.setting_firmware_is_latest_version, version));
            }
        }
    }

    /**
     * 显示设备升级提示
     */
    final void showDeviceUpgradeDialog() {
        // forceUpgrade 1 hides the cancel button, and disableCancel applies in both cases. The
        // force flag is passed on to DeviceManageClickListener.
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        int forceVersionFlag = PrefsUtil.getInt2(this, "cleanRobot", "forceUpgrade", 0);
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.has_new_dev_version));
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DismissDialogClickListener(this));
        if (forceVersionFlag == 1) {
            myDialog.hideCancelButton();
        }
        myDialog.disableCancel();

        myDialog.setOkButton(getResources().getString(R.string.ensure), new DeviceManageClickListener(this, forceVersionFlag));
        myDialog.show();
    }

    /**
     * 普通版本更新APP提示
     */
    private void showDialogUpdateApp() {
        // Only an OK button is offered, and the dialog cannot be dismissed any other way. OK runs
        // UpdateAppConfirmListener.
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.has_new_version));
        myDialog.hideCancelButton();
        myDialog.disableCancel();
        myDialog.setOkButton(getResources().getString(R.string.ensure), new UpdateAppConfirmListener(this));
        myDialog.show();
    }

    /**
     * 设置Dialog全屏显示
     *
     * @param dialog
     */
    private void setMatchParent(Dialog dialog) {
        // Gives the dialog window the full width and height of the default display, anchored to
        // the bottom. Both callers run this only when they first build their dialog.
        Display display = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams mParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        mParams.width = display.getWidth();
        mParams.height = display.getHeight();
        window.setAttributes(mParams);
    }

    /**
     * 显示吸力选择列表
     */
    private void showPowerModeDialog() {
        // Built once and reused. The adapter is notified on every show, so the highlight set by
        // refreshPowerMode is drawn. Taps go to PowerModeItemClickListener.
        if (mPowerModeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_power_mode, null);
            GridView gridView = (GridView) view.findViewById(R.id.dialog_power_mode_grid_view);
            gridView.setAdapter(mPowerModeAdapter);
            gridView.setSelector(getResources().getDrawable(R.drawable.selector_background_gridview_item));
            gridView.setOnItemClickListener(new PowerModeItemClickListener(this));
            mPowerModeDialog = new TouchDismissDialog(this, this);
            mPowerModeDialog.setContentView(view);
            mPowerModeDialog.setCanceledOnTouchOutside(true);
            mPowerModeDialog.setCancelable(true);
            setMatchParent(mPowerModeDialog);
        }

        mPowerModeAdapter.notifyDataSetChanged();
        mPowerModeDialog.show();
    }

    /**
     * 隐藏扫地模式列表
     */
    protected void hideCleanModeDialog() {
        // Does nothing when the dialog was never built or the activity is finishing.
        if (mCleanModeDialog != null && !isFinishing()) {
            mCleanModeDialog.dismiss();
        }
    }

    /**
     * 显示扫地模式列表
     */
    private void showCleanModeDialog() {
        // The view, the voice switch, both grids and their listeners are built only on the first
        // call, and the voice icon then reflects mVoiceEnabled at that moment. Each show sets the
        // voice label again and reloads the quiet flag from wuraoEnable (default 1) before the
        // grid is refreshed.
        if (mCleanModeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_more, null);

            mVoiceImage = (ImageView) view.findViewById(R.id.home_voice_switch_layout);
            mVoiceText = (TextView) view.findViewById(R.id.home_dialog_more_voice_text);

            mVoiceImage.setOnClickListener(this);
            if (mVoiceEnabled == 1) {
                mVoiceImage.setImageResource(R.drawable.icon_switch_enable);
            } else {
                mVoiceImage.setImageResource(R.drawable.icon_switch_disable);
            }

            GridView cleanModeGridView = (GridView) view.findViewById(R.id.dialog_clean_mode_grid_view);
            cleanModeGridView.setAdapter(mCleanModeAdapter);
            cleanModeGridView.setSelector(getResources().getDrawable(R.drawable.selector_background_gridview_item));
            cleanModeGridView.setOnItemClickListener(new CleanModeItemClickListener(this));

            GridView settingModeGridView = (GridView) view.findViewById(R.id.dialog_setting_grid_view);
            settingModeGridView.setAdapter(mSettingModeAdapter);
            settingModeGridView.setSelector(getResources().getDrawable(R.drawable.selector_background_gridview_item));
            settingModeGridView.setOnItemClickListener(new SettingModeItemClickListener(this));

            mCleanModeDialog = new TouchDismissAlertDialog(this, this);
            mCleanModeDialog.setContentView(view);
            mCleanModeDialog.setCanceledOnTouchOutside(true);
            mCleanModeDialog.setCancelable(true);
            setMatchParent(mCleanModeDialog);
        }
        mVoiceText.setText(getString(R.string.home_mode_voice));
        int noneQuietState = PrefsUtil.getInt2(this, "cleanRobot", "wuraoEnable", 1);
        ((ModeInfo) mCleanModeList.get((Integer) mModeIndexMap.get(CLEAN_MODE_QUIET))).setEnable(noneQuietState == 1);
        mCleanModeAdapter.notifyDataSetChanged();
        mCleanModeDialog.show();
    }

    /**
     * 清除清扫模式标志
     */
    private void clearCleanModeFlag() {
        // Removes the highlight from every mode entry except the twice and quiet entries, which
        // are on-or-off settings rather than the current mode.
        for (int i = 0; i < mCleanModeList.size(); i++) {
            if (i != (Integer) mModeIndexMap.get(CLEAN_MODE_TWICE) && i != (Integer) mModeIndexMap.get(CLEAN_MODE_QUIET)) {
                ((ModeInfo) mCleanModeList.get(i)).setEnable(false);
            }
        }
    }

    /**
     * 设置列表标志
     *
     * @param cleanMode 清扫模式
     */
    private void setCleanModeFlag(int cleanMode) {
        // Clears the highlight, then lights one entry. An id with no grid position gives null and
        // returns right after the clear: CLEAN_MODE_AUTO leaves nothing highlighted, while
        // CLEAN_MODE_EDGE lights position 2.
        clearCleanModeFlag();
        Integer index = (Integer) mModeIndexMap.get(cleanMode);
        if (index == null || index >= mCleanModeList.size()) {
            return;
        }

        ((ModeInfo) mCleanModeList.get(index)).setEnable(true);
    }

    /**
     * 扫地模式点击事件
     *
     * @param index 模式选项
     */
    final void clickCleanMode(int index) {
        // index arrives as a grid position and is turned back into a mode id by searching the
        // values of mModeIndexMap; position 3 becomes CLEAN_MODE_SPIRAL. The three cleaning
        // choices set mCurrentMode before startClean, because startClean picks its command from
        // it. Location returns early and leaves the dialog open; every other choice closes it.
        // Without a network connection only a toast appears.
        if (NativeCaller.NetConnctStatus()) {
            for (Integer key : ((Map<Integer, Integer>) mModeIndexMap).keySet()) {
                if ((Integer) mModeIndexMap.get(key) == index) {
                    index = key;
                    break;
                }
            }
            switch (index) {
                case CLEAN_MODE_MANUAL:
                    // The running task is stopped with the command for the current mCurrentMode
                    // before the manual-control screen opens.
                    stopClean(this);
                    setCleanModeFlag(CLEAN_MODE_AUTO);
                    startActivity(new Intent(this, ActivityDeviceManualControl.class));
                    break;

                case CLEAN_MODE_SCRUBBING:
                    mCurrentMode = CLEAN_MODE_SCRUBBING;
                    startClean(this);
                    break;

                case CLEAN_MODE_EDGE:
                    mCurrentMode = CLEAN_MODE_EDGE;
                    startClean(this);
                    break;

                case CLEAN_MODE_SPIRAL:
                    mCurrentMode = CLEAN_MODE_SPIRAL;
                    startClean(this);
                    break;

                case CLEAN_MODE_QUIET:
                    setQuietHours();
                    break;

                case CLEAN_MODE_TWICE:
                    clickTwiceButton();
                    break;

                case CLEAN_MODE_LOCATION:
                    seekLocation();
                    return;

                case CLEAN_MODE_UPDATE:
                    update();
                    break;

                default:
                    break;
            }
            hideCleanModeDialog();
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.check_net_is_disconnected));
        }
    }

    /**
     * 设置列表点击事件
     *
     * @param type 设置选项
     */
    final void clickSettingMode(int type) {
        // The dialog is closed before the reset confirm is shown, because both use different
        // dialogs and the confirm should not sit behind the grid.
        hideCleanModeDialog();
        switch (type) {
            case SETTING_RESET_MAP:
                showClearHistoryMap();
                break;
            default:
                break;
        }
    }

    /**
     * 设置状态的文本
     *
     * @param text 文本
     */
    final void setStatusText(String text) {
        mStatusText.setText(text);
    }

    /**
     * 根据清扫模式设置状态
     *
     * @param mCurrentMode 当前模式
     */
    private void setTitleModeText(int mCurrentMode) {
        // The parameter hides the field of the same name, so the title follows the argument and
        // not the stored mode. POINT and the ids 0 and 4 to 7 leave the text as it was.
        switch (mCurrentMode) {
            case CLEAN_MODE_AUTO:
                mStatusText.setText(getString(R.string.clean_auto));
                break;
            case CLEAN_MODE_AREA:
                mStatusText.setText(getString(R.string.area_clean));
                break;
            case CLEAN_MODE_SPOT:
                mStatusText.setText(getString(R.string.clean_navigation));
                break;
            case CLEAN_MODE_WALL:
                mStatusText.setText(getString(R.string.wall));
                break;
            case CLEAN_MODE_SCRUBBING:
                mStatusText.setText(getString(R.string.mopping));
                break;
            case CLEAN_MODE_EDGE:
                mStatusText.setText(getString(R.string.corners));
                break;
            case CLEAN_MODE_SPIRAL:
                mStatusText.setText(getString(R.string.puntual));
                break;
            default:
                break;
        }
    }

    /**
     * 回冲模式的处理
     */
    private void showBackChargeDialog() {
        // Does nothing while mPreFaultCode is 2101, 2103, 2105 or 2106, which showStatusTip shows
        // as duandian_back, fault_robot_chaging, fault_robot_chaging_finish and
        // fault_broken_charging_wait. Otherwise it offers to cancel when a go-home work mode is
        // reported or the button already reads pl_charge_cancel, and to start returning in every
        // other case. The confirmed choice goes to BackChargeClickListener.
        boolean reCharging;
        String strTips;
        if (mPreFaultCode == 2103 || mPreFaultCode == 2105 || mPreFaultCode == 2101 || mPreFaultCode == 2106) {
            return;
        }
        if (mCurrentWorkStatus == WORK_MODE_GO_HOME || mCurrentWorkStatus == WORK_MODE_GLOBAL_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_GLOBAL_BROKEN || mCurrentWorkStatus == WORK_MODE_NAVIGATION_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_FIX_POINT_GO_HOME || mCurrentWorkStatus == WORK_MODE_SCREW_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_CORNERS_GO_HOME || mCurrentWorkStatus == WORK_MODE_MOPPING_GO_HOME
                || mCurrentWorkStatus == WORK_MODE_AREA_GO_HOME) {
            strTips = getString(R.string.dialog_charge_canlce);
            reCharging = false; // 结束回冲
        } else {
            if (TextUtils.equals(mRechargeText.getText().toString(), getString(R.string.pl_charge_cancel))) {
                strTips = getString(R.string.dialog_charge_canlce);
                reCharging = false; // 结束回冲
            } else {
                strTips = getString(R.string.dialog_charge);
                reCharging = true; // 启动回冲
            }
        }
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), strTips);
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DismissDialogClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new BackChargeClickListener(this, reCharging));
        myDialog.show();
    }

    /**
     * APP回冲
     *
     * @param reCharging 是否回冲
     */
    final void clickBackCharge(boolean reCharging) {
        // Command 3008 with "true" or "false" as produced by String.valueOf.
        List rechargeList = RequestDispatcher.getInstance().resetPendingParams();
        rechargeList.add(String.valueOf(reCharging));
        RequestDispatcher.getInstance().sendRequest(this, 3008, rechargeList);
    }

    /**
     * 检查两次清扫是否可用
     */
    private void clickTwiceButton() {
        // Three outcomes. An entry that is off asks to enable. An entry that is on while status
        // 2109 has set mTwiceCleanMode asks to disable. An entry that is on without it disables at
        // once. The grid entry is not flipped here.
        int flag = (Integer) mModeIndexMap.get(CLEAN_MODE_TWICE);
        ModeInfo modeInfo = (ModeInfo) mCleanModeList.get(flag);
        if (modeInfo.isEnable()) {
            if (mTwiceCleanMode) {
                showTwiceTipDialog(false);
            } else {
                setTwiceEnable(false);
            }
        } else {
            showTwiceTipDialog(true);
        }
    }

    /***
     * 设置两次清扫是否开启
     */
    final void setTwiceEnable(boolean enable) {
        // Command 3044 with ["2", "1" or "0"]. It shares the command id with setCleanPreference
        // and differs in the first value.
        mCleanPreference = CLEAN_PREFERENCE_TWICE;
        List sweepTwiceList = RequestDispatcher.getInstance().resetPendingParams();
        sweepTwiceList.add(String.valueOf(CLEAN_PREFERENCE_TWICE));
        if (enable) {
            sweepTwiceList.add("1");
        } else {
            sweepTwiceList.add("0");
        }

        RequestDispatcher.getInstance().sendRequest(this, 3044, sweepTwiceList);
    }

    /**
     * 两次清扫提示
     *
     * @param enable
     */
    private void showTwiceTipDialog(boolean enable) {
        // The flag picks the message and is passed on to TwiceEnableClickListener, so one dialog
        // serves both directions.
        String str = enable ? getString(R.string.dialog_clean_twice) : getString(R.string.dialog_disable_clean_twice);
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), str);
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DismissDialogClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new TwiceEnableClickListener(this, enable));
        myDialog.show();
    }

    /**
     * 主界面清扫图标点击事件
     */
    private void clickCleanButton() {
        // For AUTO, WALL, SPOT, SCRUBBING, EDGE and AREA, the reported status decides: idle and
        // paused states start, point cleaning stops, and active cleaning pauses. Any other status,
        // including -1 after a reset, falls back on the face last set by setPlayButton. Other
        // modes start on the start face and stop otherwise. For example, AREA during
        // WORK_MODE_AREA_CLEAN pauses with 3009, and SPIRAL with the stop face stops with 3043.
        Log.i(TAG, "clickCleanButton: mCurrentMode=" + mCurrentMode + " ,mCurrentWorkStatus=" + mCurrentWorkStatus + ",mPlayTextStatus=" + mPlayTextStatus);
        if (mCurrentMode == CLEAN_MODE_AUTO
                || mCurrentMode == CLEAN_MODE_WALL
                || mCurrentMode == CLEAN_MODE_SPOT
                || mCurrentMode == CLEAN_MODE_SCRUBBING
                || mCurrentMode == CLEAN_MODE_EDGE
                || mCurrentMode == CLEAN_MODE_AREA) {
            if (mCurrentWorkStatus == WORK_MODE_IDLE || mCurrentWorkStatus == WORK_MODE_NAVIGATION_IDLE || mCurrentWorkStatus == WORK_MODE_AREA_IDLE
                    || mCurrentWorkStatus == WORK_MODE_AUTO_PAUSE || mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE
                    || mCurrentWorkStatus == WORK_MODE_CORNERS_PAUSE || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE) {
                startClean(this);
            } else if (mCurrentWorkStatus == WORK_MODE_FIX_POINT) {
                stopClean(this);
            } else if (mCurrentWorkStatus == WORK_MODE_AUTO || mCurrentWorkStatus == WORK_MODE_NAVIGATION
                    || mCurrentWorkStatus == WORK_MODE_MOPPING_CLEAN || mCurrentWorkStatus == WORK_MODE_AREA_CLEAN
                    || mCurrentWorkStatus == WORK_MODE_CORNERS_CLEAN) {
                pauseClean(this);
            } else {
                if (mPlayTextStatus == PLAY_STATUS_START) {
                    startClean(this);
                } else if (mPlayTextStatus == PLAY_STATUS_PAUSE) {
                    pauseClean(this);
                } else {
                    stopClean(this);
                }
            }
        } else if (mPlayTextStatus == PLAY_STATUS_START) {
            startClean(this);
        } else {
            stopClean(this);
        }
    }

    /**
     * 点击分区清扫按钮
     */
    private void clickAreaCleanButton() {
        // Needs historyMapEnable (default 1) and a reported areaCleanFlag of 1; each failed check
        // shows its own toast. mAreaEditMode is set so that the next area pause or idle report
        // opens the editor. Running area cleaning is fake-paused and marked for a restart. A
        // paused or idle area job opens the editor at once and returns. Otherwise the map switches
        // to area mode, the status is forgotten, a loading dialog with a 10 s timeout appears, and
        // polling starts with flag 511.
        RobotLog.debug(TAG, "clickAreaCleanButton");
        int canCleanFlag = PrefsUtil.getInt2(this, "cleanRobot", "historyMapEnable", 1);
        if (canCleanFlag != 1) {
            ToastUtil.getInstance().showToast(getString(R.string.home_enable_memory_map_tip));
        } else if (mAreaCleanFlag != 1) {
            ToastUtil.getInstance().showToast(getString(R.string.clean_complete_area));
        } else {
            mAreaEditMode = true;
            mCurrentMode = CLEAN_MODE_AREA;
            if (mCurrentWorkStatus == WORK_MODE_AREA_CLEAN) {
                mIsAutoStart = true;
                pauseFakeClean(this);
            } else if (mCurrentWorkStatus == WORK_MODE_AREA_PAUSE || mCurrentWorkStatus == WORK_MODE_AREA_IDLE) {
                showEditLayout();
                mIsAutoStart = false;
                return;
            } else {
                mIsAutoStart = false;
            }
            setCleanModeFlag(CLEAN_MODE_AREA);
            mDrawMapApi.setCleanMode(CLEAN_MODE_AREA, false);
            mCurrentWorkStatus = -1;
            // 显示加载并等待地图数据返回，超时后取消
            showLoadingDialog();
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
            getGlobalMapData(511);
        }
    }

    /**
     * 点击禁区清扫按钮
     */
    private void clickWallCleanButton() {
        // Wall editing needs: not charging, a map already drawn, and a status other than idle.
        // pauseFakeClean runs before mCurrentMode becomes WALL, because it picks the pause command
        // from the mode being paused. For active work the editor is opened later by the pause
        // cases of refreshWorkMode, which check for CLEAN_MODE_WALL; paused work opens it at once.
        // Every other status, including -1 and the go-home modes, only shows wall_not_other_mode.
        RobotLog.debug(TAG, "clickWallCleanButton -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        if (mChargeStatus == 1) {
            ToastUtil.getInstance().showToast(getString(R.string.wall_not_other_mode));
            return;
        } else if (!mDrawMapApi.hasMap()) {
            ToastUtil.getInstance().showToast(getString(R.string.home_no_map));
        } else if (mCurrentWorkStatus == WORK_MODE_IDLE) {
            ToastUtil.getInstance().showToast(getString(R.string.tip_auto_clean_firt_vwall));
        } else if (mCurrentWorkStatus == WORK_MODE_AUTO
                || mCurrentWorkStatus == WORK_MODE_CORNERS_CLEAN
                || mCurrentWorkStatus == WORK_MODE_MOPPING_CLEAN
                || mCurrentWorkStatus == WORK_MODE_AREA_CLEAN
                || mCurrentWorkStatus == WORK_MODE_NAVIGATION) {
            mIsAutoStart = true;
            pauseFakeClean(this);
            mPreviousMode = mCurrentMode;
            mCurrentMode = CLEAN_MODE_WALL;
            mDrawMapApi.setCleanMode(mCurrentMode, false);
            setRobotPoseDetectListener();
            setSpotDetectListener();
        } else if (mCurrentWorkStatus == WORK_MODE_AUTO_PAUSE
                || mCurrentWorkStatus == WORK_MODE_CORNERS_PAUSE
                || mCurrentWorkStatus == WORK_MODE_MOPPING_PAUSE
                || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE
                || mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE) {
            mIsAutoStart = false;
            mPreviousMode = mCurrentMode;
            mCurrentMode = CLEAN_MODE_WALL;
            setCleanModeFlag(mCurrentMode);
            showEditLayout();
            setRobotPoseDetectListener();
            setSpotDetectListener();
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.wall_not_other_mode));
        }
    }

    /**
     * A new CoverPointCallback is built on each call, and nothing is set when there is no map
     * view.
     */
    private void setRobotPoseDetectListener() {
        CoverPointCallback poseListener = new CoverPointCallback(this);
        if (mDrawMapApi.mapView != null) {
            mDrawMapApi.mapView.setRobotPoseDetectListener(poseListener);
        }
    }

    /**
     * 设置导航点监听
     */
    private void setSpotDetectListener() {
        CoverSpotCallback spotListener = new CoverSpotCallback(this);
        if (mDrawMapApi.mapView != null) {
            mDrawMapApi.mapView.setSpotDetectListener(spotListener);
        }
    }

    /**
     * 点击导航清扫
     */
    private void clickSpotCleanButton() {
        // Has the same two checks as the area tap, with clean_complete as the second toast.
        // Non-idle work is stopped first, while mCurrentMode still holds the old mode, so the stop
        // uses that mode's command; the switch to SPOT, the loading dialog with its timeout and
        // polling with flag 767 follow.
        RobotLog.debug(TAG, "clickSpotCleanButton");
        int canCleanFlag = PrefsUtil.getInt2(this, "cleanRobot", "historyMapEnable", 1);
        if (canCleanFlag != 1) {
            ToastUtil.getInstance().showToast(getString(R.string.home_enable_memory_map_tip));
        } else if (mAreaCleanFlag != 1) {
            ToastUtil.getInstance().showToast(getString(R.string.clean_complete));
        } else {
            if (mCurrentWorkStatus != WORK_MODE_IDLE) {
                stopClean(this);
            }
            mCurrentMode = CLEAN_MODE_SPOT;
            mCurrentWorkStatus = -1;
            showLoadingDialog();
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
            getGlobalMapData(767);
            setSpotDetectListener();
        }
    }

    /**
     * 添加区域或禁区
     */
    private void clickAddAreaButton() {
        // Acts only when the map's event mode is not 1. The map is put into editing for the
        // current mode, then the existing areas (in area mode) or walls (otherwise) are counted.
        // Ten or more only shows the limit toast and does not undo the switch.
        RobotLog.debug(TAG, "clickAddAreaButton mCurrentMode : " + mCurrentMode);
        if (mDrawMapApi.mapView.getEventMode() != 1) {
            mDrawMapApi.setCleanMode(mCurrentMode, true);
            int count = 0;
            if (mCurrentMode == CLEAN_MODE_AREA) {
                count = mDrawMapApi.checkAreaCount();
            } else {
                count = mDrawMapApi.checkWallCount();
            }

            if (count >= 10) { // 已存在10个无法在添加
                if (mCurrentMode == CLEAN_MODE_AREA) {
                    ToastUtil.getInstance().showToast(getString(R.string.area_mage_save_limited));
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.vwall_mage_save_limited));
                }
            }
        }
    }

    /**
     * 显示编辑模式
     */
    private void showEditLayout() {
        // Swaps the control bar for the edit bar, hides the right-hand controls and shows the back
        // arrow. The add icon, the title and the banner tip depend on AREA versus WALL, and other
        // modes get only the layout swap.
        mControlLayout.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
        mRightControlLayout.setVisibility(View.GONE);
        mDrawMapApi.setCleanMode(mCurrentMode, true);
        setBackImage(true);

        if (mCurrentMode == CLEAN_MODE_AREA) {
            mAddImage.setImageResource(R.mipmap.img_area);
            mStatusText.setText(getString(R.string.area_set));
            handleWarn(9, 2);
        } else if (mCurrentMode == CLEAN_MODE_WALL) {
            mAddImage.setImageResource(R.mipmap.img_wall);
            mStatusText.setText(getString(R.string.wall_set));
            handleWarn(9, 3);
        }
    }

    /**
     * 显示清扫UI
     */
    final void showWallWidget() {
        // Control bar and right-hand controls, with the area, spot and area-edit groups hidden.
        // Whether the wall button shows is left to setWallVisibility.
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);

        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.GONE);

        mDrawMapApi.setCleanMode(mCurrentMode, false);
        setWallVisibility();
        setTitleModeText(mCurrentMode);

        handleWarn(9, 0);
    }

    /**
     * 导航清扫模式的UI
     */
    private void showSpotWidget() {
        // Like showWallWidget, but the map gets the editing flag true and a new spot listener is
        // installed each time. setWallVisibility has the last word on the wall button.
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);

        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mWallLayout.setVisibility(View.VISIBLE);
        mAreaEditLayout.setVisibility(View.GONE);

        mDrawMapApi.setCleanMode(mCurrentMode, true);
        setWallVisibility();
        setTitleModeText(mCurrentMode);

        handleWarn(9, 0);

        setSpotDetectListener(); // 监听定位信息
    }

    /**
     * 显示所有的模块
     */
    final void showAllWidget() {
        // The full home layout: the area and spot entries are visible and the area-edit entry is
        // hidden.
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);

        mAreaLayout.setVisibility(View.VISIBLE);
        mSpotLayout.setVisibility(View.VISIBLE);
        mAreaEditLayout.setVisibility(View.GONE);

        mDrawMapApi.setCleanMode(mCurrentMode, false);
        setWallVisibility();
        setTitleModeText(mCurrentMode);

        handleWarn(9, 0);
    }

    /**
     * 设置标题前退按钮显示
     *
     * @param value 是否显示返回按钮
     */
    final void setBackImage(boolean value) {
        // Exactly one of the menu icon and the back icon is visible; a back tap goes to
        // onBackPressed.
        RobotLog.debug(TAG, "setBackImage : " + value);
        if (value) {
            mMenuImage.setVisibility(View.GONE);
            mBackImage.setVisibility(View.VISIBLE);
        } else {
            mMenuImage.setVisibility(View.VISIBLE);
            mBackImage.setVisibility(View.GONE);
        }
    }


    /**
     * 设置v墙的显示
     */
    private void setWallVisibility() {
        // Hides the wall button first, then shows it only when every check passes: not charging,
        // not in one of the three idle modes, not self-checking and not relocating. With
        // mCurrentWorkStatus at -1 the idle checks pass, so the button can appear before any
        // report.
        mWallLayout.setVisibility(View.GONE);
        Log.e(TAG, "setWallVisibility: ++++++  mCurrentWorkStatus : " + mCurrentWorkStatus + "mSelfCheckMode: " + mSelfCheckMode + " , mReLocalitionMode : " + mReLocalitionMode);
        if (mChargeStatus != 1 // 充电状态
                && mCurrentWorkStatus != WORK_MODE_IDLE // 空闲状态
                && mCurrentWorkStatus != WORK_MODE_AREA_IDLE // 空闲状态
                && mCurrentWorkStatus != WORK_MODE_NAVIGATION_IDLE // 空闲状态
                && !mSelfCheckMode // 自检状态
                && !mReLocalitionMode) { // 重定位状态
            mWallLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始清扫
     *
     * @param context 上下文
     */
    final void startClean(Context context) {
        // Sends action 1 with the command for mCurrentMode: 3010 for AUTO and WALL, 3042 for
        // SCRUBBING, 3041 for EDGE and 3043 for SPIRAL. AREA sends 3009 only when at least one
        // area is drawn. SPOT needs a navigation pose; a null pose, or one equal to (1100, 1100),
        // the pair stopClean sends for spot, counts as not set. POINT and the grid-only ids send
        // nothing.
        RobotLog.debug(TAG, "startClean -> mCurrentMode = " + mCurrentMode + ", mCurrentWorkStatus = " + mCurrentWorkStatus);

        List dataList = RequestDispatcher.getInstance().resetPendingParams();
        dataList.add(String.valueOf(MODE_CLEAN_START));

        switch (mCurrentMode) {
            case CLEAN_MODE_AUTO:
            case CLEAN_MODE_WALL:
                RequestDispatcher.getInstance().sendRequest(context, 3010, dataList);
                break;
            case CLEAN_MODE_SCRUBBING:
                RequestDispatcher.getInstance().sendRequest(context, 3042, dataList);
                break;
            case CLEAN_MODE_EDGE:
                RequestDispatcher.getInstance().sendRequest(context, 3041, dataList);
                break;
            case CLEAN_MODE_SPIRAL:
                RequestDispatcher.getInstance().sendRequest(context, 3043, dataList);
                break;
            case CLEAN_MODE_AREA: {
                if (mDrawMapApi.getCleanArea() == 0) {
                    ToastUtil.getInstance().showToast(getString(R.string.area_at_least));
                } else {
                    RequestDispatcher.getInstance().sendRequest(context, 3009, dataList);
                }
            }
            break;
            case CLEAN_MODE_SPOT:
                float[] point = mDrawMapApi.mapView.getSettingNavigationPose();
                if (point == null || (point[0] == 1100f && point[1] == 1100f)) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_set_point));
                } else {
                    NativeCaller.DeviceMapIDNavigateMove(mDrawMapApi.mapId, 1, point[0], point[1], 0f);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 模拟暂停
     *
     * @param context 上下文
     */
    private void pauseFakeClean(Context context) {
        // The same routing with action 3. WALL, SPIRAL and every mode not listed fall through to
        // 3010. SPOT uses the native navigate call with action 2, exactly as pauseClean does.
        RobotLog.debug(TAG, "pauseFakeClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        List dataList = RequestDispatcher.getInstance().resetPendingParams();
        dataList.add(String.valueOf(MODE_CLEAN_FAKE_PAUSE));

        switch (mCurrentMode) {
            case CLEAN_MODE_AUTO:
                RequestDispatcher.getInstance().sendRequest(context, 3010, dataList);
                break;
            case CLEAN_MODE_SCRUBBING:
                RequestDispatcher.getInstance().sendRequest(context, 3042, dataList);
                break;
            case CLEAN_MODE_EDGE:
                RequestDispatcher.getInstance().sendRequest(context, 3041, dataList);
                break;
            case CLEAN_MODE_AREA:
                RequestDispatcher.getInstance().sendRequest(context, 3009, dataList);
                break;
            case CLEAN_MODE_SPOT:
                float[] point = mDrawMapApi.mapView.getSettingNavigationPose();
                if (point == null || (point[0] == 1100f && point[1] == 1100f)) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_set_point));
                } else {
                    NativeCaller.DeviceMapIDNavigateMove(mDrawMapApi.mapId, 2, point[0], point[1], 0f);
                }
                break;
            default:
                RequestDispatcher.getInstance().sendRequest(context, 3010, dataList);
                break;
        }
    }

    /**
     * 暂停清扫
     *
     * @param context 上下文
     */
    private void pauseClean(Context context) {
        // Action 2, otherwise routed exactly as in pauseFakeClean.
        RobotLog.debug(TAG, "pauseClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        List dataList = RequestDispatcher.getInstance().resetPendingParams();
        dataList.add(String.valueOf(MODE_CLEAN_PAUSE));

        switch (mCurrentMode) {
            case CLEAN_MODE_AUTO:
                RequestDispatcher.getInstance().sendRequest(context, 3010, dataList);
                break;
            case CLEAN_MODE_SCRUBBING:
                RequestDispatcher.getInstance().sendRequest(context, 3042, dataList);
                break;
            case CLEAN_MODE_EDGE:
                RequestDispatcher.getInstance().sendRequest(context, 3041, dataList);
                break;
            case CLEAN_MODE_AREA:
                RequestDispatcher.getInstance().sendRequest(context, 3009, dataList);
                break;
            case CLEAN_MODE_SPOT:
                float[] point = mDrawMapApi.mapView.getSettingNavigationPose();
                if (point == null || (point[0] == 1100f && point[1] == 1100f)) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_set_point));
                } else {
                    NativeCaller.DeviceMapIDNavigateMove(mDrawMapApi.mapId, 2, point[0], point[1], 0f);
                }
                break;
            default:
                RequestDispatcher.getInstance().sendRequest(context, 3010, dataList);
                break;
        }
    }

    /**
     * 停止清扫
     *
     * @param context 上下文
     */
    public void stopClean(Context context) {
        // Action 0, routed by mode, with POINT using 3013. SPOT appends 1100 twice and sends [0,
        // 1100, 1100] on 3011. WALL and modes not listed fall through to 3010.
        RobotLog.debug(TAG, "stopClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        List dataList = RequestDispatcher.getInstance().resetPendingParams();
        dataList.add(String.valueOf(MODE_CLEAN_STOP));

        switch (mCurrentMode) {
            case CLEAN_MODE_SCRUBBING:
                RequestDispatcher.getInstance().sendRequest(context, 3042, dataList);
                break;
            case CLEAN_MODE_EDGE:
                RequestDispatcher.getInstance().sendRequest(context, 3041, dataList);
                break;
            case CLEAN_MODE_SPIRAL:
                RequestDispatcher.getInstance().sendRequest(context, 3043, dataList);
                break;
            case CLEAN_MODE_AUTO:
                RequestDispatcher.getInstance().sendRequest(context, 3010, dataList);
                break;
            case CLEAN_MODE_AREA:
                RequestDispatcher.getInstance().sendRequest(context, 3009, dataList);
                break;
            case CLEAN_MODE_SPOT:
                dataList.add(String.valueOf(1100));
                dataList.add(String.valueOf(1100));
                RequestDispatcher.getInstance().sendRequest(context, 3011, dataList);
                break;
            case CLEAN_MODE_POINT:
                RequestDispatcher.getInstance().sendRequest(context, 3013, dataList);
                break;
            default:
                RequestDispatcher.getInstance().sendRequest(context, 3010, dataList);
                break;
        }
        // While the robot still cleans, the stop is sent again every second until a stop reply
        // succeeds or the reported work mode is no longer a cleaning one.
        stopCleanTimer();
    }

    /**
     * 点击提示栏按钮
     */
    private void clickWarnButton() {
        // The banner button has two faces: how_to_connect opens the connection help, and any other
        // text acts on the current task. A plain go-home status is cancelled through the native
        // call, a global or area breakpoint asks first, and any other status sends stopClean for
        // the current mode.
        RobotLog.debug(TAG, "clickWarnButton -> mCurrentWorkStatus : " + mCurrentWorkStatus);
        if (TextUtils.equals(mHomeWarnButton.getText().toString(), getString(R.string.how_to_connect))) {
            startActivity(new Intent(this, ActivityConnectHelp.class));
        } else {
            if (mCurrentWorkStatus == WORK_MODE_GO_HOME) { // 结束回充
                NativeCaller.DeviceBackCharge(SharedState.currentDeviceId, false);
            } else if (mCurrentWorkStatus == WORK_MODE_GLOBAL_BROKEN || mCurrentWorkStatus == WORK_MODE_AREA_BROKEN) { // 断点
                showResetDialog();
            } else {
                stopClean(this);
            }
        }
    }

    /**
     * 停止提示
     */
    private void showResetDialog() {
        // Confirm before stopping a breakpoint task; OK runs StopCleanClickListener.
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.sure_stop_task));
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DismissDialogClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new StopCleanClickListener(this));
        myDialog.show();
    }

    /**
     * 重置地图提示
     */
    private void showClearHistoryMap() {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.home_reset_map));
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DismissDialogClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new SendCommand3504ClickListener(this));
        myDialog.show();
    }

    /**
     * Reads rsp only in area mode with a result of 0. areacount 0 or an empty AreaList clears the
     * areas by passing nulls. Otherwise each area with a non-zero Count becomes an id, a type and
     * a flat [x0, y0, x1, y1, ...] array of Count * 2 floats; Count 3 gives six. Areas with Count
     * 0 are skipped, so the vectors can hold fewer entries than areaCount.
     */
    private void doParseAreaInfo(boolean result) {
        RobotLog.debug(TAG, "doParseAreaInfo -> mCurrentMode : " + mCurrentMode);
        if (mCurrentMode == CLEAN_MODE_AREA && rsp.getResult() == 0) {
            rsp.getInfo().get("map_head_id").getAsInt();
            rsp.getInfo().get("clean_plan_id").getAsInt();
            int areaCount = rsp.getInfo().get("areacount").getAsInt();
            if (areaCount == 0) {
                mDrawMapApi.updateAreaData(result, areaCount, null, null, null);
            } else {
                JsonArray areaList = rsp.getInfo().get("AreaList").getAsJsonArray();
                if (areaList.size() == 0) {
                    mDrawMapApi.updateAreaData(result, areaCount, null, null, null);
                } else {
                    Vector areaIds = new Vector();
                    Vector areaTypeArray = new Vector();
                    Vector areaPointArray = new Vector();

                    for (JsonElement areaJsonElement : areaList) {
                        JsonObject areaObject = areaJsonElement.getAsJsonObject();
                        int areaId = areaObject.get("ID").getAsInt();
                        int areaType = areaObject.get("Type").getAsInt();
                        int areaPointCount = areaObject.get("Count").getAsInt();
                        if (areaPointCount != 0) {
                            JsonArray pointList = areaObject.get("PointList").getAsJsonArray();
                            float[] areaPoints = new float[areaPointCount * 2];
                            int j = 0;
                            for (JsonElement pointListJsonElement : pointList) {
                                JsonObject pointListByPass = pointListJsonElement.getAsJsonObject();
                                areaPoints[j] = pointListByPass.get("PointX").getAsFloat();
                                ++j;
                                areaPoints[j] = pointListByPass.get("PointY").getAsFloat();
                                ++j;
                            }
                            areaIds.add(areaId);
                            areaTypeArray.add(areaType);
                            areaPointArray.add(areaPoints);
                        }
                    }

                    mDrawMapApi.updateAreaData(result, areaCount, areaIds, areaTypeArray, areaPointArray);
                }
            }
        }
    }

    /**
     * 保存区域或禁区
     */
    final void saveAreaMap() {
        // Runs only when the map view exists and its event mode is not 1, and in area mode at
        // least one area is needed. Each element of getAreaData is a float array laid out as [id,
        // type, pointCount, x0, y0, ...]. The first pass adds up the point counts to size one flat
        // coordinate array, and the second copies ids, types, counts and pointCount * 2
        // coordinates starting at index 3. For walls of 2 and 4 points, count is 6 and areaPoints
        // holds 12 floats. Areas are sent with 1 and walls with 0, after a loading dialog with a
        // timeout.
        if (mDrawMapApi.mapView != null && mDrawMapApi.mapView.getEventMode() != 1) {
            if (mCurrentMode == CLEAN_MODE_AREA) {
                int count = mDrawMapApi.getCleanArea();
                if (count == 0) {
                    ToastUtil.getInstance().showToast(getString(R.string.area_at_least));
                    return;
                }
            }

            Vector wallArray = mDrawMapApi.mapView.getAreaData();
            if (wallArray == null) {
                return;
            }

            RobotLog.info(TAG, "wallArray.size() : " + wallArray.size());
            if (wallArray.size() > 0) {
                int[] areaIdArray = new int[wallArray.size()];
                int[] areaTypeArray = new int[wallArray.size()];
                int[] areaPointCountArray = new int[wallArray.size()];

                int count = 0;
                for (int i = 0; i < wallArray.size(); i++) {
                    count += (int) ((float[]) wallArray.get(i))[2];
                }

                float[] areaPoints = new float[count * 2];
                int m = 0;
                for (int i = 0; i < wallArray.size(); i++) {
                    areaIdArray[i] = (int) ((float[]) wallArray.get(i))[0];
                    areaTypeArray[i] = (int) ((float[]) wallArray.get(i))[1];
                    areaPointCountArray[i] = (int) ((float[]) wallArray.get(i))[2];
                    for (int j = 0; j < areaPointCountArray[i] * 2; j++) {
                        areaPoints[m] = ((float[]) wallArray.get(i))[j + 3];
                        ++m;
                    }
                }

                RobotLog.debug(TAG, "saveAreaMap -> Area type  =" + Arrays.toString(areaTypeArray));
                RobotLog.debug(TAG, "saveAreaMap -> Area data  =" + Arrays.toString(areaPoints));

                showLoadingDialog();
                mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
                if (mCurrentMode == CLEAN_MODE_AREA) {
                    NativeCaller.DeviceSetMapIDAreaCleanInfo(mDrawMapApi.mapId, 1, areaTypeArray, areaIdArray,
                            areaPointCountArray, areaPoints, wallArray.size());
                } else {
                    NativeCaller.DeviceSetMapIDVirwallListInfo(mDrawMapApi.mapId, 0, areaTypeArray, areaIdArray,
                            areaPointCountArray, areaPoints, wallArray.size());
                }
            } else {
                if (mCurrentMode == CLEAN_MODE_AREA) {
                    ToastUtil.getInstance().showToast(getString(R.string.area_at_least));
                } else {
                    ToastUtil.getInstance().showToast(getString(R.string.wall_at_least));
                }
            }
        }
    }

    /**
     * SetAreaResultRunnable is built with this activity and run on the UI thread.
     */
    private void setAreaInfoResult() {
        runOnUiThread(new SetAreaResultRunnable(this));
    }

    /**
     * Cancel runs RestoreAreaClickListener and OK runs SaveAreaMapClickListener. The message
     * depends on area versus wall mode.
     */
    private void showSaveTipDialog() {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        String tip = mCurrentMode == CLEAN_MODE_AREA ? getString(R.string.area_change_is_save) : getString(R.string.wall_change_is_save);
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), tip);
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new RestoreAreaClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new SaveAreaMapClickListener(this));
        myDialog.show();
    }

    /**
     * Only AREA, SCRUBBING, EDGE, SPIRAL and SPOT have an exit message. Any other mode returns
     * without a dialog, so a back press in those modes shows nothing here.
     */
    private void showExitModeTipDialog() {
        String s = null;
        switch (mCurrentMode) {
            case CLEAN_MODE_AREA:
                s = getString(R.string.dialog_exit_mode_area);
                break;
            case CLEAN_MODE_SCRUBBING:
                s = getString(R.string.dialog_exit_mode_mopping);
                break;
            case CLEAN_MODE_EDGE:
                s = getString(R.string.dialog_exit_mode_corners);
                break;
            case CLEAN_MODE_SPIRAL:
                s = getString(R.string.dialog_exit_mode_puntual);
                break;
            case CLEAN_MODE_SPOT:
                s = getString(R.string.dialog_exit_mode_nav);
                break;
            default:
                return;
        }
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), s);
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DismissDialogClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new ModeStopClickListener(this));
        myDialog.show();
    }

    /**
     * 休眠当前线程
     *
     * @param milieseconds
     */
    final void sleepCurrentThread(long milieseconds) {
        // Blocks whichever thread calls it. An interrupt ends the sleep early and is only printed,
        // and the thread's interrupt status is left cleared.
        try {
            Thread.sleep(milieseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 地图区域界面显示
     */
    final void showAreaWidget() {
        // Shows the area-edit entry in place of the area and spot entries.
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.VISIBLE);

        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.VISIBLE);

        mDrawMapApi.setCleanMode(mCurrentMode, false);
        setWallVisibility();
        setTitleModeText(mCurrentMode);

        handleWarn(9, 0);
    }

    /**
     * 不显示界面控件
     */
    private void showNoneWidget() {
        // Keeps the control bar, but hides the right-hand controls and every map-mode entry,
        // including the wall button, without asking setWallVisibility.
        mControlLayout.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mRightControlLayout.setVisibility(View.GONE);

        mAreaLayout.setVisibility(View.GONE);
        mSpotLayout.setVisibility(View.GONE);
        mWallLayout.setVisibility(View.GONE);
        mAreaEditLayout.setVisibility(View.GONE);

        mDrawMapApi.setCleanMode(mCurrentMode, false);
        setTitleModeText(mCurrentMode);

        handleWarn(9, 0);
    }

    /**
     * Appends the x and y of the chosen navigation pose as strings. With no map view it appends
     * "0" twice and still returns true. A null pose shows a toast and returns false, and a null
     * list returns false with nothing added.
     */
    private boolean addNavigationPose(List pwdList) {
        if (pwdList != null) {
            if (mDrawMapApi.mapView == null) {
                pwdList.add("0");
                pwdList.add("0");
            } else {
                float[] point = mDrawMapApi.mapView.getSettingNavigationPose();
                if (point == null) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_set_point));
                    return false;
                }
                RobotLog.debug(TAG, "addNavigationPose -> x : " + point[0] + ", y : " + point[1]);
                pwdList.add(point[0] + "");
                pwdList.add(point[1] + "");
            }
            return true;
        }
        return false;
    }

    /**
     * 显示正在加载
     */
    private void showLoadingDialog() {
        // Posted to the UI thread so reply handlers can call it. Callers queue MSG_TIME_OUT with
        // TIME_OUT right after, and dismissLoadingDialog removes that message.
        runOnUiThread(new ShowLoadingDialogRunnable(this));
    }

    /**
     * 取消正在加载
     */
    final void dismissLoadingDialog() {
        // The pending timeout is removed before the hide task is posted, so a timeout message no
        // longer waits in the queue after a reply.
        RobotLog.debug(TAG, "dismissLoadingDialog");
        mHandler.removeMessages(MSG_TIME_OUT);
        runOnUiThread(new HideLoadingDialogRunnable(this));
    }

    /**
     * Once the screen is no longer visible, both status caches are reset and both timers stop.
     * SaveGlobalMapCallback then runs on the io scheduler with an empty subscribe.
     */
    @Override
    public void onStop() {
        super.onStop();
        mCurrentWorkStatus = -1;
        mPreFaultCode = -1;
        cancelGetMapTimer();
        // The stop is no longer repeated once another screen holds the robot's replies.
        cancelStopCleanTimer();
        Observable.create(new SaveGlobalMapCallback(this)).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The back action depends on mCurrentMode. Wall editing asks to save when something is drawn,
     * and otherwise leaves wall mode. Mode-specific cleaning asks before leaving. AUTO opens the
     * launcher home screen, so this activity is not finished. AREA in idle or pause asks to save,
     * asks to exit when the area widgets are up, or goes back from the editor to the area widgets
     * and restarts if mIsAutoStart is set. Any other mode uses the default back action.
     */
    @Override
    public void onBackPressed() {
        RobotLog.debug(TAG, "onBackPressed -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        switch (mCurrentMode) {
            case CLEAN_MODE_WALL:
                if (mDrawMapApi.hasReadyTarget()) {
                    showSaveTipDialog();
                } else {
                    onBackPressedWall();
                }
                break;
            case CLEAN_MODE_SCRUBBING:
            case CLEAN_MODE_EDGE:
            case CLEAN_MODE_SPIRAL:
            case CLEAN_MODE_SPOT:
                showExitModeTipDialog();
                break;
            case CLEAN_MODE_AUTO: {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            break;
            case CLEAN_MODE_AREA:
                if (mCurrentWorkStatus == WORK_MODE_AREA_IDLE || mCurrentWorkStatus == WORK_MODE_AREA_PAUSE) {
                    if (mDrawMapApi.hasReadyTarget()) {
                        showSaveTipDialog();
                    } else {
                        // The right-hand controls together with the area-edit entry mean the area
                        // widgets are on screen, not the editor.
                        if (mRightControlLayout.getVisibility() == View.VISIBLE && mAreaEditLayout.getVisibility() == View.VISIBLE) {
                            showExitModeTipDialog();
                        } else {
                            showAreaWidget();
                            if (mIsAutoStart) {
                                startClean(this);
                            }
                        }
                    }
                } else {
                    showExitModeTipDialog();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    /**
     * 退出虚拟墙模式
     */
    final void onBackPressedWall() {
        // Restores the mode saved by clickWallCleanButton and picks its widget group; navigation
        // gets the spot widgets only while paused or idle. If the wall edit paused an active task,
        // startClean sends the start command for the restored mode.
        mCurrentMode = mPreviousMode;
        setTitleModeText(mCurrentMode);
        if (mCurrentMode == CLEAN_MODE_AREA) {
            showAreaWidget();
        } else if (mCurrentMode == CLEAN_MODE_SPOT) {
            if (mCurrentWorkStatus == WORK_MODE_NAVIGATION_PAUSE || mCurrentWorkStatus == WORK_MODE_NAVIGATION_IDLE) {
                showSpotWidget();
            } else {
                showWallWidget();
            }
        } else if (mCurrentMode == CLEAN_MODE_EDGE || mCurrentMode == CLEAN_MODE_SCRUBBING) {
            showWallWidget();
        } else {
            showAllWidget();
            setBackImage(false);
        }
        if (mIsAutoStart) {
            startClean(this);
        }
    }

    /**
     * Created once and reused. Its listener is cleared before the receiver is unregistered.
     */
    private NetChangeBroadcast mNetChangeBroadcast;

    /**
     * Registered for CONNECTIVITY_ACTION from onCreate until onDestroy, so onNetChange is also
     * called while another screen is in front.
     */
    private void registerNetworkReceiver() {
        if (mNetChangeBroadcast == null) {
            mNetChangeBroadcast = new NetChangeBroadcast();
        }
        mNetChangeBroadcast.listener = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeBroadcast, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that case is only logged.
     */
    private void unregisterNetworkReceiver() {
        if (mNetChangeBroadcast != null) {
            mNetChangeBroadcast.listener = null;
            try {
                unregisterReceiver(mNetChangeBroadcast);
            } catch (IllegalArgumentException e) {
                RobotLog.error(TAG, "unregisterReceiver Exception", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterNetworkReceiver();
        cancelGetMapTimer();
        cancelStopCleanTimer();
        dismissLoadingDialog();
        mHandler.removeCallbacksAndMessages(null);
        mCurrentWorkStatus = -1;
        mPreFaultCode = -1;
        mHomeMapLayout.removeAllViews();
        mDrawMapApi.mapDataListener = null;
        mDrawMapApi.statusListener = null;
        // 释放地图资源
        if (mDrawMapApi.mapView != null) {
            mDrawMapApi.mapView.setMapDataParseListener(null);
            mDrawMapApi.mapView.setRobotPoseDetectListener(null);
            mDrawMapApi.mapView.setDeleteVWallRectListener(null);
            MapView mapView = mDrawMapApi.mapView;
            if (mapView.renderer != null) {
                mapView.setMapDataParseListener(null);
                mapView.setRobotPoseDetectListener(null);
                mapView.setSpotDetectListener(null);
                mapView.setDeleteVWallRectListener(null);
                MapRenderer renderer = mapView.renderer;
                if (renderer.mapLayer != null) {
                    renderer.mapLayer.release();
                }
                if (renderer.positionLayer != null) {
                    renderer.positionLayer.release();
                }
                if (renderer.chargeLayer != null) {
                    renderer.chargeLayer.release();
                }
                if (renderer.areaShapes != null) {
                    for (Object shape : renderer.areaShapes) {
                        if (shape != null) {
                            ((AreaShape) shape).release();
                        }
                    }
                }
                if (renderer.wallShapes != null) {
                    for (Object shape : renderer.wallShapes) {
                        if (shape != null) {
                            ((AreaShape) shape).release();
                        }
                    }
                }
            }
        }
        super.onDestroy();
    }
}
