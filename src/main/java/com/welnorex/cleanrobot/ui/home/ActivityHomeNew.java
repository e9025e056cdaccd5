/*
 * Runs the robot's home screen, keeping its buttons, labels and map in step with the robot's
 * replies and turning taps into numbered requests. NetMessage parses each reply's JSON status (for
 * example workMode from 3002 or faultCode from 3004) and posts UI work to RequestDispatcher's
 * handler. Binary map payloads are drained on the single-thread HandleMapThread into ParseCMDMsg,
 * which feeds the MapSurfaceView. A java.util.Timer started by getGlobalMapData keeps asking for
 * map data until a map message arrives and calls cancelGetMapTimer. The static mCurrentModel,
 * together with workStatus and currentDeviceWorkStatus, is the state that clicks, replies and
 * posted tasks all read and change.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.whirlpool.R;
import com.map.data.CoverMapHead;
import com.map.data.LocalMapData;
import com.map.data.ZlibUtils;
import com.map.overlay.AreaShape;
import com.map.render.CommonRenderer;
import com.d.util.Md5Util;
import com.d.util.RobotLog;
import com.map.view.MapSurfaceView;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.MessageDialog;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;
import com.welnorex.cleanrobot.util.VersionUtil;
import com.welnorex.cleanrobot.views.MorePopWindow;
import com.welnorex.cleanrobot.views.PreferencePopWindow;
import com.welnorex.cleanrobot.views.RobotTextView;
import com.welnorex.cleanrobot.views.SlidingMenu;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Listens to its own buttons through onClick and to connectivity changes through onNetChange,
 * which the NetChangeBroadcast registered in setListeners calls.
 */
public class ActivityHomeNew extends BaseActivity implements View.OnClickListener, NetChangeListener {

    static final String TAG = "Robot/" + ActivityHomeNew.class.getSimpleName();
    /**
     * Eight zero floats, the same length as rectCoords.
     */
    static float[] RECT_CLEAR = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};

    public ImageView home_iv_back;
    public RobotTextView home_tv_clean_time;
    public RobotTextView home_tv_clean_area;
    public RobotTextView home_tv_clean_time_title;
    public RobotTextView home_tv_clean_area_title;
    public TextView home_tv_clean_mode;
    public RelativeLayout home_rl_battery;
    public GifImageView home_gif_battery;
    public ImageView home_img_battery;
    public FrameLayout home_map;
    public RelativeLayout home_rl_warn;
    public TextView home_tv_warn;
    public ImageView home_img_warn;
    /**
     * Its label selects what onClick does. With the connect_help text it opens the help screen.
     * With any other text it acts on currentDeviceWorkStatus: it resumes after a breakpoint,
     * cancels a return to base, or stops cleaning.
     */
    public Button btn_connect_again;


    public ImageView home_iv_menu;
    ImageView home_iv_charge;
    TextView home_tv_charge;
    ImageView home_iv_clean;
    TextView home_tv_clean;
    ImageView home_iv_eco;
    TextView home_tv_eco;
    private ImageView home_iv_new_version;
    private ImageView home_iv_more;
    private TextView home_tv_more;
    LinearLayout home_ll_mode;
    private ImageView home_button_mode_point;
    private TextView home_button_mode_point_tv;
    private ImageView home_button_mode_area;
    private TextView home_button_mode_area_tv;
    LinearLayout home_ll_plan;
    LinearLayout home_ll_vwall_plan;
    private ImageView home_iv_wall_save;
    private ImageView home_iv_wall_add;
    private TextView home_tv_wall_save;
    private TextView home_tv_wall_add;
    private ImageView home_map_location_image;
    ImageView home_iv_mode_area_choose;
    TextView home_tv_mode_area_choose;
    /**
     * Overlay that onNetChange shows and disables when the network drops and hides again once the
     * device is connected. It is also given this activity as click listener, but its id falls to
     * the default case of onClick.
     */
    View mDisableView;
    public RelativeLayout home_rl_img_menu;
    private Button dialog_cp_btn_cancel;
    private Button dialog_cp_btn_sure;
    private TextView dialog_cp_tv_msg;

    /**
     * Shared MessageDialog that showPromptDialog, showDialogWurao and showIsSaveWallDialog reuse
     * and relabel. The two update dialogs dismiss it and replace it with a fresh instance.
     */
    MessageDialog myDialog;
    Dialog promptDialog;
    MorePopWindow moreWindow;
    PreferencePopWindow cleanPreferencePopupWindow;
    Dialog showTipsNetDialog;
    Dialog progressDialog;
    Dialog modeConflictDialog;
    private Dialog isSaveWallDialog;

    /**
     * Delay, in milliseconds, of the MESSAGE_TYPE_TIME_OUT message that wall management and
     * SaveWall send to mhandler after showing the progress dialog; doClickNavigation uses 6000
     * instead.
     */
    private static final int TIME_OUT = 10000;
    private static final int MESSAGE_TYPE_TIME_OUT = 2;
    private static final int MSG_DEVICE_UPGRADE_ = 3;
    public static final int MESSAGE_TYPE_NOTICE = 1;
    /**
     * Timer and task are created together in getGlobalMapData and nulled together in
     * cancelGetMapTimer, so both are null whenever no poll is running.
     */
    private Timer mGetMapTimer;
    private TimerTask mTask;
    /**
     * Receives the delayed MESSAGE_TYPE_TIME_OUT and the MSG_DEVICE_UPGRADE_ messages sent from
     * this class.
     */
    Handler mhandler = new HomeMessageHandler(this);

    public static boolean CURRENT_TYPE_HOME_OR_MAP = false;

    private SlidingMenu slideMenu;
    /**
     * 自动清扫模式
     */
    public static final int MODEL_AUTO_CLEAN = 1;
    /**
     * 定点清扫模式
     */
    private static final int MODEL_POINT_CLEAN = 2;
    /**
     * 导航模式
     */
    private static final int MODEL_NAVIGATION_CLEAN = 3;
    /**
     * 虚拟墙清扫模式
     */
    private static final int MODEL_VWALL_CLEAN = 4;
    /**
     * 区域清扫模式
     */
    private static final int MODEL_AREA_CLEAN = 5;
    /**
     * 边刷模式
     */
    private static final int MODEL_BRODER_CLEAN = 6;
    /**
     * 螺旋清扫模式
     */
    private static final int MODEL_SCREW_CLEAN = 7;
    /**
     * 拖扫模式
     */
    private static final int MODEL_MOPPING_CLEAN = 8;
    /**
     * 遥控模式
     */
    private static final int MODEL_MANUAL = 9;
    /**
     * 清扫状态(自动清扫，区域清扫...)
     */
    private static final int MODEL_AUTO_CLEAN_START = 1;
    /**
     * 清扫状态（停止）
     */
    private static final int MODEL_AUTO_CLEAN_STOP = 0;
    /**
     * 清扫状态(暂停清扫)
     */
    private static final int MODEL_AUTO_CLEAN_PAUSE = 2;
    private static final int MODEL_WALL_CLEAN_PAUSE = 3;
    private static final int MODEL_NAVIGATION_CLEAN_PAUSE = 9;
    /**
     * UI model, one of the MODEL_ constants. It is static, so its value outlives an instance;
     * onDestroy puts it back to MODEL_AUTO_CLEAN. Start, pause, stop and back handling all branch
     * on it.
     */
    public static int mCurrentModel = MODEL_AUTO_CLEAN;
    /**
     * Set to MODEL_AUTO_CLEAN_STOP by stopClean and onDestroy and otherwise only written to the
     * log.
     */
    int currentAutoCleanStatus = MODEL_AUTO_CLEAN_STOP;
    /**
     * Device work mode captured when wall management is entered. Leaving wall management without
     * edits sends DeviceAutoClean with 1 only when this was DEVICE_WORKMODE_AUTO.
     */
    int lastWorkMode;
    int no_map;
    private int addnum = 0;
    /**
     * Built lazily by showResetDialog and then reused.
     */
    Dialog resetdialog = null;
    private float[] rectCoords = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Both flags are cleared at the start of a SaveWall call that finds wall data.
     */
    boolean isDeleteRect = false;
    boolean saveFlag = false;

    /**
     * Poll types passed to getGlobalMapData. Only TYPE_NAVIGATION_LOAD_MAP changes the poll
     * period, to 5 s; the others poll every 2 s.
     */
    public static final int TYPE_NONE_MAP = 0;
    /**
     * 显示全图
     */
    public static final int TYPE_GLOBAL_MAP = 1;
    /**
     * 只显示清扫路径地图
     */
    private static final int TYPE_PATH_MAP = 2;

    private static final int TYPE_NAVIGATE_MAP = 3;

    private static final int TYPE_ROBOT_POSITION_INFO = 4;

    private static final int TYPE_NAVIGATION_LOAD_MAP = 6;

    /**
     * Created only in initViews and only when the SDK is above JELLY_BEAN_MR2. On older devices it
     * stays null, which is why most uses check it first.
     */
    MapSurfaceView mGlobalView = null;
    /**
     * Map payloads loaded from CacheFiles in initViews and replaced by fresh 4001 and 4012
     * payloads in ParseCMDMsg. onStop hands them to MapCacheSaveListener on an io thread.
     */
    byte[] cacheGlobal = null;
    byte[] cacheCharge = null;
    boolean mRefreshMapFlag = true;
    /**
     * Last cleanPerference value from a 3002 reply, stored by updatCeleanPerference.
     */
    int cleanPerference;
    int mCleanPerferencePosition;
    /**
     * Read from the ecoMode preference (default 1) in initViews. setEcoModeUi maps 1 to normal, 0
     * to powerful and any other value to eco.
     */
    int mEcoMode = 1;
    /**
     * showMorePopWindow reads the three settings from preferences each time it opens. twiceEnable
     * is then overwritten with repeatClean from the robot.
     */
    int wuraoEnable = 0;
    int voiceMode = 1;
    int twiceEnable = 0;
    int paramsSettingFlag = 0;
    /**
     * Taken from the optional repeatClean field of a 3002 reply. If a reply omits it, the previous
     * value stays.
     */
    private int repeatClean;
    private int mRepeatClean = 0;
    private boolean isFirstTimeEnd = true;
    /**
     * mIsMapInit is set when a global map arrives in area model. mIsSaveArea marks a save that has
     * not been answered yet; the 5 s check in SaveWall reads it. mIsClickWall and mIsClickArea
     * record that the wall or area editor was just asked for, and onStop clears both.
     */
    boolean mIsMapInit;
    boolean mIsSaveArea;
    boolean mIsClickWall;
    boolean mIsClickArea;
    private ConnectivityManager manager = null;
    private NetChangeBroadcast mNetChangeBroadcast;

    /**
     * Copied from SharedState.userId in initViews and again when the control-lost message arrives.
     */
    private int lastUserId = -1;
    private String alias = "";
    private String firstPlan = "";

    /**
     * Cleared by stopClean and by pauseClean in auto model.
     */
    private boolean isClickStart = false;

    int count = 0;

    private int compareVersionFlag = 0;

    /**
     * False after onNetChange reports no network; true again once the network returns with the
     * device connected.
     */
    private boolean isNetConn = true;


    /**
     * workMode values carried by 3002 replies; the switch in NetMessage branches on them. The
     * WORKMODE_ values below are further modes from the same field.
     */
    private final int DEVICE_WORKMODE_IDLE = 0;//停机
    private final int DEVICE_WORKMODE_AUTO = 1;//全屋
    private final int DEVICE_WORKMODE_MANUAL = 2;//遥控
    private final int DEVICE_WORKMODE_AREA = 3;//区域清扫
    private final int DEVICE_WORKMODE_AREA_PAUSE = 8;//区域清扫暂停
    private final int DEVICE_WORKMODE_AUTO_PAUSE = 4;//全屋清扫暂停
    private final int DEVICE_WORKMODE_GO_HOME = 5;//返回充电基座
    private final int DEVICE_WORKMODE_FIX_POINT = 6;//定点清扫
    private final int DEVICE_WORKMODE_NAVIGATION = 7;//指哪扫哪
    private final int DEVICE_WORKMODE_NAVIGATION_PAUSE = 9;//指哪扫哪暂停
    private final int DEVICE_WORKMODE_GLOABLE_GO_HOME = 10;
    private final int DEVICE_WORKMODE_DUANDIAN_BACK = 11;//断点返回
    private final int DEVICE_WORKMODE_NAGIVATE_GO_HOME = 12;//指哪扫哪回充
    private final int DEVICE_WORKMODE_FIX_POINT_GO_HOME = 13;//定点清扫回充

    private final int WORKMODE_SCREW_CLEAN = 20;//螺旋清扫
    private final int WORKMODE_SCREW_CLEAN_GO_HOME = 21;//螺旋清扫回充
    private final int WORKMODE_CORNERS_CLEAN = 25;//边扫
    private final int WORKMODE_CORNERS_CLEAN_GO_HOME = 26;//边扫回充
    private final int WORKMODE_AREA_CLEAN = 30;//区域清扫
    private final int WORKMODE_AREA_CLEAN_PAUSE = 31;//区域清扫暂停
    private final int WORKMODE_AREA_CLEAN_GO_HOME = 32;//区域清扫回充
    private final int WORKMODE_AREA_CLEAN_BROKEN = 34;//区域清扫断点
    private final int WORKMODE_MOPPING_CLEAN = 36;//拖地
    private final int WORKMODE_MOPPING_PAUSE = 37;//拖地暂停
    private final int WORKMODE_MOPPING_GO_HOME = 38;//拖地回充
    private final int WORKMODE_MOPPING_BROKEN = 39;//拖地断点

    /**
     * workMode from the latest 3002 reply. The click handlers use it to choose between start,
     * pause, stop and cancel-return.
     */
    int currentDeviceWorkStatus = 0;
    /**
     * workMode for which the per-mode UI switch last ran. Setting it to -1 forces the next status
     * reply to run the switch again, and onResume, refreshActivity, onNetChange, onStop,
     * onDestroy, doClickArea and wall entry all do so.
     */
    int workStatus = -1;
    /**
     * Only the value 1 lets doClickNavigation and doClickArea switch models. It starts at -1, so
     * until the first 3002 reply both show their toast instead.
     */
    int areaCleanFlag = -1;
    boolean isChargeFinished = false;

    /**
     * faultCode of the latest successful 3004 reply. It is -1 after a failed reply or a reconnect.
     * onClick compares it with 2106 on the breakpoint path.
     */
    int code = -1;

    private static final int DEFAULT_GIF_LOOP_COUNT = 10;
    /**
     * A single thread runs the map drains, so payloads are parsed one after another. onDestroy
     * shuts it down and nulls it, after which NetMessage no longer starts drains.
     */
    private ExecutorService HandleMapThread = Executors.newSingleThreadExecutor();
    /**
     * Asset name last passed to startGifAnimation. onResume and onDestroy clear it.
     */
    String preGifName = "";
    private GifDrawable gifFromAssets = null;
    public boolean NoWifiFlag = true;
    /**
     * One listener shared by the more popup and the clean preference popup.
     */
    private View.OnClickListener itemsOnClick = new HomeMenuClickListener(this);


    @Override
    public void onNetChange(int netType) {
        // netType 0 means no network. The warn bar switches to the warning colour and scrolling
        // text, the button becomes the connect-help link, and the overlay covers the controls.
        if (netType == 0) {
            home_rl_warn.setBackgroundColor(getResources().getColor(R.color.robot_warn));
            home_img_warn.setImageResource(R.drawable.icon_warn);
            home_tv_warn.setText(getResources().getText(R.string.check_net_is_disconnected).toString());
            home_rl_warn.setVisibility(View.VISIBLE);
            home_tv_warn.setSingleLine(true);
            home_tv_warn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            home_tv_warn.setFocusable(true);
            // A marquee repeat limit of -1 scrolls without end. In Android a marquee only runs
            // while the view is selected or focused, hence the focus and setSelected calls on both
            // the text and the button.
            home_tv_warn.setMarqueeRepeatLimit(-1);
            home_tv_warn.setFocusableInTouchMode(true);
            home_tv_warn.setSelected(true);

            // The connect_help label is how onClick and the stop-drag listener recognise the
            // offline state, so they compare against this exact string.
            btn_connect_again.setText(getResources().getText(R.string.connect_help).toString());
            btn_connect_again.setVisibility(View.VISIBLE);
            btn_connect_again.requestFocus();
            btn_connect_again.setSingleLine(true);
            btn_connect_again.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            btn_connect_again.setFocusable(true);
            btn_connect_again.setMarqueeRepeatLimit(-1);
            btn_connect_again.setFocusableInTouchMode(true);
            btn_connect_again.setSelected(true);

            mDisableView.setVisibility(View.VISIBLE);
            mDisableView.setEnabled(false);
            // Forces the per-mode UI switch to run again on the first status reply after
            // reconnecting.
            workStatus = -1;
            isNetConn = false;
        } else {
            Log.e(TAG, "onNetChange:  isConnected=" + SharedState.deviceConnected);
            final String refreshStr = getString(R.string.connectting);
            // While the warn text already reads "connecting", further network-up events change
            // nothing; the bar stays until something else rewrites the text.
            if (!TextUtils.equals(refreshStr, home_tv_warn.getText().toString())) {
                // With the robot connected, the bar and retry button are hidden, the controls are
                // enabled and workStatus and code are reset, so the next 3002 and 3004 replies
                // rebuild the UI from scratch.
                if (SharedState.deviceConnected) {
                    btn_connect_again.setVisibility(View.GONE);
                    if (home_rl_warn.getVisibility() == View.VISIBLE) {
                        home_rl_warn.setVisibility(View.INVISIBLE);
                    }
                    setButtonEnable();
                    workStatus = -1;
                    code = -1;
                    mDisableView.setVisibility(View.GONE);
                    isNetConn = true;
                } else {
                    // Network up but robot not connected: the bar turns to the tip colour and
                    // reads "connecting". That text makes later network-up calls skip the block
                    // above.
                    home_rl_warn.setBackgroundColor(getResources().getColor(R.color.robot_tip));
                    home_tv_warn.setText(getString(R.string.connectting));
                    btn_connect_again.setVisibility(View.GONE);
                }


            }
        }
    }

    @Override
    protected void initViews() {
        // Replies from BridgeService are routed to this activity's NetMessage from here on, before
        // the first requests below are sent.
        BridgeService.setMessageCallbackInterface(this);
        //设置获取设备全局信息
        NativeCaller.GetdeviceGlobalInfo(SharedState.currentDeviceId);
        setContentView(R.layout.activity_home_new);
        Log.d(TAG, "initViews = ActivityHomeNew  创建");
        lastUserId = SharedState.userId;
        isNetConn = true;
        // init binds every view field; all later steps in this method and the rest of the class
        // dereference them.
        init();

        Typeface new_home_type = Typeface.createFromAsset(getAssets(), "fonts/accidwf.ttf");
        home_tv_clean_area.setTypeface(new_home_type);
        home_tv_clean_time.setTypeface(new_home_type);
        home_ll_plan.setVisibility(View.VISIBLE);
        home_ll_vwall_plan.setVisibility(View.GONE);
        // false also disables the charge button, so all seven controls start dimmed and without
        // listeners. They stay so until setButtonEnable runs, for example from onNetChange with
        // the robot connected or from the drag listeners.
        setButtonDisable(false);
        // Asks for control of the robot and then for its work status; the 3015 and 3002 replies
        // drive the UI from there.
        ctrlDevice();
        NativeCaller.GetDeviceWorkStatus();
        cacheGlobal = (byte[]) CacheFiles.loadObject(this, "globalMap");
        cacheCharge = (byte[]) CacheFiles.loadObject(this, "chargePositionMap");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mGlobalView == null) {
                mGlobalView = new MapSurfaceView(this);
                // initViews runs on the UI thread (it calls setContentView), and runOnUiThread
                // then runs the block at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGlobalView.setStartDragListener(new MapSurfaceView.StartDragListener() {
                            @Override
                            public void startDrag() {
                                setButtonEnable();
                            }
                        });

                        // After a drag in area clean mode (workStatus 30) the controls are enabled
                        // again. Otherwise they are disabled, and when the retry button shows
                        // connect_help the charge button is left as it is.
                        mGlobalView.setStopDragListener(new MapSurfaceView.StopDragListener() {
                            @Override
                            public void stopDrag() {
                                if (workStatus == 30) {
                                    setButtonEnable();
                                } else {
                                    if (TextUtils.equals(btn_connect_again.getText(), getResources().getString(R.string.connect_help))) {
                                        setButtonDisable(true);
                                    } else {
                                        setButtonDisable(false);
                                    }
                                }
                            }
                        });
                    }
                });
                // Clears any earlier surface so the frame holds only this map view.
                if (home_map.getChildCount() != 0) {
                    home_map.removeAllViews();
                }
                home_map.addView(mGlobalView);
                // The maps cached by the last visit are shown until the robot sends its own.
                mGlobalView.queueEvent(new GlobalMapLoadTask(this));
                // The view's placeholder colour would cover the GL surface, so it is removed.
                RequestDispatcher.getInstance().handler.post(new ClearBackgroundTask(this));
                // After 2 s the view is set to whatever mCurrentModel holds at that moment, not
                // the value it had when this was posted.
                RequestDispatcher.getInstance().handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGlobalView.applyCleanMode(mCurrentModel, false);
                    }
                }, 2000);
            }
        } else {
            // Without a map view, mGlobalView stays null, and map payloads and wall editing are
            // skipped where the code checks it.
            ToastUtil.getInstance().showToast(getString(R.string.tip_support_version));
        }
        // Starts one drain of the queued map messages on the io scheduler rather than on
        // HandleMapThread.
        initData();
        mEcoMode = PrefsUtil.getInt2(this, "cleanRobot", "ecoMode", 1);
        setEcoModeUi(mEcoMode);
        Log.e(TAG, "onCreate: AppCache.ctrlVersion : " + SharedState.firmwareVersion);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
        List<Activity> activities = RobotApplication.getInstance().activities;
        // Finishes every other tracked activity, then registers this one, so the home screen
        // becomes the only one in the list.
        for (Activity active : activities) {
            if (!(active instanceof ActivityHomeNew)) {
                active.finish();
            }
        }
        RobotApplication.getInstance().addActivity(this);
        // Resets labels to their defaults, hides the warn bar and closes the stored dialogs before
        // the checks below.
        refreshActivity();

        Log.d(TAG, "onResume: ctrlDevice  -----------------------");

        // The poll type follows the model. Navigation or area mode polls with
        // TYPE_NAVIGATION_LOAD_MAP every 5 s; anything else polls TYPE_GLOBAL_MAP every 2 s.
        if (mCurrentModel == MODEL_NAVIGATION_CLEAN || mCurrentModel == MODEL_AREA_CLEAN) {
            cancelGetMapTimer();
            getGlobalMapData(TYPE_NAVIGATION_LOAD_MAP);
        } else {
            cancelGetMapTimer();
            getGlobalMapData(TYPE_GLOBAL_MAP);
        }

        // When the brokenEnable preference is 0, parameter 5 is sent with value 1; the breakpoint
        // branch of onClick sends the same pair as request 3027.
        if (PrefsUtil.getInt2(this, "cleanRobot", "brokenEnable", 1) == 0) {
            Log.e(TAG, "onResume: brokenEnable  ------------------------");
            NativeCaller.DeviceParamsSetting(5, 1);
        }


        if (PrefsUtil.getInt2(this, "cleanRobot", "newVersion", 0) == 1) {
            home_iv_new_version.setVisibility(View.VISIBLE);
        } else {
            home_iv_new_version.setVisibility(View.GONE);
        }

        // The status reply that follows this resume rebuilds the per-mode UI, and the next battery
        // animation is not matched against the one shown before.
        workStatus = -1;
        preGifName = "";
        // A firmware version comparing greater than "1.0" opens the app update dialog, which has
        // no cancel button. It is opened here, after refreshActivity has closed the shared dialog.
        if (VersionUtil.compareVersion(SharedState.firmwareVersion, "1.0") > 0) {
            showDialogUpdateApp();
        }
    }

    @Override
    protected void setListeners() {
        // Only these five views and the overlay get a listener here; the charge, clean, eco, more
        // and mode buttons get theirs from setButtonEnable.
        home_rl_img_menu.setOnClickListener(this);
        btn_connect_again.setOnClickListener(this);
        home_iv_wall_save.setOnClickListener(this);
        home_iv_wall_add.setOnClickListener(this);
        home_map_location_image.setOnClickListener(this);

        mDisableView.setOnClickListener(this);
        // Paired with unregisterNetworkReceiver in onDestroy.
        registerNetworkReceiver();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.home_rl_img_menu:
                doClickBack();
                break;
            case R.id.btn_connect_again:
                if (TextUtils.equals(btn_connect_again.getText(), getResources().getString(R.string.connect_help))) {
                    Intent intent = new Intent(ActivityHomeNew.this, ActivityConnectHelp.class);
                    startActivity(intent);
                } else if (currentDeviceWorkStatus == DEVICE_WORKMODE_DUANDIAN_BACK) {
                    // With fault 2106 and the brokenEnable preference at 0, request 3027 is sent
                    // with parameters 5 and 1. With the preference set, only the button is hidden.
                    // Any other fault asks for confirmation through showResetDialog.
                    if (code == 2106) {
                        if (PrefsUtil.getInt2(this, "cleanRobot", "brokenEnable", 1) == 0) {
                            Log.e(TAG, "onClick: ------------ FAULT_BROKEN_CHARGING_WAIT ");
                            List list = RequestDispatcher.getInstance().resetPendingParams();
                            list.add("5");
                            list.add("1");
                            RequestDispatcher.getInstance().sendRequest(ActivityHomeNew.this, 3027, list);
                        } else {
                            Log.e(TAG, "onClick: ------------ FAULT_BROKEN_CHARGING_WAIT 1111111 ");
                            btn_connect_again.setVisibility(View.GONE);
                        }
                    } else {
                        showResetDialog();
                    }
                    Log.e(TAG, "onClick: btn_connect_again   DEVICE_WORKMODE_DUANDIAN_BACK");
                } else if (currentDeviceWorkStatus == DEVICE_WORKMODE_GO_HOME) {
                    NativeCaller.DeviceBackCharge(SharedState.currentDeviceId, false);
                    Log.e(TAG, "onClick: btn_connect_again   DEVICE_WORKMODE_GO_HOME");
                } else {
                    stopClean();
                    Log.e(TAG, "onClick: btn_connect_again   stopClean");
                }
                break;
            case R.id.home_button_mode_area:
                // Wall management is refused while the robot is idle (work status 0).
                if (currentDeviceWorkStatus == 0) {
                    ToastUtil.getInstance().showToast(getString(R.string.tip_auto_clean_firt_vwall));
                    return;
                }

                // Leaving area model with shapes on the map redraws the walls before the model
                // changes.
                if (mCurrentModel == MODEL_AREA_CLEAN && mGlobalView != null && mGlobalView.getSettingVWallNum() > 0) {
                    mGlobalView.refreshWalls();
                }
                mCurrentModel = MODEL_VWALL_CLEAN;
                lastWorkMode = currentDeviceWorkStatus;
                // When the robot is cleaning the whole house, DeviceAutoClean is sent with 3 and
                // the wall editor opens directly. In any other state a progress dialog is shown,
                // with a 10 s timeout message as a fallback.
                if (lastWorkMode == DEVICE_WORKMODE_AUTO) {
                    Log.e(TAG, "onClick: MODEL_VWALL_CLEAN  虚拟墙管理");
                    NativeCaller.DeviceAutoClean(SharedState.currentDeviceId, 3);
                    Log.d(TAG, "run: setWallAndStopCleanTimer------------------------");
                    mCurrentModel = MODEL_VWALL_CLEAN;

                    mIsClickWall = true;
                    workStatus = -1;
                } else {
                    showProgressDialog();
                    if (mhandler != null) {
                        mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, TIME_OUT);
                    }
                }
                // Asks for the wall list and switches to the editor layout, then sets the model
                // again and puts the map into wall editing.
                doWallManager();
                mCurrentModel = MODEL_VWALL_CLEAN;
                if (mGlobalView != null) {
                    mGlobalView.applyCleanMode(mCurrentModel, true);
                }
                break;
            case R.id.home_iv_mode_area_choose:
                if (mCurrentModel == MODEL_AUTO_CLEAN && mGlobalView != null && mGlobalView.getSettingVWallNum() > 0) {
                    mGlobalView.refreshWalls();
                }
                doClickArea();
                break;
            case R.id.home_button_mode_point:
                doClickNavigation();
                break;

            case R.id.home_map_location_image:
                if (mGlobalView != null) {
                    mGlobalView.relocate();
                }
                break;
            // The charge prompt (type 1) chooses between the charge and cancel-charge text by the
            // current charge label.
            case R.id.home_iv_charge:

                showPromptDialog(1);

                break;
            case R.id.home_iv_clean:

                // In auto, navigation and mopping models the button toggles. Statuses 0, 4, 9 and
                // 37 start and anything else pauses; for example mopping at 36 calls pauseClean,
                // which sends 3042 with "2". The other models read the button label and either
                // start or stop.
                if (mCurrentModel == MODEL_AUTO_CLEAN || mCurrentModel == MODEL_NAVIGATION_CLEAN || mCurrentModel == MODEL_MOPPING_CLEAN) {

                    if (currentDeviceWorkStatus == 0 || currentDeviceWorkStatus == DEVICE_WORKMODE_AUTO_PAUSE || currentDeviceWorkStatus == DEVICE_WORKMODE_NAVIGATION_PAUSE || currentDeviceWorkStatus == WORKMODE_MOPPING_PAUSE) {
                        Log.d(TAG, "startClean");
                        startClean();

                    } else {
                        Log.d(TAG, "pauseClean");
                        pauseClean();
                    }
                } else {
                    if (TextUtils.equals(home_tv_clean.getText().toString(), getString(R.string.start))) {
                        startClean();
                        Log.d(TAG, "onClick: 暂停清扫");
                    } else {
                        stopClean();
                    }
                }

                break;
            case R.id.home_iv_eco:
                showCleanPreferencePopWindow();
                break;
            case R.id.home_iv_more:
                showMorePopWindow();
                break;
            case R.id.home_iv_wall_save:
                // Saving and adding are ignored while the map view's event mode is 1.
                if (mGlobalView != null && mGlobalView.getEventMode() != 1) {
                    SaveWall();
                }

                break;
            case R.id.home_iv_wall_add:
                if (mGlobalView != null && mGlobalView.getEventMode() != 1) {
                    // At most ten shapes can be placed. Area model adds an area (false) and any
                    // other model a wall (true); at the limit a toast matching the model is shown.
                    if (mGlobalView.getSettingVWallNum() < 10) {
                        if (mCurrentModel == MODEL_AREA_CLEAN) {
                            mGlobalView.addWallAtCenter(false);
                        } else {
                            mGlobalView.addWallAtCenter(true);
                        }
                        mGlobalView.setAreaEdit(true);
                    } else {
                        if (mCurrentModel == MODEL_AREA_CLEAN) {
                            ToastUtil.getInstance().showToast(getString(R.string.area_mage_save_limited));
                        } else {
                            ToastUtil.getInstance().showToast(getString(R.string.vwall_mage_save_limited));
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void NetMessage(int msg, int result, String respone /*Json格式*/, byte[] bytes /*位流数据*/, int nLength /*byte字节流长度*/) {
        // The base class fills rsp from the JSON response.
        super.NetMessage(msg, result, respone, bytes, nLength);
        // The base class queues map payloads into msg_map; each one starts a drain on
        // HandleMapThread, so they are parsed in the order they came.
        if (bytes != null && HandleMapThread != null) {
            Observable.create(new MapMessageDrainTask(this)).subscribeOn(Schedulers.from(HandleMapThread)).subscribe();
        }
        // Messages without a parsed response stop here, after their binary payload, if any, has
        // been handed to the drain.
        if (rsp == null) {
            return;
        }
        if (result == 0 && rsp == null) {
            return;
        }

        switch (msg) {
            case 3002:
                // These get(...) calls read fields that every 3002 reply is expected to carry,
                // while repeatClean and cleanPerference are optional and checked for null.
                if (rsp.getResult() == 0) {
                    /*拿到设备状态*/
                    areaCleanFlag = rsp.getInfo().get("areaCleanFlag").getAsInt();
                    int cleanTime = rsp.getInfo().get("cleanTime").getAsInt();
                    int battery = rsp.getInfo().get("battary").getAsInt();
                    int cleanSize = rsp.getInfo().get("cleanSize").getAsInt();
                    Log.d(TAG, "cover cleanSize   = " + cleanSize);
                    int chargeStatus = rsp.getInfo().get("chargeStatus").getAsInt();
                    int workMode = rsp.getInfo().get("workMode").getAsInt();
                    JsonElement repeatCleanVal = rsp.getInfo().get("repeatClean");
                    if (repeatCleanVal != null) repeatClean = repeatCleanVal.getAsInt();
                    JsonElement cleanPreVal = rsp.getInfo().get("cleanPerference");
                    if (cleanPreVal != null) updatCeleanPerference(cleanPreVal.getAsInt());

                    // Counters and battery are refreshed on every status reply, whether or not the
                    // mode changed.
                    refreshStatus(cleanTime, battery, cleanSize, chargeStatus, workMode);

                    // The native layer is told the new work mode only when it differs from the
                    // last one recorded.
                    if (workMode != currentDeviceWorkStatus) {
                        NativeCaller.SetDeviceWorkStatus(workMode);
                    }
                    currentDeviceWorkStatus = workMode;
                    Log.i(TAG, "currentCleanStatus : " + currentDeviceWorkStatus + ", workMode : " + workMode + ", workStatus : " + workStatus + ", mCurrentModel : " + mCurrentModel);
                    // The per-mode UI switch runs once per change of workMode. A repeated status
                    // report with the same mode only refreshes the counters above.
                    // setWallOtherCleanMode is called after the switch on each such change.
                    // Where a mode has its own task (controls enabled or disabled, status, model,
                    // charge label) and also inline layout, the task is posted first.
                    if (workStatus != workMode) {
                        workStatus = workMode;
                        switch (workMode) {
                            case DEVICE_WORKMODE_IDLE:
                                doIdle();
                                break;
                            case DEVICE_WORKMODE_AUTO:
                                doAuto();
                                // After doAuto, so that in wall management (model 4) the wall
                                // layout stays.
                                RequestDispatcher.getInstance().handler.post(new AutoCleanTask(this));
                                break;
                            case DEVICE_WORKMODE_MANUAL:
                                // Remote control only changes the model; the screen layout is left
                                // as it was.
                                mCurrentModel = MODEL_MANUAL;
                                break;
                            case DEVICE_WORKMODE_AREA:
                                doArea();
                                break;
                            case DEVICE_WORKMODE_AUTO_PAUSE:
                                doAutoPause();
                                break;
                            case DEVICE_WORKMODE_GO_HOME:
                                // The UI for each mode is posted to the dispatcher's handler
                                // rather than applied here. While the robot returns, the charge
                                // button offers to cancel the return (CleanStatusTask and the
                                // GlobalGoHomeTask, BreakpointGoHomeTask and NavigationGoHomeTask of 10, 11 and 12).
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setGeneralCleanIdleView();
                                    }
                                });
                                RequestDispatcher.getInstance().handler.post(new CleanStatusTask(this));
                                break;
                            // Fixed-point cleaning: CleanStartUiTask runs first, then the mode
                            // buttons are shown and the clean button offers stop.
                            case DEVICE_WORKMODE_FIX_POINT:
                                RequestDispatcher.getInstance().handler.post(new CleanStartUiTask(this));
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCleanModeLayout();
                                        home_button_mode_point_tv.setText(R.string.clean_navigation);
                                        home_button_mode_area_tv.setText(R.string.wall);
                                        home_button_mode_point.setImageResource(R.mipmap.img_navigation);
                                        home_iv_clean.setImageResource(R.mipmap.stop_enable);
                                        home_tv_clean.setText(R.string.stop);
                                    }
                                });
                                break;
                            case DEVICE_WORKMODE_NAVIGATION:
                                doNavigation();
                                break;
                            case DEVICE_WORKMODE_AREA_PAUSE:
                                doAreaPause();
                                break;
                            case DEVICE_WORKMODE_NAVIGATION_PAUSE:
                                doNavigationPause();
                                break;
                            // During the general return to base, the clean button is dimmed to
                            // 0.35 and the area choice cannot be tapped.
                            case DEVICE_WORKMODE_GLOABLE_GO_HOME:
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        home_iv_clean.setClickable(false);
                                        home_iv_clean.setAlpha(0.35f);
                                        home_tv_clean.setAlpha(0.35f);
                                        home_iv_mode_area_choose.setClickable(false);
                                        home_tv_mode_area_choose.setClickable(false);
                                    }
                                });
                                RequestDispatcher.getInstance().handler.post(new GlobalGoHomeTask(this));
                                break;
                            // Breakpoint return: the mode, clean and charge images switch to their
                            // disabled variants and wall saving is blocked, before
                            // BreakpointGoHomeTask runs.
                            case DEVICE_WORKMODE_DUANDIAN_BACK:
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        home_button_mode_point.setImageResource(R.mipmap.img_navigation_dis);
                                        home_iv_mode_area_choose.setImageResource(R.mipmap.img_area_checked_disable);
                                        home_iv_clean.setImageResource(R.mipmap.start_dis);
                                        home_iv_charge.setImageResource(R.mipmap.charge_dis);
                                        home_iv_wall_save.setClickable(false);
                                        home_iv_wall_save.setImageResource(R.mipmap.wall_save_disable);
                                    }
                                });
                                RequestDispatcher.getInstance().handler.post(new BreakpointGoHomeTask(this));
                                break;
                            case DEVICE_WORKMODE_NAGIVATE_GO_HOME:
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setGeneralCleanIdleView();
                                    }
                                });
                                RequestDispatcher.getInstance().handler.post(new NavigationGoHomeTask(this));
                                break;
                            case DEVICE_WORKMODE_FIX_POINT_GO_HOME:
                                RequestDispatcher.getInstance().handler.post(new FixPointGoHomeTask(this));
                                break;
                            // Spot (screw) cleaning shows the mode buttons with the area image and
                            // a stop button.
                            case WORKMODE_SCREW_CLEAN:
                                RequestDispatcher.getInstance().handler.post(new PuntualCleanTask(this));
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCleanModeLayout();
                                        home_button_mode_point.setImageResource(R.mipmap.img_navigation);
                                        home_button_mode_area.setImageResource(R.mipmap.img_area);
                                        home_iv_clean.setImageResource(R.mipmap.stop_enable);
                                        home_tv_clean.setText(R.string.stop);
                                    }
                                });
                                break;
                            case WORKMODE_SCREW_CLEAN_GO_HOME:
                                RequestDispatcher.getInstance().handler.post(new ScrewGoHomeTask(this));
                                break;
                            case WORKMODE_CORNERS_CLEAN:
                                RequestDispatcher.getInstance().handler.post(new SetCornersModeTask(this));
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCleanModeLayout();
                                        home_button_mode_point_tv.setText(R.string.clean_navigation);
                                        home_button_mode_area_tv.setText(R.string.wall);
                                        home_button_mode_point.setImageResource(R.mipmap.img_navigation);
                                        home_iv_clean.setImageResource(R.mipmap.stop_enable);
                                        home_tv_clean.setText(R.string.stop);
                                    }
                                });
                                break;
                            case WORKMODE_CORNERS_CLEAN_GO_HOME:
                                RequestDispatcher.getInstance().handler.post(new CornersGoHomeTask(this));
                                break;
                            // Area cleaning hides the point and area mode buttons and shows stop;
                            // AreaCleanStartTask2 is queued ahead of this layout.
                            case WORKMODE_AREA_CLEAN:
                                RequestDispatcher.getInstance().handler.post(new AreaCleanStartTask2(this));
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        home_iv_charge.setImageResource(R.drawable.img_home_charge);
                                        home_tv_clean.setText(R.string.stop);
                                        showCleanModeLayout();
                                        home_iv_clean.setImageResource(R.mipmap.stop_enable);
                                        home_button_mode_point_tv.setVisibility(View.GONE);
                                        home_button_mode_point.setVisibility(View.GONE);
                                        home_button_mode_area_tv.setVisibility(View.GONE);
                                        home_button_mode_area.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            // Area pause keeps the back arrow in place of the menu and offers
                            // start again, with the area-edit label on the choice button.
                            case WORKMODE_AREA_CLEAN_PAUSE:
                                RequestDispatcher.getInstance().handler.post(new AreaCleanPausedTask(this));
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        home_ll_plan.setVisibility(View.VISIBLE);
                                        home_ll_vwall_plan.setVisibility(View.GONE);
                                        home_tv_clean.setText(R.string.start);
                                        home_tv_clean_mode.setText(R.string.area_clean);
                                        home_tv_mode_area_choose.setText(getString(R.string.area_clean_edit));

                                        home_ll_mode.setVisibility(View.VISIBLE);
                                        home_button_mode_point.setVisibility(View.GONE);
                                        home_button_mode_point_tv.setVisibility(View.GONE);
                                        home_button_mode_area.setVisibility(View.GONE);
                                        home_button_mode_area_tv.setVisibility(View.GONE);

                                        home_iv_charge.setImageResource(R.drawable.img_home_charge);

                                        home_iv_menu.setVisibility(View.GONE);
                                        home_iv_back.setVisibility(View.VISIBLE);
                                        home_iv_clean.setImageResource(R.mipmap.start_enable);
                                    }
                                });
                                break;
                            case WORKMODE_AREA_CLEAN_GO_HOME:
                                RequestDispatcher.getInstance().handler.post(new AreaCleanGoHomeTask(this));
                                break;
                            case WORKMODE_AREA_CLEAN_BROKEN:
                                RequestDispatcher.getInstance().handler.post(new AreaCleanBrokenTask(this));
                                break;
                            case WORKMODE_MOPPING_CLEAN:
                                RequestDispatcher.getInstance().handler.post(new MoppingStartTask(this));
                                /*拖扫模式*/
                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCurrentModel = MODEL_MOPPING_CLEAN;
                                        showCleanModeLayout();
                                        home_button_mode_point.setImageResource(R.mipmap.img_navigation);
                                        home_button_mode_area.setImageResource(R.mipmap.img_zone);

                                        home_iv_mode_area_choose.setImageResource(R.mipmap.img_area);
                                        home_iv_clean.setImageResource(R.mipmap.stop_enable);
                                        getGlobalMapData(TYPE_GLOBAL_MAP);

                                        mGlobalView.setStartDragListener(new MapSurfaceView.StartDragListener() {
                                            @Override
                                            public void startDrag() {
                                                setButtonEnable();
                                            }
                                        });

                                        mGlobalView.setStopDragListener(new MapSurfaceView.StopDragListener() {
                                            @Override
                                            public void stopDrag() {
                                                setButtonDisable(false);
                                            }
                                        });

                                        mGlobalView.clearNavigationPose();
                                        home_tv_clean_mode.setText(R.string.mopping_clean);
                                        home_button_mode_point_tv.setText(R.string.clean_navigation);
                                        home_button_mode_area_tv.setText(R.string.broder_clean);
                                        home_iv_clean.setImageResource(R.mipmap.stop_enable);
                                        home_tv_clean.setText(R.string.stop);
                                        home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                                        home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                                        home_tv_mode_area_choose.setText(getString(R.string.mopping_set));
                                    }
                                });

                                break;
                            case WORKMODE_MOPPING_PAUSE:
                                RequestDispatcher.getInstance().handler.post(new MoppingPausedTask(this));

                                RequestDispatcher.getInstance().handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        home_tv_clean_mode.setText(R.string.mopping_clean);
                                        home_button_mode_point.setVisibility(View.VISIBLE);
                                        home_button_mode_point_tv.setVisibility(View.VISIBLE);
                                        home_button_mode_area.setVisibility(View.VISIBLE);
                                        home_button_mode_area_tv.setVisibility(View.VISIBLE);
                                        home_tv_clean.setText(R.string.start);
                                        home_iv_clean.setImageResource(R.mipmap.start_enable);
                                    }
                                });
                                break;
                            case WORKMODE_MOPPING_GO_HOME:
                                RequestDispatcher.getInstance().handler.post(new MoppingGoHomeTask(this));
                                break;
                            case WORKMODE_MOPPING_BROKEN:
                                RequestDispatcher.getInstance().handler.post(new MoppingBrokenTask(this));
                                break;
                            default:
                                break;
                        }
                        setWallOtherCleanMode(workMode);
                    }
                }
                break;
            case 3004:
                // A failed fault reply resets code to -1, so the breakpoint branch in onClick no
                // longer sees 2106.
                if (rsp.getResult() == 0) {
                    int type = rsp.getInfo().get("type").getAsInt();
                    int faultCode = rsp.getInfo().get("faultCode").getAsInt();
                    Log.d(TAG, "type = " + type + " faultCode = " + faultCode + " , code =  , currentDeviceWorkStatus " + currentDeviceWorkStatus);

                    code = faultCode;
                    handleWarn(type, faultCode);
                } else {
                    code = -1;
                }
                break;
            case 3008:
                RequestDispatcher.getInstance().handler.post(new ChargeStatusTask(this));
                break;
            case 3009:
                RequestDispatcher.getInstance().handler.post(new SetFailedOnErrorTask(this));
                break;
            case 3010:
                if (rsp != null && rsp.getResult() == 0) {
                    RequestDispatcher.getInstance().handler.post(new AutoCleanResultTask(this));
                }
                break;
            case 3011:
                if (rsp != null && rsp.getResult() == 0) {
                }
                break;
            case 3013:
                if (rsp.getResult() == 0) {
                }
                break;
            case 3015:
                RequestDispatcher.getInstance().handler.post(new ResponseCheckTask(this));
                break;
            case MSG_DEVICE_CTRL_LOST:
                // The unlock reply marks the session as logged out and records the user id.
                lastUserId = SharedState.userId;
                Log.d(TAG, "DEVICE_CONTROL_UNLOCK");
                SharedState.deviceConnected = false;
                break;
            case 3022:
                if (rsp.getResult() == 0) {
                    ArrayList<Device> devs = BridgeService.devices;
                    // Finds the current device in BridgeService's list; when its default id is 0
                    // it is made the default device. The loop ends at the first id match.
                    for (Device d : devs) {
                        if (SharedState.currentDeviceId == d.getDevid()) {
                            if (d.getDefaultID() == 0) {
                                NativeCaller.UserSetDefaultOptdevice(SharedState.currentDeviceId);
                            }
                            break;
                        }
                    }
                    // When the stored newVersion flag is set, the upgrade message is queued and
                    // upgradePromptPending is cleared.
                    if (PrefsUtil.getInt2(ActivityHomeNew.this, "cleanRobot", "newVersion", 0) == 1) {
                        mhandler.sendEmptyMessage(MSG_DEVICE_UPGRADE_);
                        RobotApplication.upgradePromptPending = false;
                    }
                }
                break;
            case 3025:
            // Both parameter-setting replies share one result handler.
            case 3027:
                RequestDispatcher.getInstance().handler.post(new ParamsSettingResultRunnable(this));
                break;
            case 3031:
                // The area list has arrived, so the map poll is stopped before the list is parsed.
                cancelGetMapTimer();
                doParseAreaInfo();
                break;
            case 3032:
                dismissProgressDialog();
                RequestDispatcher.getInstance().handler.post(new DeleteRectResultTask(this));
                break;
            case 3035:
                if (rsp != null && rsp.getResult() == 0) {
                    RequestDispatcher.getInstance().handler.post(new ToggleQuietModeTask(this));
                } else {
                    RequestDispatcher.getInstance().handler.post(new SetFailedToastRunnable(this));
                }
                break;
            case 3038:
                // The wall list reply closes the progress dialog opened when wall management was
                // entered.
                dismissProgressDialog();
                doParseWallData();
                break;
            case 3039:
                doSaveWallData();
                break;
            case 3040:
                if (rsp != null && rsp.getResult() == 0) {
                }
                break;
            case 3041:
                RequestDispatcher.getInstance().handler.post(new CornersResultTask(this));
                break;
            case 3042:
                RequestDispatcher.getInstance().handler.post(new AutoModeResultTask(this));
                break;
            case 3043:
                RequestDispatcher.getInstance().handler.post(new PuntualResultTask(this));
                break;
            case 3044:
                RequestDispatcher.getInstance().handler.post(new CleanPreferenceResultTask(this));
                break;
            default:
                break;
        }
    }

    public void init() {
        home_rl_img_menu = (RelativeLayout) findViewById(R.id.home_rl_img_menu);
        home_iv_menu = (ImageView) findViewById(R.id.home_iv_menu);
        home_iv_back = (ImageView) findViewById(R.id.home_iv_back);
        home_tv_clean_mode = (TextView) findViewById(R.id.home_tv_clean_mode);
        home_rl_battery = (RelativeLayout) findViewById(R.id.home_rl_battery);
        home_gif_battery = (GifImageView) findViewById(R.id.home_gif_battery);
        home_img_battery = (ImageView) findViewById(R.id.home_img_battery);
        home_map = (FrameLayout) findViewById(R.id.home_map);
        home_tv_clean_area = (RobotTextView) findViewById(R.id.home_tv_clean_area);
        home_tv_clean_area_title = (RobotTextView) findViewById(R.id.home_tv_clean_area_title);
        home_tv_clean_time_title = (RobotTextView) findViewById(R.id.home_tv_clean_time_title);
        home_tv_clean_time = (RobotTextView) findViewById(R.id.home_tv_clean_time);

        home_iv_charge = (ImageView) findViewById(R.id.home_iv_charge);
        home_tv_charge = (TextView) findViewById(R.id.home_tv_charge);

        home_iv_clean = (ImageView) findViewById(R.id.home_iv_clean);
        home_tv_clean = (TextView) findViewById(R.id.home_tv_clean);
        home_iv_eco = (ImageView) findViewById(R.id.home_iv_eco);
        home_tv_eco = (TextView) findViewById(R.id.home_tv_eco);
        home_iv_more = (ImageView) findViewById(R.id.home_iv_more);
        home_tv_more = (TextView) findViewById(R.id.home_tv_more);
        home_iv_new_version = (ImageView) findViewById(R.id.home_iv_new_version);

        home_ll_mode = (LinearLayout) findViewById(R.id.home_ll_mode);
        home_button_mode_point = (ImageView) findViewById(R.id.home_button_mode_point);
        home_button_mode_area = (ImageView) findViewById(R.id.home_button_mode_area);
        home_button_mode_area_tv = (TextView) findViewById(R.id.home_button_mode_area_tv);
        home_iv_mode_area_choose = (ImageView) findViewById(R.id.home_iv_mode_area_choose);
        home_tv_mode_area_choose = (TextView) findViewById(R.id.home_tv_mode_area_choose);
        home_button_mode_point_tv = (TextView) findViewById(R.id.home_button_mode_point_tv);

        home_ll_plan = (LinearLayout) findViewById(R.id.home_ll_plan);
        home_ll_vwall_plan = (LinearLayout) findViewById(R.id.home_ll_vwall_plan);
        home_iv_wall_save = (ImageView) findViewById(R.id.home_iv_wall_save);
        home_iv_wall_add = (ImageView) findViewById(R.id.home_iv_wall_add);
        home_tv_wall_save = (TextView) findViewById(R.id.home_tv_wall_save);
        home_tv_wall_add = (TextView) findViewById(R.id.home_tv_wall_add);
        home_map_location_image = (ImageView) findViewById(R.id.home_map_location_image);
        mDisableView = findViewById(R.id.home_disable_view);
        // The warn bar views are bound separately, but within init, so onNetChange can use them.
        warnInit();
    }

    public void refreshActivity() {
        home_tv_charge.setText(R.string.charge);
        home_tv_clean.setText(R.string.start);
        // The eco label is reset to normal here; the eco icon keeps what setEcoModeUi last set.
        home_tv_eco.setText(R.string.normal);
        home_tv_clean_mode.setText(R.string.clean_auto);
        home_tv_more.setText(R.string.more);
        home_tv_clean_area_title.setText(R.string.cleaned_ara);
        home_tv_clean_time_title.setText(R.string.cleaned_time);
        home_tv_mode_area_choose.setText(R.string.area_clean);
        home_button_mode_point_tv.setText(R.string.clean_navigation);
        home_button_mode_area_tv.setText(R.string.wall);
        home_tv_wall_save.setText(R.string.save_);
        home_tv_wall_add.setText(R.string.add);
        home_rl_warn.setVisibility(View.GONE);
        workStatus = -1;
        // Each dialog is dismissed and nulled so the next show builds a new one; myDialog is
        // rebuilt lazily by the prompt methods.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (showTipsNetDialog != null) {
            showTipsNetDialog.dismiss();
            showTipsNetDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    private void warnInit() {
        home_rl_warn = (RelativeLayout) findViewById(R.id.home_rl_warn);
        home_tv_warn = (TextView) findViewById(R.id.home_tv_warn);
        btn_connect_again = (Button) findViewById(R.id.btn_connect_again);
        home_img_warn = (ImageView) findViewById(R.id.home_img_warn);
    }

    public synchronized void getGlobalMapData(int type) {
        // This always restarts polling. cancelGetMapTimer nulls both the timer and the task, so a
        // new Timer and MapDataPullTask are created on each call. A cancelled java.util.Timer
        // rejects new tasks, so the old one cannot be reused. The first pull runs at once, then
        // every 5 s for TYPE_NAVIGATION_LOAD_MAP and every 2 s for any other type.
        // The GL thread, the library's thread and the UI thread all start and stop the poll, so
        // this and cancelGetMapTimer hold the activity's lock.
        cancelGetMapTimer();
        if (mGetMapTimer == null) {
            mGetMapTimer = new Timer();
        }

        if (mTask == null) {
            mTask = new MapDataPullTask(this, type);
            if (type == TYPE_NAVIGATION_LOAD_MAP) {
                mGetMapTimer.schedule(mTask, 0, 5000);
            } else {
                mGetMapTimer.schedule(mTask, 0, 2000);
            }
        }
    }

    private void refreshStatus(int cleanTimeValue, int batteryValue, double cleanAreaValue, int isCharging, int workMode) {
        // The area passes through the double parameter unchanged, for example 25 stays 25.0.
        // CleanStatusUpdater applies all five values on the UI thread.
        runOnUiThread(new CleanStatusUpdater(this, cleanTimeValue, workMode, batteryValue, isCharging, cleanAreaValue));
    }

    private void updatCeleanPerference(int cleanPerference) {
        this.cleanPerference = cleanPerference;
        // The value is stored at once and applied to the eco control on the UI thread.
        runOnUiThread(new EcoModeUpdater(this, cleanPerference));
    }

    final void setButtonEnable() {
        // Enabling means full alpha plus this activity as click listener. Disabling in
        // setButtonDisable removes the listener, so taps on a dimmed control do nothing.
        home_iv_charge.setAlpha(1f);
        home_iv_charge.setOnClickListener(this);
        home_tv_charge.setAlpha(1f);

        home_iv_clean.setAlpha(1f);
        home_iv_clean.setOnClickListener(this);
        home_tv_clean.setAlpha(1);

        home_iv_eco.setAlpha(1);
        home_iv_eco.setOnClickListener(this);
        home_tv_eco.setAlpha(1);

        home_iv_more.setAlpha(1);
        home_iv_more.setOnClickListener(this);
        home_tv_more.setAlpha(1);

        home_iv_mode_area_choose.setAlpha(1);
        home_tv_mode_area_choose.setAlpha(1);
        home_iv_mode_area_choose.setOnClickListener(this);
        home_button_mode_area.setAlpha(1);
        home_button_mode_area_tv.setAlpha(1);
        home_button_mode_area.setOnClickListener(this);
        home_button_mode_point.setAlpha(1);
        home_button_mode_point_tv.setAlpha(1);
        home_button_mode_point.setOnClickListener(this);
    }

    final void setButtonDisable(boolean isSetRetryList) {
        // true is used in the offline state and leaves the charge button untouched; false dims it
        // too. The other six controls are always dimmed to 0.35.
        if (isSetRetryList) {

        } else {
            home_iv_charge.setAlpha(0.35f);
            home_iv_charge.setOnClickListener(null);
            home_tv_charge.setAlpha(0.35f);
        }

        home_iv_clean.setAlpha(0.35f);
        home_iv_clean.setOnClickListener(null);
        home_tv_clean.setAlpha(0.35f);

        home_iv_eco.setAlpha(0.35f);
        home_iv_eco.setOnClickListener(null);
        home_tv_eco.setAlpha(0.35f);

        home_iv_more.setAlpha(0.35f);
        home_iv_more.setOnClickListener(null);
        home_tv_more.setAlpha(0.35f);

        home_iv_mode_area_choose.setAlpha(0.35f);
        home_tv_mode_area_choose.setAlpha(0.35f);
        home_iv_mode_area_choose.setOnClickListener(null);
        home_button_mode_area.setAlpha(0.35f);
        home_button_mode_area_tv.setAlpha(0.35f);
        home_button_mode_area.setOnClickListener(null);
        home_button_mode_point.setAlpha(0.35f);
        home_button_mode_point_tv.setAlpha(0.35f);
        home_button_mode_point.setOnClickListener(null);
    }

    final void setCleanPreference(int modeType, int isRepeat) {
        Log.d(TAG, "invoke SetCleanPreference " + "type = " + modeType + "  value= " + isRepeat + " mEcoMode = " +
                mEcoMode + " mRepeatClean = " + mRepeatClean + " did = " + SharedState.userId);
        // Requests are built the same way throughout: take the list from resetPendingParams,
        // append string parameters in order, then send with the request code. Here 3044 carries
        // the mode type and the repeat flag, and CleanPreferenceResultTask handles the reply.
        ArrayList msgPack = RequestDispatcher.getInstance().resetPendingParams();
        msgPack.add("" + modeType);
        msgPack.add("" + isRepeat);
        RequestDispatcher.getInstance().sendRequest(ActivityHomeNew.this, 3044, msgPack);
    }

    final void setEcoModeUi(final int ecoMode) {
        Log.d(TAG, "setEcoMode ecoMode = " + ecoMode);


        if (ecoMode == 1) {
            home_iv_eco.setImageResource(R.mipmap.normal_enable);
            home_tv_eco.setText(R.string.normal);
        } else if (ecoMode == 0) {
            home_iv_eco.setImageResource(R.mipmap.powerful);
            home_tv_eco.setText(R.string.powerful);
        } else {
            home_tv_eco.setText(R.string.eco);
            home_iv_eco.setImageResource(R.mipmap.eco_enable);
        }
    }

    final void startGifAnimation(String gifName) {
        // The previous GifDrawable is recycled before a new one is made, which frees its native
        // frame buffer.
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        try {
            gifFromAssets = new GifDrawable(getAssets(), gifName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        preGifName = gifName;
        home_gif_battery.setImageDrawable(gifFromAssets);
        // The animation plays ten loops and then stops on its last frame.
        gifFromAssets.setLoopCount(DEFAULT_GIF_LOOP_COUNT);
        gifFromAssets.start();
    }

    // 按地图命令类型把数据交给地图控件
    final void ParseCMDMsg(int cmd, byte[] bytes, MapSurfaceView view) {
        Log.d(TAG, "ParseCMDMsg: ActivityHome    cmd = " + cmd + "   , bytes.length = " + bytes.length);
        switch (cmd) {
            case 4001:
                Log.e(TAG, "mapHead.mapData UpdateGlobalMap currentDeviceWorkStatus = " + currentDeviceWorkStatus
                        + " bytes length = " + bytes.length);
                // A full map ends the poll. Auto model then asks for the walls and area model for
                // the area list, while navigation model only closes its progress dialog.
                cancelGetMapTimer();
                if (mCurrentModel == MODEL_AUTO_CLEAN) {
                    NativeCaller.DeviceGetVirwallData();
                } else if (mCurrentModel == MODEL_AREA_CLEAN) {
                    mIsMapInit = true;
                    NativeCaller.DeviceGetAreaCleanInfo();
                } else if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
                    dismissProgressDialog();
                }
                // In area model the save and add buttons of the editor are made active again once
                // the map exists.
                if (mCurrentModel == MODEL_AREA_CLEAN) {
                    home_ll_vwall_plan.setAlpha(1.0f);
                    home_iv_wall_save.setOnClickListener(this);
                    home_iv_wall_add.setOnClickListener(this);
                }
                view.setMapDataParseListener(new MapCallbackListener(this));
                Log.d(TAG, "ParseCMDMsg:   UpdateGlobalMap  更新全图");
                view.updateGlobalMap(bytes);
                cacheGlobal = bytes;
                break;
            case 4002:
                if (view.isMapInitialized()) {
                    cancelGetMapTimer();
                    byte[] data;
                    try {
                        // The payload is zlib-compressed. An OutOfMemoryError during decompression
                        // drops this frame instead of crashing.
                        data = ZlibUtils.decompress(bytes);
                    } catch (OutOfMemoryError e) {
                        break;
                    }
                    view.mRenderer.updateLocalMap(data);
                    view.requestRender();
                    break;
                }
                Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_LIDAR_DATA IsMapInitialized is false");
                break;
            case 4003:
                if (view.isMapInitialized()) {
                    // The payload is read as native-order floats from the start of a direct
                    // buffer: x, y, then a third value, and the three go to the position layer.
                    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
                    ((Buffer) buffer.put(bytes)).position(0);
                    float[] pose = {buffer.getFloat(), buffer.getFloat(), buffer.getFloat()};
                    CommonRenderer renderer = view.mRenderer;
                    renderer.renderLock.lock();
                    // Map units are pose times mapRatio divided by resolution; for example x 1.5
                    // with resolution 0.05 gives 30 times mapRatio. The render lock is held so
                    // that the renderer never reads the pose half written.
                    CommonRenderer.robotPose[0] = pose[0] * MapSurfaceView.mapRatio / renderer.resolution;
                    CommonRenderer.robotPose[1] = pose[1] * MapSurfaceView.mapRatio / renderer.resolution;
                    renderer.positionLayer.setPosition(pose);
                    renderer.renderLock.unlock();
                    view.requestRender();
                    break;
                }
                Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_POSITION_DATA IsMapInitialized is false");
                break;
            case 4005:
                if (view.isMapInitialized()) {
                    cancelGetMapTimer();
                    view.updateNavigationPose(bytes);
                }
                break;
            case 4006:
                if (view.isMapInitialized()) {
                    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
                    ((Buffer) buffer.put(bytes)).position(0);
                    FloatBuffer floatBuffer = buffer.asFloatBuffer();
                    // Every four bytes form one float of the history path; a 24-byte payload gives
                    // six floats.
                    float[] history = new float[floatBuffer.capacity()];
                    floatBuffer.get(history);
                    CommonRenderer renderer = view.mRenderer;
                    renderer.renderLock.lock();
                    renderer.gridLayer.setHistoryPath(history);
                    renderer.renderLock.unlock();
                    view.requestRender();
                    break;
                }
                Log.d(TAG, "ParseCMDMsg: DEVICE_MAP_ROBOT_HISTORY IsMapInitialized is false");
                break;
            case 4007:
                cancelGetMapTimer();
                Log.d(TAG, "ParseCMDMsg: startGetMap DEVICE_MAP_RESET TYPE_GLOBAL_MAP");
                // A map reset resets the view and restarts polling. Navigation and area models
                // reset with false and use the 5 s navigation load; other models reset with true
                // and poll the global map.
                if (mCurrentModel != MODEL_NAVIGATION_CLEAN && mCurrentModel != MODEL_AREA_CLEAN) {
                    view.resetMap(true);
                    getGlobalMapData(TYPE_GLOBAL_MAP);
                    break;
                }
                view.resetMap(false);
                getGlobalMapData(TYPE_NAVIGATION_LOAD_MAP);
                break;
            case 4008:
                if (view.isMapInitialized()) {
                    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
                    ((Buffer) buffer.put(bytes)).position(0);
                    // Four floats, the start x and y and then the end x and y, add one covered
                    // segment.
                    float[] start = {buffer.getFloat(), buffer.getFloat()};
                    float[] end = {buffer.getFloat(), buffer.getFloat()};
                    CommonRenderer renderer = view.mRenderer;
                    renderer.renderLock.lock();
                    renderer.gridLayer.addCoverPath(start, end);
                    renderer.renderLock.unlock();
                    view.requestRender();
                    break;
                }
                Log.d(TAG, "ParseCMDMsg: DEVICE_COVER_PATH IsMapInitialized is false");
                break;
            case 4009:
                cancelGetMapTimer();
                if (view.isMapInitialized()) {
                    // A payload whose MD5 equals the last one applied is skipped, so an unchanged
                    // history map is not decompressed and uploaded again.
                    String md5 = Md5Util.md5(bytes);
                    if (TextUtils.equals(md5, view.historyMd5)) {
                        RobotLog.debug(MapSurfaceView.TAG, "updateHisttoryCoverMap has the same data Md5");
                        break;
                    }
                    view.historyMd5 = md5;
                    RobotLog.debug(MapSurfaceView.TAG, "updateHisttoryCoverMap mapData.length =  " + bytes.length);
                    byte[] data;
                    try {
                        data = ZlibUtils.decompress(bytes);
                    } catch (OutOfMemoryError e) {
                        RobotLog.warn(MapSurfaceView.TAG, "updateHisttoryCoverMap mapData.length =  OutOfMemoryError");
                        break;
                    }
                    if (data != null) {
                        RobotLog.debug(MapSurfaceView.TAG, "updateHisttoryCoverMap bytes.length =  " + data.length);
                    }
                    // CoverMapHead splits the decompressed bytes into size, bounds, resolution and
                    // grid data. The grid is applied only when mapData is present, under the
                    // render lock.
                    CoverMapHead head = new CoverMapHead(data);
                    if (head.mapData != null) {
                        RobotLog.debug(MapSurfaceView.TAG, "updateHisttoryCoverMap  is not null");
                        CommonRenderer renderer = view.mRenderer;
                        int width = head.width;
                        int height = head.height;
                        float minX = head.minX;
                        float minY = head.minY;
                        float maxX = head.maxX;
                        float maxY = head.maxY;
                        float resolution = head.resolution;
                        byte[] mapData = head.mapData;
                        renderer.renderLock.lock();
                        renderer.gridLayer.updateCoverMap(width, height, minX, minY, maxX, maxY, resolution, mapData);
                        renderer.renderLock.unlock();
                    }
                    view.getGlobalVisibleRect(new Rect());
                    view.requestRender();
                    break;
                }
                Log.d(TAG, "ParseCMDMsg: DEVICE_ROBOT_HISTORY_EXT IsMapInitialized is false");
                break;
            case 4010:
                if (view.isMapInitialized()) {
                    cancelGetMapTimer();
                    byte[] data;
                    try {
                        RobotLog.debug(MapSurfaceView.TAG, "updateLocalMapExt: localData = " + bytes.length);
                        data = ZlibUtils.decompress(bytes);
                    } catch (OutOfMemoryError e) {
                        break;
                    }
                    LocalMapData localData = new LocalMapData(data);
                    // Only the grid part of the extended local map goes to the renderer.
                    if (localData.mapData != null) {
                        view.mRenderer.updateLocalMap(localData.mapData);
                    }
                    view.requestRender();
                    break;
                }
                Log.d(TAG, "ParseCMDMsg: DEVICE_LOCAL_DATA_EXT IsMapInitialized is false");
                break;
            case 4011:
                if (view.isMapInitialized()) {
                    cancelGetMapTimer();
                    view.updateCoverPathExt(bytes);
                    break;
                }
                Log.d(TAG, "ParseCMDMsg: DEVICE_COVER_PATH_EXT IsMapInitialized is false");
                break;
            case 4012:
                if (view.isMapInitialized()) {
                    // The charge position is applied and kept as cacheCharge only after the map is
                    // initialized.
                    view.updateChargePosition(bytes);
                    cacheCharge = bytes;
                }
                break;
            case 4013:
                Log.e(TAG, "ParseCMDMsg: DEVICE_MAP_NAVIGATION_POSE  bytes " + Arrays.toString(bytes)
                        + "  ,view.IsMapInitialized()  " + view.isMapInitialized());
                cancelGetMapTimer();
                if (view.isMapInitialized()) {
                    view.updateNavigationPose(bytes);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for control of the robot; reply 3015 goes to ResponseCheckTask, which asks again on
     * failure.
     */
    private void ctrlDevice() {
        NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
    }

    private void handleWarn(int type, int faultCode) {
        RequestDispatcher.getInstance().handler.post(new FaultWarnUpdater(this, faultCode, type));
    }

    final void startClean() {
        Log.d(TAG, "startClean  MODEL_AUTO_CLEAN =" + mCurrentModel + " , currentCleanModel = " + currentAutoCleanStatus);
        // Each model has its own request code and the first parameter selects the action: "1"
        // start, "2" pause, "0" stop (see pauseClean and stopClean).
        if (mCurrentModel == MODEL_AUTO_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("1");
            RequestDispatcher.getInstance().sendRequest(this, 3010, list);
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            // SaveWallStsrt sends the area list and returns how many areas there are. With none a
            // toast is shown; otherwise area clean starts 500 ms after the list was sent.
            if (SaveWallStsrt() == 0) {
                ToastUtil.getInstance().showToast(getString(R.string.area_at_least));
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                List list = RequestDispatcher.getInstance().resetPendingParams();
                list.add("1");
                RequestDispatcher.getInstance().sendRequest(this, 3009, list);
            }
        } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("1");
            RequestDispatcher.getInstance().sendRequest(this, 3043, list);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("1");
            RequestDispatcher.getInstance().sendRequest(this, 3042, list);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("1");
            RequestDispatcher.getInstance().sendRequest(this, 3041, list);
        } else if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            // Navigation sends 3011 with the target x and y. Without a map view, zeros are sent. A
            // null pose, or one equal to 1100 on both axes, is refused with the toast_set_point
            // message. After the request, PullCleanRealMapData is called with 4.
            if (mGlobalView == null) {
                list.add("1");
                list.add("0");
                list.add("0");
            } else {
                float[] f = mGlobalView.getSettingNavigationPose();
                if (f == null || f[0] == 1100.0F && f[1] == 1100.0F) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_set_point));
                    return;
                }
                Log.e(TAG, "startClean: MODEL_NAVIGATION_CLEAN    f[0]= " + f[0] + " ,f[1]" + f[1]);
                list.add("1");
                list.add("" + f[0]);
                list.add("" + f[1]);
            }
            RequestDispatcher.getInstance().sendRequest(this, 3011, list);
            NativeCaller.PullCleanRealMapData(4);
        } else if (mCurrentModel == MODEL_POINT_CLEAN) {
            Log.d(TAG, "startClean  DEVICE_POINT_CLEAN ------------------");
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("1");
            RequestDispatcher.getInstance().sendRequest(this, 3013, list);
        }
    }

    private void pauseClean() {
        Log.d(TAG, "全屋清扫  currentCleanModel = " + currentAutoCleanStatus);
        // Only navigation, area, mopping and auto models have a pause request; in other models
        // this sends nothing. onClick reaches here only for auto, navigation and mopping.
        if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            if (mGlobalView == null) {
                list.add("2");
                list.add("0");
                list.add("0");
            } else {
                float[] f = mGlobalView.getSettingNavigationPose();
                if (f == null || f[0] == 1100.0F && f[1] == 1100.0F) {
                    ToastUtil.getInstance().showToast(getString(R.string.toast_set_point));
                    return;
                }
                Log.e(TAG, "暂停清扫: MODEL_NAVIGATION_CLEAN    f[0]=  ,f[1]");
                list.add("2");
                list.add("" + f[0]);
                list.add("" + f[1]);
            }
            RequestDispatcher.getInstance().sendRequest(this, 3011, list);
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("2");
            RequestDispatcher.getInstance().sendRequest(this, 3009, list);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("2");
            RequestDispatcher.getInstance().sendRequest(this, 3042, list);
        } else if (mCurrentModel == MODEL_AUTO_CLEAN) {
            isClickStart = false;
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("2");
            RequestDispatcher.getInstance().sendRequest(this, 3010, list);
        }
    }

    public void stopClean() {
        isClickStart = false;
        Log.d(TAG, "全屋清扫  stopClean ------------------mCurrentModel =" + mCurrentModel
                + " , currentCleanModel = " + currentAutoCleanStatus);
        // One stop request per model: 3010 auto, 3011 navigation (with zero coordinates), 3009
        // area, 3043 spot, 3042 mopping, 3041 edge, 3013 fixed point. Wall and manual models send
        // nothing.
        if (mCurrentModel == MODEL_AUTO_CLEAN) {
            currentAutoCleanStatus = MODEL_AUTO_CLEAN_STOP;
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("0");
            RequestDispatcher.getInstance().sendRequest(this, 3010, list);
        } else if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            Log.d(TAG, "指哪扫哪  stopClean ------------------ currentCleanModel = " + currentAutoCleanStatus);
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("0");
            list.add("0");
            list.add("0");
            RequestDispatcher.getInstance().sendRequest(this, 3011, list);
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("0");
            RequestDispatcher.getInstance().sendRequest(this, 3009, list);
        } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("0");
            RequestDispatcher.getInstance().sendRequest(this, 3043, list);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("0");
            RequestDispatcher.getInstance().sendRequest(this, 3042, list);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("0");
            RequestDispatcher.getInstance().sendRequest(this, 3041, list);
        } else if (mCurrentModel == MODEL_POINT_CLEAN) {
            Log.d(TAG, "定点清扫  stopClean ------------------");
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("0");
            RequestDispatcher.getInstance().sendRequest(this, 3013, list);
        }
    }

    private void doClickNavigation() {
        // Navigation can be chosen only when areaCleanFlag is 1. The posted block resets to the
        // idle view, which sets the auto model, and then sets navigation again, so navigation is
        // the value that remains.
        if (areaCleanFlag == 1) {
            RequestDispatcher.getInstance().handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setGeneralCleanIdleView();
                    mCurrentModel = MODEL_NAVIGATION_CLEAN;
                    mGlobalView.applyCleanMode(MODEL_NAVIGATION_CLEAN, true);
                    home_iv_clean.setImageResource(R.mipmap.start_enable);
                    home_tv_clean.setText(R.string.start);
                }
            }, 0);
            // stopClean runs before the model is set, so it stops the mode being left; statuses 1,
            // 4, 7, 9, 10 and 11 are the ones that get a stop.
            if (currentDeviceWorkStatus == 1 || currentDeviceWorkStatus == 4 || currentDeviceWorkStatus == 7 || currentDeviceWorkStatus == 9 || currentDeviceWorkStatus == 10 || currentDeviceWorkStatus == 11) {
                stopClean();
            }
            mCurrentModel = MODEL_NAVIGATION_CLEAN;

            cancelGetMapTimer();
            getGlobalMapData(TYPE_NAVIGATION_LOAD_MAP);
            Log.e(TAG, "onClick: 指哪扫哪  load 全图");
            if (mhandler != null) {
                // If no map reply closes the progress dialog, the timeout message arrives after 6
                // s.
                mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, 6000);
            }
            showProgressDialog();
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.clean_complete));
        }
    }

    private void doClickArea() {

        if (areaCleanFlag == 1) {
            // stopClean runs before the model switch, so it sends the stop command of the mode
            // being left. The statuses checked include 30 and 31, the area clean and area pause
            // modes.
            if (currentDeviceWorkStatus == 1 || currentDeviceWorkStatus == 4 || currentDeviceWorkStatus == 7 || currentDeviceWorkStatus == 9 || currentDeviceWorkStatus == 30 || currentDeviceWorkStatus == 31) {
                stopClean();
            }
            mCurrentModel = MODEL_AREA_CLEAN;
            mIsClickArea = true;
            workStatus = -1;
            cancelGetMapTimer();
            getGlobalMapData(TYPE_NAVIGATION_LOAD_MAP);
            showProgressDialog();
            // The editor's add button shows the area image, matching the area shapes it will add.
            home_iv_wall_add.setImageResource(R.mipmap.img_area);
        } else {
            ToastUtil.getInstance().showToast(getString(R.string.clean_complete_area));
        }
    }

    final void clickAreaChangeToIdle() {
        runOnUiThread(new AreaModeSetup(this));
    }

    private void doClickBack() {

        // Back from the idle auto view opens the menu screen. Navigation, mopping, edge, spot and
        // other models ask before leaving with prompts 5, 2, 3 and 4, and the wall and area
        // editors are handled below.
        if (mCurrentModel == MODEL_AUTO_CLEAN) {
            startActivity(new Intent(ActivityHomeNew.this, ActivityHomeNewMenu.class));
        } else if (mCurrentModel == MODEL_NAVIGATION_CLEAN) {
            showPromptDialog(5);
        } else if (mCurrentModel == MODEL_VWALL_CLEAN) {
            // Unsaved walls lead to the save dialog, unless the map view's event mode is 1, in
            // which case nothing happens. Without walls the editor closes at once and auto
            // cleaning resumes if it was running when the editor opened.
            if (mGlobalView != null && mGlobalView.hasActiveWall()) {
                if (mGlobalView.getEventMode() != 1) {
                    showIsSaveWallDialog();
                }
            } else {
                if (lastWorkMode == DEVICE_WORKMODE_AUTO) {
                    NativeCaller.DeviceAutoClean(SharedState.currentDeviceId, 1);
                }
                mCurrentModel = MODEL_AUTO_CLEAN;
                if (mGlobalView != null) {
                    mGlobalView.applyCleanMode(mCurrentModel, false);
                }
                home_tv_clean_mode.setText(R.string.clean_auto);
                home_ll_mode.setVisibility(View.VISIBLE);
                home_iv_menu.setVisibility(View.VISIBLE);
                home_iv_back.setVisibility(View.GONE);
                home_ll_plan.setVisibility(View.VISIBLE);
                home_ll_vwall_plan.setVisibility(View.GONE);
            }
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            // Inside the area editor this behaves like the wall branch; outside it, prompt 6 asks
            // before leaving area model.
            if (home_ll_vwall_plan.getVisibility() == View.VISIBLE) {
                if (mGlobalView.hasActiveWall()) {//虚拟墙是否有编辑
                    if (mGlobalView.getEventMode() != 1) {
                        showIsSaveWallDialog();
                    }
                } else {
                    /*
                     * 直接退出区域清扫编辑模式
                     * */
                    mGlobalView.applyCleanMode(mCurrentModel, false);
                    home_tv_clean_mode.setText(R.string.area_clean);
                    home_ll_mode.setVisibility(View.VISIBLE);
                    doAreaShowOnly(false);
                    home_iv_menu.setVisibility(View.GONE);
                    home_iv_back.setVisibility(View.VISIBLE);
                    home_ll_plan.setVisibility(View.VISIBLE);
                    home_ll_vwall_plan.setVisibility(View.GONE);
                    home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                    home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                    home_tv_mode_area_choose.setText(getString(R.string.area_clean_edit));
                }
            } else {
                showPromptDialog(6);
            }
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            showPromptDialog(2);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
            showPromptDialog(3);
        } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
            showPromptDialog(4);
        } else {
            showPromptDialog(5);
        }
    }

    /**
     * The dialog is built once and reused, and type is not used. requestWindowFeature must come
     * before setContentView.
     */
    final void showTipsNet(int type) {
        if (showTipsNetDialog == null) {
            showTipsNetDialog = new Dialog(this);
            showTipsNetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            showTipsNetDialog.setContentView(R.layout.dialog_warn_device_ctrl);
            showTipsNetDialog.setCanceledOnTouchOutside(false);
            RobotTextView textView = (RobotTextView) showTipsNetDialog.findViewById(R.id.dialog_cp_tv_msg);
            textView.setText(getResources().getString(R.string.sure_refresh_map));
            Button btn_sure = (Button) showTipsNetDialog.findViewById(R.id.dialog_cp_btn_sure);
            Button btn_cancel = (Button) showTipsNetDialog.findViewById(R.id.dialog_cp_btn_cancel);

            btn_sure.setOnClickListener(new NetTipsRetryListener(this));
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showTipsNetDialog != null) {
                        showTipsNetDialog.dismiss();
                    }
                }
            });
        }

        showTipsNetDialog.show();
    }

    final void showPromptDialog(int type) {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        // The wurao text is set first and then replaced for types 1 to 7; any other type keeps it.
        // ModeChangeClickListener receives the same type when OK is pressed.
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.warn_device_wurao));
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        if (type == 1) {
            if (TextUtils.equals(home_tv_charge.getText().toString(), getString(R.string.charge))) {
                myDialog.setMessage(getResources().getString(R.string.dialog_charge));
            } else {
                myDialog.setMessage(getResources().getString(R.string.dialog_charge_canlce));
            }
        } else if (type == 2) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_mopping));
        } else if (type == 3) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_corners));
        } else if (type == 4) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_puntual));
        } else if (type == 5) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_nav));
        } else if (type == 6) {
            myDialog.setMessage(getResources().getString(R.string.dialog_exit_mode_area));
        } else if (type == 7) {
            myDialog.setMessage(getResources().getString(R.string.dialog_clean_twice));
        }

        myDialog.setCancelButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOkButton(getResources().getString(R.string.ensure), new ModeChangeClickListener(this, type));
        myDialog.show();
    }

    private void showMorePopWindow() {
        moreWindow = new MorePopWindow(this, itemsOnClick);
        wuraoEnable = PrefsUtil.getInt2(ActivityHomeNew.this, "cleanRobot", "wuraoEnable", 1);
        voiceMode = PrefsUtil.getInt2(ActivityHomeNew.this, "cleanRobot", "voiceMode", 1);
        twiceEnable = PrefsUtil.getInt2(ActivityHomeNew.this, "cleanRobot", "repeatClean", 0);
        if (wuraoEnable == 1) {
            moreWindow.quietIcon.setImageResource(R.mipmap.quiet_enable);
        } else {
            moreWindow.quietIcon.setImageResource(R.mipmap.quiet_disable);
        }
        if (voiceMode == 1) {
            moreWindow.voiceButton.setImageResource(R.drawable.icon_switch_enable);
        } else {
            moreWindow.voiceButton.setImageResource(R.drawable.icon_switch_disable);
        }
        // The twice-clean state shown comes from the robot's repeatClean, not from the preference
        // read above.
        twiceEnable = repeatClean;
        if (repeatClean == 0) {
            moreWindow.twiceIcon.setImageResource(R.drawable.icon_more_twice);
        } else {
            moreWindow.twiceIcon.setImageResource(R.drawable.icon_more_twice_enable);
        }
        if (PrefsUtil.getInt2(ActivityHomeNew.this, "cleanRobot", "newVersion", 0) == 1) {
            moreWindow.newVersionIcon.setVisibility(View.VISIBLE);
        } else {
            moreWindow.newVersionIcon.setVisibility(View.GONE);
        }

        int[] location = new int[2];
        findViewById(R.id.home_rl_more).getLocationOnScreen(location);

        for (int i = 0; i < 2; i++) {
            Log.d(TAG, "location = " + location[i]);
        }
        // x is half the anchor's screen x minus 50 px scaled from a 1080 px wide screen; with a
        // 1080 px screen and anchor x 600 that is 300 - 50 = 250. y is the anchor's y minus the
        // popup height minus 5 px scaled from a 1920 px tall screen.
        moreWindow.showAtLocation((View) findViewById(R.id.home_rl_more),
                Gravity.NO_GRAVITY, location[0] / 2 - Math.round(50.0F * LanguageHelper.getScreenWidth(ActivityHomeNew.this) / 1080.0F),
                location[1] - moreWindow.getHeight() - Math.round(5.0F * LanguageHelper.getScreenHeight(ActivityHomeNew.this) / 1920.0F));
    }

    private void showCleanPreferencePopWindow() {
        cleanPreferencePopupWindow = new PreferencePopWindow(this, itemsOnClick);
        int[] location = new int[2];
        findViewById(R.id.home_rl_more).getLocationOnScreen(location);

        for (int i = 0; i < 2; i++) {
            Log.d(TAG, "location = " + location[i]);
        }
        // Placed exactly like the more popup, above the same anchor view.
        cleanPreferencePopupWindow.showAtLocation((View) findViewById(R.id.home_rl_more),
                Gravity.NO_GRAVITY, location[0] / 2 - Math.round(50.0F * LanguageHelper.getScreenWidth(ActivityHomeNew.this) / 1080.0F), location[1] - cleanPreferencePopupWindow.getHeight()
                        - Math.round(5.0F * LanguageHelper.getScreenHeight(ActivityHomeNew.this)
                        / 1920.0F));
    }

    private void initData() {
        Observable.create(new MapMessageDrainTask(this)).subscribeOn(Schedulers.io()).subscribe();
    }

    final void setQuietHours() {
        Log.e(TAG, "setQuietHours: wuraoEnable" + wuraoEnable);
        // When quiet hours are on, request 3035 with "0" turns them off directly. When they are
        // off, a dialog asks first and its OK button goes through ConfirmSendClickListener.
        if (wuraoEnable == 1) {
            List list = RequestDispatcher.getInstance().resetPendingParams();
            list.add("0");
            RequestDispatcher.getInstance().sendRequest(this, 3035, list);
        } else {
            showDialogWurao();
        }
    }

    final void setVoiceStatus() {
        List list = RequestDispatcher.getInstance().resetPendingParams();
        // Parameter 3 is the voice setting, and the value sent is the opposite of the current
        // voiceMode, so voiceMode 1 sends 0.
        list.add("3");
        if (voiceMode == 1) {
            list.add("0");
        } else {
            list.add("1");
        }
        RequestDispatcher.getInstance().sendRequest(this, 3027, list);
    }

    private void showDialogWurao() {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.warn_device_wurao));
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new QuietDisableClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new ConfirmSendClickListener(this));
        myDialog.show();
    }

    final void showDialogUpdateDevice() {
        // A dialog of its own: the cancel button it may hide and the back key it blocks must not
        // stay on the dialog the other prompts share.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = new MessageDialog(this);
        int forceUpgrade = PrefsUtil.getInt2(this, "cleanRobot", "forceUpgrade", 0);
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.has_new_dev_version));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogDismissClickListener(this));
        // forceUpgrade 1 hides the cancel button. disableCancel is applied either way, so the
        // dialog can only be closed with its buttons.
        if (forceUpgrade == 1) {
            myDialog.hideCancelButton();
        }
        myDialog.disableCancel();
        myDialog.setOkButton(getResources().getString(R.string.ensure), new DeviceUpgradeClickListener(this, forceUpgrade));
        myDialog.show();
    }

    private void showDialogUpdateApp() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = new MessageDialog(this);
        // Only OK remains, and disableCancel blocks dismissal by other means.
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.has_new_version));
        myDialog.hideCancelButton();
        myDialog.disableCancel();
        myDialog.setOkButton(getResources().getString(R.string.ensure), new UpdateAppConfirmListener(this));
        myDialog.show();
    }

    private void showResetDialog() {
        if (resetdialog == null) {
            resetdialog = new Dialog(this);
            resetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            resetdialog.setContentView(R.layout.warn_reset_device);
            // Unlike the other dialogs, this one closes on an outside touch.
            resetdialog.setCanceledOnTouchOutside(true);
            TextView textView = (TextView) resetdialog.findViewById(R.id.dialog_cp_tv_msg);
            textView.setText(getResources().getText(R.string.sure_stop_task));

            Button btn_cancel = (Button) resetdialog.findViewById(R.id.dialog_cp_btn_cancel);
            Button btn_sure = (Button) resetdialog.findViewById(R.id.dialog_cp_btn_sure);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resetdialog != null) {
                        resetdialog.dismiss();
                    }
                }
            });
            btn_sure.setOnClickListener(new ResetConfirmClickListener(this));
        }

        resetdialog.show();
    }

    private void showIsSaveWallDialog() {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        // The message follows the model: wall changes in the wall editor, area changes otherwise.
        // Discard goes through AutoCleanClickListener; save closes the dialog and calls SaveWall.
        if (mCurrentModel == MODEL_VWALL_CLEAN) {
            myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.wall_change_is_save));
        } else {
            myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getResources().getString(R.string.area_change_is_save));
        }
        myDialog.setMessageColor(getResources().getColor(R.color.color_plan_text_black));
        myDialog.setCancelButton(getResources().getString(R.string.discard), new AutoCleanClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.save_), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                SaveWall();
            }
        });
        myDialog.show();
    }

    final void showProgressDialog() {
        // Showing and dismissing are both posted to the same handler, so a show followed by a
        // dismiss run in that order. The dialog is built only when none exists, and is not shown
        // twice.
        RequestDispatcher.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new Dialog(ActivityHomeNew.this);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.dialog_net_progress);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    final void dismissProgressDialog() {
        RequestDispatcher.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Nulling the field makes the next showProgressDialog build a fresh dialog.
                progressDialog = null;
            }
        });
    }

    final void SaveWall() {
        if (mGlobalView != null) {
            // Each float[] holds id at [0], type at [1], point count at [2], then count x/y pairs
            // from [3]. A null vector returns without any feedback; an empty one posts
            // MinimumAreaWarningTask.
            Vector<float[]> virData = mGlobalView.getSettingVWallData();
            if (virData == null) {
                return;
            }
            isDeleteRect = false;
            saveFlag = false;
            if (virData.size() > 0) {
                showProgressDialog();
                if (mhandler != null) {
                    mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_TIME_OUT, TIME_OUT);
                }
                int[] type = new int[virData.size()];
                int[] id = new int[virData.size()];
                int[] pointCount = new int[virData.size()];
                int points = 0;
                for (int i = 0; i < virData.size(); i++) {
                    points += (int) virData.get(i)[2];
                    Log.e(TAG, "startClean: Area  pointCount  =" + (int) virData.get(i)[2]);
                }
                // All shapes' points are packed into one array: with two shapes of 4 and 2 points,
                // f has 12 floats; the first shape copies indexes 3 to 10 and the second indexes 3
                // to 6.
                float[] f = new float[points * 2];
                Log.e(TAG, "startClean: Area  pointCount  =" + (points));
                int count = 0;
                for (int i = 0; i < virData.size(); i++) {
                    id[i] = (int) virData.get(i)[0];
                    type[i] = (int) virData.get(i)[1];
                    pointCount[i] = (int) virData.get(i)[2];
                    Log.e(TAG, "startClean: Area  MODEL_VWALL_CLEAN  id =" + id[i] + " ,----type= " + type[i] + " ,----number= " + pointCount[i] + " ,---- size = " + virData.size());
                    Log.d(TAG, "SaveWall: " + Arrays.toString(virData.get(i)));
                    for (int j = 0; j < pointCount[i] * 2; j++) {
                        f[count] = virData.get(i)[j + 3];
                        count++;
                    }
                }
                Log.e(TAG, "SaveWall: startClean UserGetSettingVWallData ---  " + Arrays.toString(f));
                // The wall editor sends ids, types, counts and points. Area model sends the same
                // without types. Other models send nothing, but the progress dialog and timeouts
                // still run.
                if (mCurrentModel == MODEL_VWALL_CLEAN) {
                    NativeCaller.DeviceSetVirwallDataExt(id, type, pointCount, f, virData.size());
                } else if (mCurrentModel == MODEL_AREA_CLEAN) {
                    NativeCaller.DeviceSetAreaCleanInfo(id, pointCount, f, virData.size());
                }
                // If mIsSaveArea is still true after 5 s, the progress dialog is closed and a
                // failure toast is shown. Clearing the flag before then, as the 3039 and 3032 replies
                // do, suppresses this. This runs alongside the 10 s MESSAGE_TYPE_TIME_OUT
                // message sent above.
                mIsSaveArea = true;

                RequestDispatcher.getInstance().handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsSaveArea) {
                            dismissProgressDialog();
                            mIsSaveArea = false;
                            ToastUtil.getInstance().showToast(getString(R.string.wall_mage_save_fail));
                        }
                    }
                }, 5000);
            } else {
                RequestDispatcher.getInstance().handler.post(new MinimumAreaWarningTask(this));
            }
        }
    }

    private int SaveWallStsrt() {
        int size = 0;
        if (mGlobalView != null) {
            // Flattens the shapes the same way as SaveWall and sends them as area info, without a
            // progress dialog or timeout. The returned size, 0 when there is no view or no data,
            // tells startClean whether any area exists.
            Vector<float[]> virData = mGlobalView.getSettingVWallData();
            if (virData == null) {
                return size;
            }
            size = virData.size();
            if (virData.size() > 0) {
                int[] type = new int[virData.size()];
                int[] id = new int[virData.size()];
                int[] pointCount = new int[virData.size()];
                int points = 0;
                for (int i = 0; i < virData.size(); i++) {
                    points += (int) virData.get(i)[2];
                    Log.e(TAG, "startClean: Area  pointCount  =" + (int) virData.get(i)[2]);
                }
                float[] f = new float[points * 2];
                Log.e(TAG, "startClean: Area  pointCount  =" + (points));
                int count = 0;
                for (int i = 0; i < virData.size(); i++) {
                    id[i] = (int) virData.get(i)[0];
                    type[i] = (int) virData.get(i)[1];
                    pointCount[i] = (int) virData.get(i)[2];
                    for (int j = 0; j < pointCount[i] * 2; j++) {
                        f[count] = virData.get(i)[j + 3];
                        count++;
                    }
                }
                NativeCaller.DeviceSetAreaCleanInfo(id, pointCount, f, virData.size());
            }
        }
        return size;
    }

    /**
     * The message is chosen only when the dialog is first built: 4 (MODEL_VWALL_CLEAN) for walls
     * and 5 (MODEL_AREA_CLEAN) for areas. The dialog cannot be cancelled, only closed with its
     * button, which leaves the editor for the idle view and drops the dialog.
     */
    final void showModeConflictDialog(int edit_mode) {
        if (modeConflictDialog == null) {
            modeConflictDialog = new Dialog(this);
            modeConflictDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            modeConflictDialog.setContentView(R.layout.dialog_user_kickoutl);
            modeConflictDialog.setCancelable(false);
            TextView textView = (TextView) modeConflictDialog.findViewById(R.id.dialog_kickout_tv_msg);
            if (edit_mode == 4) {
                textView.setText(getString(R.string.wall_not_other_mode));
            } else if (edit_mode == 5) {
                textView.setText(getString(R.string.area_set_not_other_mode));
            }
            Button btn_sure = (Button) modeConflictDialog.findViewById(R.id.dialog_cp_btn_kik);
            btn_sure.setText(R.string.ensure);
            btn_sure.setOnClickListener(new ModeConflictConfirmListener(this));
        }

        modeConflictDialog.show();
    }

    final void setGeneralCleanIdleView() {
        // Returns to the auto model. The map leaves editing, redraws walls and drops the
        // navigation target, and the layout shows start, the menu icon and the normal plan bar.
        mCurrentModel = MODEL_AUTO_CLEAN;
        if (mGlobalView != null) {
            mGlobalView.applyCleanMode(mCurrentModel, false);
            mGlobalView.refreshWalls();
            mGlobalView.clearNavigationPose();
        }
        showCleanModeLayout();
        home_tv_clean_mode.setText(R.string.clean_auto);
        home_iv_clean.setImageResource(R.mipmap.start_enable);
        home_tv_clean.setText(R.string.start);

        home_iv_menu.setVisibility(View.VISIBLE);
        home_iv_back.setVisibility(View.GONE);
        home_ll_plan.setVisibility(View.VISIBLE);
        home_ll_vwall_plan.setVisibility(View.GONE);
    }

    private void showCleanModeLayout() {
        home_ll_mode.setVisibility(View.VISIBLE);
        home_button_mode_point.setVisibility(View.VISIBLE);
        home_button_mode_point_tv.setVisibility(View.VISIBLE);
        home_button_mode_area.setVisibility(View.VISIBLE);
        home_button_mode_area_tv.setVisibility(View.VISIBLE);
        home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        // The choice button is relabelled to area clean each time this runs, so callers wanting
        // another label set it afterwards.
        home_tv_mode_area_choose.setText(getString(R.string.area_clean));
    }

    private void versionAndFuction(View view, String version) {
        // The view is shown when the device version compares equal to or newer than the given
        // version, and hidden otherwise.
        int compare = VersionUtil.compareVersion(SharedState.deviceVersion, version);
        if (compare >= 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    final void doWallManager() {
        // The 3038 reply to this request is parsed by doParseWallData. The listeners attached here
        // let the map report wall deletions and a robot pose inside a wall. mGlobalView is used
        // without a null check.
        NativeCaller.DeviceGetVirwallData();
        Log.e(TAG, "doWallManager: ---qqqq----------------111 ");
        home_ll_plan.setVisibility(View.GONE);
        home_ll_vwall_plan.setVisibility(View.VISIBLE);
        home_iv_wall_add.setImageResource(R.mipmap.img_wall);
        home_tv_clean_mode.setText(R.string.wall_manager);
        home_iv_back.setVisibility(View.VISIBLE);
        home_iv_menu.setVisibility(View.GONE);
        home_ll_mode.setVisibility(View.GONE);
        mGlobalView.setDeleteVWallRectListener(new WallRectDeleteListener(this));
        mGlobalView.setRobotPoseDetectListener(new WallCoverWarningListener(this));

        // Clears the flag onClick set just before calling this method.
        mIsClickWall = false;
    }

    private void doAreaManager() {
        // Switches the map to area editing without the running flag and shows the editor bar. The
        // pose listener is replaced by EmptyCallbackListener.
        mGlobalView.applyCleanMode(MODEL_AREA_CLEAN, false);
        home_ll_plan.setVisibility(View.GONE);
        home_ll_vwall_plan.setVisibility(View.VISIBLE);
        home_tv_clean_mode.setText(R.string.area_set);
        home_iv_back.setVisibility(View.VISIBLE);
        home_iv_menu.setVisibility(View.GONE);
        home_ll_mode.setVisibility(View.GONE);
        mGlobalView.setRobotPoseDetectListener(new EmptyCallbackListener(this));
    }

    private void setWallOtherCleanMode(int workMode) {
        // WorkModeCheckTask is queued behind the mode's own UI tasks on the same handler, so it
        // sees their result.
        RequestDispatcher.getInstance().handler.post(new WorkModeCheckTask(this, workMode));
    }

    /**
     * The idle layout is posted, while the navigation mode and setCleanModel are applied at once.
     * ResetHomeUiTask keeps a navigation or area model picked while idle, and opens the area editor
     * when area mode was just entered.
     */
    private void doIdle() {
        RequestDispatcher.getInstance().handler.post(new ResetHomeUiTask(this));
        if (mCurrentModel == MODEL_NAVIGATION_CLEAN && mGlobalView != null) {
            mGlobalView.applyCleanMode(mCurrentModel, true);
        }
        if (mGlobalView != null) {
            mGlobalView.setCleanModel(mCurrentModel);
        }
    }

    private void doAuto() {
        RequestDispatcher.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                // Whole-house cleaning shows the mode buttons with pause offered.
                showCleanModeLayout();
                home_tv_clean_mode.setText(R.string.clean_auto);
                home_button_mode_area_tv.setText(R.string.wall);
                home_button_mode_point_tv.setText(R.string.clean_navigation);
                home_iv_clean.setImageResource(R.mipmap.pause);
                home_tv_clean.setText(R.string.pause);
            }
        });
    }

    private void doAutoPause() {
        RequestDispatcher.getInstance().handler.post(new AutoPauseTask(this));
    }

    private void doArea() {
        RequestDispatcher.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                // Area cleaning puts the map in area mode with the running flag, dims the
                // navigation and area images and offers stop.
                mGlobalView.applyCleanMode(MODEL_AREA_CLEAN, true);
                home_button_mode_point.setImageResource(R.mipmap.img_navigation_dis);
                home_iv_mode_area_choose.setImageResource(R.mipmap.img_area_checked_disable);
                home_button_mode_point_tv.setText(R.string.clean_navigation);
                home_tv_clean_mode.setText(R.string.area_clean);
                home_tv_mode_area_choose.setText(getString(R.string.area_clean_edit));
                home_iv_clean.setImageResource(R.mipmap.stop_enable);
                home_tv_clean.setText(R.string.stop);
            }
        });
    }

    private void doAreaPause() {
        RequestDispatcher.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                // Area pause keeps the map in area mode and offers start.
                mGlobalView.applyCleanMode(MODEL_AREA_CLEAN, true);
                home_iv_clean.setImageResource(R.mipmap.start_enable);
                home_tv_clean.setText(R.string.start);
            }
        });
    }

    private void doNavigation() {
        RequestDispatcher.getInstance().handler.post(new NavigationRunningTask(this));
    }

    private void doNavigationPause() {
        RequestDispatcher.getInstance().handler.post(new NavigationPausedTask(this));
    }

    private void doParseWallData() {
        // A failed reply requests the wall list again, and this repeats until a reply succeeds.
        // With VirwallCount 0 the shared lists are not cleared, and the view is given count 0 with
        // whatever they still hold.
        if (rsp != null && rsp.getResult() == 0) {
            int count = rsp.getInfo().get("VirwallCount").getAsInt();
            if (count > 0) {
                JsonArray jsonArr = rsp.getInfo().get("VirwallList").getAsJsonArray();
                SharedState.virtualWallPoints.removeAllElements();
                SharedState.virtualWallIds.removeAllElements();
                if (jsonArr.size() > 0) {
                    for (JsonElement s : jsonArr) {
                        JsonObject object = s.getAsJsonObject();
                        int id = object.get("Virwallid").getAsInt();
                        SharedState.virtualWallIds.add(id);
                        JsonArray infoarr = object.get("Virwallinfo").getAsJsonArray();
                        // Each wall or area is held in eight floats, so at most four points (x, y
                        // pairs) fit; a fifth point would run past the array. Ids go into
                        // virtualWallIds and coordinates into virtualWallPoints at matching indexes.
                        float[] tempWall = new float[8];
                        int j = 0;
                        for (JsonElement temp : infoarr) {
                            JsonObject info = temp.getAsJsonObject();
                            float point_x = info.get("VirwallPosX").getAsFloat();
                            tempWall[j++] = point_x;
                            float point_y = info.get("VirwallPosY").getAsFloat();
                            tempWall[j++] = point_y;
                        }
                        SharedState.virtualWallPoints.add(tempWall);
                    }
                }
            }
            if (mGlobalView != null) {
                mGlobalView.updateVWallData(true, count, SharedState.virtualWallIds, SharedState.virtualWallPoints);
                mGlobalView.setCleanModel(mCurrentModel);
            }
        } else {
            NativeCaller.DeviceGetVirwallData();
        }
    }

    private void doSaveWallData() {
        if (rsp != null && rsp.getResult() == 0) {
            // On success VWallSaveTask runs on the handler. On failure a toast is shown and
            // mIsSaveArea is cleared, so the 5 s check in SaveWall shows no second toast.
            RequestDispatcher.getInstance().handler.post(new VWallSaveTask(this));
        } else {
            RequestDispatcher.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance().showToast(getString(R.string.modify_fail));
                    mIsSaveArea = false;
                }
            });
        }
    }

    private void doParseAreaInfo() {
        // A failed reply requests the area list again, as for walls. AreaMapRefreshTask receives
        // the count and redraws on the UI thread.
        if (rsp != null && rsp.getResult() == 0) {
            int count = rsp.getInfo().get("AreaCount").getAsInt();
            if (count > 0) {
                JsonArray jsonArr = rsp.getInfo().get("AreaListInfo").getAsJsonArray();
                SharedState.virtualWallPoints.removeAllElements();
                SharedState.virtualWallIds.removeAllElements();
                if (jsonArr.size() > 0) {
                    for (JsonElement s : jsonArr) {
                        JsonObject object = s.getAsJsonObject();
                        // Each area's RepeatCount goes into virtualWallIds, in the slot that holds
                        // wall ids for virtual walls. These are the same SharedState queues the
                        // wall list uses, so whichever of the two replies arrives last decides
                        // their contents.
                        int id = object.get("RepeatCount").getAsInt();
                        SharedState.virtualWallIds.add(id);
                        JsonArray infoarr = object.get("AreaInfo").getAsJsonArray();
                        float[] tempWall = new float[8];
                        int j = 0;
                        for (JsonElement temp : infoarr) {
                            JsonObject info = temp.getAsJsonObject();
                            float point_x = info.get("PosX").getAsFloat();
                            tempWall[j++] = point_x;
                            float point_y = info.get("PosY").getAsFloat();
                            tempWall[j++] = point_y;
                        }
                        SharedState.virtualWallPoints.add(tempWall);
                    }
                }
            }
            runOnUiThread(new AreaMapRefreshTask(this, count));
        } else {
            NativeCaller.DeviceGetAreaCleanInfo();
        }
    }

    final void doAreaShowOnly(boolean show) {
        // true shows and false hides the point and area mode buttons with their labels; the area
        // choice button is left alone.
        if (show) {
            home_button_mode_point.setVisibility(View.VISIBLE);
            home_button_mode_point_tv.setVisibility(View.VISIBLE);
            home_button_mode_area.setVisibility(View.VISIBLE);
            home_button_mode_area_tv.setVisibility(View.VISIBLE);
        } else {
            home_button_mode_point.setVisibility(View.GONE);
            home_button_mode_point_tv.setVisibility(View.GONE);
            home_button_mode_area.setVisibility(View.GONE);
            home_button_mode_area_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Like doClickBack, but fixed-point mode also gets prompt 5, the editors do not check the
        // map view's event mode, and any model without a case sends the app to the launcher home
        // screen.
        if (mCurrentModel == MODEL_NAVIGATION_CLEAN || mCurrentModel == MODEL_POINT_CLEAN) {
            showPromptDialog(5);
        } else if (mCurrentModel == MODEL_MOPPING_CLEAN) {
            showPromptDialog(2);
        } else if (mCurrentModel == MODEL_BRODER_CLEAN) {
            showPromptDialog(3);
        } else if (mCurrentModel == MODEL_SCREW_CLEAN) {
            showPromptDialog(4);
        } else if (mCurrentModel == MODEL_VWALL_CLEAN) {
            if (mGlobalView != null && mGlobalView.hasActiveWall()) {//虚拟墙是否有编辑
                showIsSaveWallDialog();
            } else {
                if (lastWorkMode == 1) {
                    NativeCaller.DeviceAutoClean(SharedState.currentDeviceId, 1);
                }
                home_ll_plan.setVisibility(View.VISIBLE);
                home_ll_vwall_plan.setVisibility(View.GONE);
                mCurrentModel = MODEL_AUTO_CLEAN;
                if (mGlobalView != null) {
                    mGlobalView.applyCleanMode(mCurrentModel, false);
                }
                home_tv_clean_mode.setText(R.string.clean_auto);
                home_ll_mode.setVisibility(View.VISIBLE);
                home_iv_menu.setVisibility(View.VISIBLE);
                home_iv_back.setVisibility(View.GONE);
            }
        } else if (mCurrentModel == MODEL_AREA_CLEAN) {
            if (home_ll_vwall_plan.getVisibility() == View.VISIBLE) {
                if (mGlobalView.hasActiveWall()) {//虚拟墙是否有编辑
                    showIsSaveWallDialog();
                } else {
                    /*
                     * 直接退出区域清扫编辑模式
                     * */
                    home_ll_plan.setVisibility(View.VISIBLE);
                    home_ll_vwall_plan.setVisibility(View.GONE);
                    mCurrentModel = MODEL_AREA_CLEAN;
                    if (mGlobalView != null) {
                        mGlobalView.applyCleanMode(mCurrentModel, false);
                    }
                    home_tv_clean_mode.setText(R.string.area_clean);
                    home_ll_mode.setVisibility(View.VISIBLE);
                    doAreaShowOnly(false);
                    home_iv_menu.setVisibility(View.GONE);
                    home_iv_back.setVisibility(View.VISIBLE);
                    home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                    home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                    home_tv_mode_area_choose.setText(getString(R.string.area_clean_edit));
                }

            } else {
                showPromptDialog(6);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }

    private boolean notSupportKeyCodeBack() {
        // Returns true for three Build.MODEL values and false for any other device.
        if ("3GW100".equals(Build.MODEL) || "3GW101".equals(Build.MODEL) || "3GC101".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Clears the per-visit flags before the activity stops, so that the next start rebuilds
        // the UI.
        workStatus = -1;
        mIsClickWall = false;
        mIsClickArea = false;
        super.onStop();
        // Polling stops while the screen is hidden; onResume starts it again.
        cancelGetMapTimer();
        Log.e(TAG, "onStop: activityHome stop");
        Observable.create(new MapCacheSaveListener(this)).subscribeOn(Schedulers.io()).subscribe();
    }

    private void registerNetworkReceiver() {
        if (mNetChangeBroadcast == null) {
            mNetChangeBroadcast = new NetChangeBroadcast();
        }
        // The broadcast calls back onNetChange on this activity until unregisterNetworkReceiver
        // clears the listener.
        mNetChangeBroadcast.listener = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetChangeBroadcast, filter);
    }

    private void unregisterNetworkReceiver() {
        if (mNetChangeBroadcast != null) {
            mNetChangeBroadcast.listener = null;
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered;
                // it is logged and the teardown goes on.
                unregisterReceiver(mNetChangeBroadcast);
            } catch (IllegalArgumentException e) {
                RobotLog.error(TAG, "unregisterReceiver Exception", e);
            }
        }
    }

    final synchronized void cancelGetMapTimer() {
        // Timer.cancel drops the scheduled task. The next getGlobalMapData has to create a new
        // Timer, because a cancelled one refuses new tasks.
        if (mGetMapTimer != null) {
            mGetMapTimer.cancel();
            mGetMapTimer = null;
            mTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first, so no network callback touches views during teardown.
        unregisterNetworkReceiver();
        mRefreshMapFlag = false;
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
            gifFromAssets = null;
        }
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (moreWindow != null) {
            moreWindow.dismiss();
            moreWindow = null;
        }
        if (cleanPreferencePopupWindow != null) {
            cleanPreferencePopupWindow.dismiss();
            cleanPreferencePopupWindow = null;
        }
        if (showTipsNetDialog != null) {
            showTipsNetDialog.dismiss();
            showTipsNetDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
        cancelGetMapTimer();
        if (this.mGlobalView != null) {
            final MapSurfaceView mapView = this.mGlobalView;
            if (mapView.mRenderer != null) {
                // The map listeners are detached before the renderer's layers and shapes release
                // their resources, so callbacks no longer reach this activity.
                mapView.setMapDataParseListener(null);
                mapView.setRobotPoseDetectListener(null);
                mapView.setDeleteVWallRectListener(null);
                final CommonRenderer renderer = mapView.mRenderer;
                if (null != renderer.gridLayer) {
                    renderer.gridLayer.release();
                }
                if (null != renderer.positionLayer) {
                    renderer.positionLayer.release();
                }
                if (null != renderer.chargeLayer) {
                    renderer.chargeLayer.release();
                }
                if (null != renderer.items) {
                    for (AreaShape areaShape : (List<AreaShape>) renderer.items) {
                        if (null != areaShape) {
                            areaShape.release();
                        }
                    }
                }
            }
        }
        super.onDestroy();
        Log.d(TAG, "  ActivityHome  onDestroy");
        NoWifiFlag = true;
        workStatus = -1;
        preGifName = "";

        if (this.mGlobalView != null) {
            // After super.onDestroy the map is set back to the auto model, the native side is told
            // PullCleanRealMapData with 0, and the surface is removed from the frame.
            this.mGlobalView.applyCleanMode(1, false);
            NativeCaller.PullCleanRealMapData(0);
            if (home_map.getChildCount() != 0) {
                home_map.removeAllViews();
            }
        }
        if (HandleMapThread != null) {
            // shutdownNow interrupts a running drain and discards queued ones; the null field
            // stops NetMessage from starting new ones.
            HandleMapThread.shutdownNow();
            HandleMapThread = null;
        }
        msg_map = null;
        currentAutoCleanStatus = MODEL_AUTO_CLEAN_STOP;
        // mCurrentModel is static, so it is reset here; otherwise the next instance would start in
        // the model this one left.
        mCurrentModel = MODEL_AUTO_CLEAN;
        System.gc();
    }

}
