/*
 * Maps a numeric request code and a list of string arguments onto one NativeCaller method, parsing
 * each string into the type the native signature needs. Before the call, sendRequest marks the
 * dispatcher busy, queues an 8-second MSG_TIMEOUT on the main-thread handler and posts a
 * DialogTask that shows the loading dialog. TimeoutHandler then ends the request in one of two
 * ways: when the timeout fires it shows a toast and calls back into the screen, and when MSG_HIDE
 * arrives it cancels the pending timeout. The singleton, its handler, the dialog and the busy
 * fields are shared by every caller.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.SharedState;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide dispatcher. It turns a request code plus a list of string parameters into one
 * native call, shows a loading dialog and arms a timeout. isBusy and lastRequestCode track only
 * the most recent request.
 */
public class RequestDispatcher {
    static final String TAG = RequestDispatcher.class.getSimpleName();

    private ArrayList pendingParams = new ArrayList();
    /**
     * Clears and returns the one shared list rather than a new one, so a caller still holding an
     * earlier result sees it emptied; TimeoutHandler builds the 3015 resend in it.
     */
    public final synchronized ArrayList resetPendingParams() {
        pendingParams.clear();
        return pendingParams;
    }

    private static RequestDispatcher instance = null;

    private RequestDispatcher(Context cx){
        context = cx;
    }
    /**
     * Lazily creates the singleton with the application context; each sendRequest later overwrites
     * that context with its own argument.
     */
    public static RequestDispatcher getInstance(){
        if (instance == null) {
            RobotApplication.getInstance();
            instance = new RequestDispatcher(RobotApplication.getAppContext());
        }
        return instance;
    }

    Dialog progressDialog;
    Context context = null;
    /**
     * Bound to the main looper, so timeout handling and dialog tasks run on the UI thread
     * whichever thread calls sendRequest.
     */
    public final Handler handler = new TimeoutHandler(this, Looper.getMainLooper());
    /**
     * TimeoutHandler tells the two messages apart by these values.
     */
    public final int MSG_TIMEOUT = 12;
    public final int MSG_HIDE = 13;
   final  int TIMEOUT_MS = 8000;
   final int LONG_TIMEOUT_MS = 55000;
    /**
     * Set by every accepted sendRequest. TimeoutHandler clears it on a timeout, when 3015 retries
     * give up, before a resend, and on MSG_HIDE. Code 160 arms no timeout, so only MSG_HIDE clears
     * it.
     */
    boolean isBusy = false;
    /**
     * Sentinel before any request; it is compared only while isBusy is true.
     */
    private int lastRequestCode = -9999;
    /**
     * Counts consecutive 3015 timeouts in TimeoutHandler and is reset to zero only when that
     * handler gives up.
     */
    int ctrlRetryCount = 0 ;
    private final int MAX_CTRL_RETRY = 5;

    /**请求事件处理
     * @param requestCode   请求事件码
     * @param rspParams 事件对应于c++方法所需要的参数
     */
    public final void sendRequest(Context context, final int requestCode, final List rspParams){

        // Only a repeat of the same code is dropped while busy. A different code goes through and
        // replaces lastRequestCode. Code 160 is never dropped.
        if((isBusy) && (requestCode != 160) && (lastRequestCode == requestCode)){
            Log.e(TAG, "is started!!!!!!!还有请求正在等待回应 previousRsp = " + lastRequestCode);
            return;
        }
        // DialogTask and TimeoutHandler read this field, so a timeout queued for an earlier
        // request also reports through this latest context.
        this.context = context;

        Log.d(TAG, "111 startTimer rsp = " + requestCode);
        isBusy = true;
        // arg1 carries the code so TimeoutHandler can single out 3015. Every timeout shares what
        // 12, so one MSG_HIDE removes all pending timeouts, not only this request's.
        Message msg = Message.obtain();
        msg.what = MSG_TIMEOUT;
        msg.arg1 = requestCode;
        // 160 不启动超时计时
        if(requestCode != 160){
            Log.d(TAG, "222 startTimer rsp = " + requestCode);
            handler.sendMessageDelayed(msg, TIMEOUT_MS);
        }

        // 3015 shows no loading dialog; its timeouts are resent quietly by TimeoutHandler instead.
        if(requestCode != 3015){
            // Posted rather than run inline, so the dialog is built later on the main thread, even
            // when sendRequest itself runs there.
            handler.post(new DialogTask(this, context,requestCode));
        }

        if(rspParams != null){
            Log.i(TAG, "rsp = " +requestCode +" invokeNative ----params size = " + rspParams.size());
        }else {
            Log.i(TAG, "rsp = " +requestCode +" invokeNative ----params =  mMinuts = " );
        }
        //SDK  分发请求事件
        lastRequestCode = requestCode;
        // Each case reads rspParams entries by position as strings. A missing entry throws
        // IndexOutOfBoundsException, and bad number text throws NumberFormatException. Either
        // exception escapes after isBusy, the timeout and the dialog are already set, so that
        // request ends only through the timeout. Codes not listed reach default and make no native
        // call.
        switch (requestCode) {
            /*******  账号模块 开始此处*******/

            case 180:
                // Entries: 0 user name, 1 password, 2 auth code, 3 register type; autoLogin is
                // fixed at true.
                NativeCaller.UserNormalRegister((String) rspParams.get(0),(String)rspParams.get(1),
                        Integer.parseInt( (String)rspParams.get(2)),Integer.parseInt( (String)rspParams.get(3)),true);
               break;

            case 2001:
                // Entry 2 goes through Boolean.parseBoolean, so only "true" in any case enables
                // auto login and any other text means false.
                NativeCaller.UserLogin((String) rspParams.get(0), (String) rspParams.get(1),
                        Boolean.parseBoolean((String) rspParams.get(2)),Integer.parseInt( (String)rspParams.get(3))) ;
                break;

            case 2003:
            case 2007:
            case 2010:
                // Three codes share one call: entry 0 is the user name, and entries 1 to 3 are
                // code type, code flag and register type.
                NativeCaller.UserGetAuthcode((String)rspParams.get(0),Integer.parseInt((String)rspParams.get(1)),
                        Integer.parseInt((String)rspParams.get(2)),Integer.parseInt((String)rspParams.get(3)));
                break;

           case 2004:
                NativeCaller.UserLogout();
                break;

            case 2005:
                NativeCaller.UserChangePassword((String)rspParams.get(0),(String)rspParams.get(1));
                break;

            case 2006:  //找回密码
                NativeCaller.UserResetPassword((String)rspParams.get(0),(String)rspParams.get(1),
                        (String)rspParams.get(2),Integer.parseInt( (String)rspParams.get(3)));
                break;

            case 2011:
                NativeCaller.UserRegister((String) rspParams.get(0),(String)rspParams.get(1),(String)rspParams.get(2),
                        Integer.parseInt( (String)rspParams.get(3)),Integer.parseInt( (String)rspParams.get(4)),true);
                break;

            /*******  账号模块 结束此处*******/

            /*******  设备模块 开始此处*******/

            case 2012:
                NativeCaller.UserGetDeviceLists(Integer.parseInt((String)rspParams.get(0)));
                break;

            case 2014:
                NativeCaller.UserDeleteDevice(Integer.parseInt((String)rspParams.get(0)));
                break;

            case 2023:           //修改设备昵称
                NativeCaller.ModifyDeviceNickname(Integer.parseInt((String)rspParams.get(0)),(String)rspParams.get(1));
                break;

            case 2024:           //设置默认操作设备
                NativeCaller.UserSetDefaultOptdevice(Integer.parseInt((String)rspParams.get(0)));
                break;

            case 3005:              //获取设备历史清扫记录
                NativeCaller.GetdeviceCleanRecords();
                break;

             case 3006:  //删除清扫记录
                  // Entry 0 picks the variant. ["TaskId","42"] gives
                  // DeleteCleanRecordByTaskid(42), while any other first entry, e.g.
                  // ["Time","1","7"], gives DeleteCleanRecordByTime(1, 7). The match is
                  // case-sensitive.
                  if(((String)rspParams.get(0)).equals("TaskId")){
                      NativeCaller.DeleteCleanRecordByTaskid(Integer.parseInt( (String)rspParams.get(1)));
                  }else {
                      NativeCaller.DeleteCleanRecordByTime(Integer.parseInt((String) rspParams.get(1)), Integer.parseInt((String) rspParams.get(2)));
                  }
                break;

            case 3008:
                // The device id comes from SharedState, not from the list.
                NativeCaller.DeviceBackCharge(SharedState.currentDeviceId,Boolean.parseBoolean((String) rspParams.get(0)));
                break;
            case 3009:
                // Like 3008, these cleaning-mode calls take the device id from
                // SharedState.currentDeviceId and only the mode from entry 0.
                NativeCaller.DeviceAreaClean(SharedState.currentDeviceId, Integer.parseInt( (String)rspParams.get(0)));
                break;
            case 3010:
                NativeCaller.DeviceAutoClean(SharedState.currentDeviceId, Integer.parseInt( (String)rspParams.get(0)));
                break;
            case 3011:
                // Mode is fixed at 1 and angle at 0, and entries 0 to 2 give type, x and y. So
                // ["2","1.5","-3"] calls DeviceNavigateMove(id, 1, 2, 1.5f, -3f, 0).
                NativeCaller.DeviceNavigateMove(SharedState.currentDeviceId,1 ,Integer.parseInt( (String)rspParams.get(0)),Float.parseFloat( (String)rspParams.get(1)),Float.parseFloat( (String)rspParams.get(2)), 0);
                break;
            case 3013:
                NativeCaller.DevicePointClean(SharedState.currentDeviceId, Integer.parseInt( (String)rspParams.get(0)));
                break;
            case 3014:
                NativeCaller.DeviceResetDefaultSetting(1);
                break;

            case 3018:  //设置设备定时时间信息
                // Six entries in signature order: device id, order id, open flag, repeat flag,
                // time, weekdays; the two flags follow parseBoolean rules.
                NativeCaller.UserSetdeviceOrderRecord(Integer.parseInt( (String)rspParams.get(0)),Integer.parseInt((String)rspParams.get(1)),
                        Boolean.parseBoolean((String)rspParams.get(2)),Boolean.parseBoolean((String)rspParams.get(3)),Integer.parseInt((String)rspParams.get(4)),Integer.parseInt((String)rspParams.get(5)));
                break;

            case 3020:       //删除定时信息
                NativeCaller.UserDeletedeviceOrderRecord( Integer.parseInt( (String)rspParams.get(0) ), Integer.parseInt( (String)rspParams.get(1)) );
                break;

            case 3022:  //获取设备定时列表
                NativeCaller.GetdeviceGlobalInfo(Integer.parseInt((String)rspParams.get(0)));
                break;

            case 3023:
                NativeCaller.DeviceEnableUpGrade();
                break;

            case 3025:
            case 3027:           //设置设备是否附带拖地功能
                // Both codes send the same two parsed entries to DeviceParamsSetting.
                NativeCaller.DeviceParamsSetting( Integer.parseInt( (String)rspParams.get(0) ), Integer.parseInt( (String)rspParams.get(1) ) );
                break;

            case 3029:       //更新设备定时信息
                NativeCaller.UserSetDeviceTime(Integer.parseInt( (String)rspParams.get(0) ), Integer.parseInt( (String)rspParams.get(1)) , Boolean.parseBoolean( (String)rspParams.get(2)));
                break;

            case 3034:
                NativeCaller.DeviceZeroCalibration(1);
                break;

            //设置安静时间参数设置
            case 3035:
                // Only the enable flag comes from entry 0; the start and end arguments are fixed
                // at 1320 and 420.
                NativeCaller.DeviceQuietHours(Integer.parseInt((String)rspParams.get(0)),1320,420);
                break;

            case 3040:
                 NativeCaller.DeviceSeekLocaltion(SharedState.currentDeviceId);
                 break;
            case 3041:
                 NativeCaller.DeviceBorderClean(SharedState.currentDeviceId, Integer.parseInt( (String)rspParams.get(0)));
                break;
            case 3042:
                NativeCaller.DeviceMopFloorClean(SharedState.currentDeviceId, Integer.parseInt( (String)rspParams.get(0)));
                break;
            case 3043:
                NativeCaller.DeviceScrewCleanInfo(SharedState.currentDeviceId, Integer.parseInt( (String)rspParams.get(0)));
                break;

            case 3044:
                NativeCaller.DeviceSetCleanPerferenceInfo(Integer.parseInt( (String)rspParams.get(0)) ,Integer.parseInt( (String)rspParams.get(1))) ;
                break;

            case 3504:
                NativeCaller.DeviceMapIDClearHisttoryMap();
                break;
            case 3509:
                NativeCaller.DeviceGetAutoInstallParams();
                break;
            case 3510:
                NativeCaller.DeviceSetAutoInstallParams(Integer.parseInt( (String)rspParams.get(0)));
                break;

            default:
                break;
        }
    }

    /**
     * Leaves progressDialog set when it is not showing or the context is null; DialogTask
     * dismisses any leftover dialog before making a new one.
     */
    final void dismissDialog(){
        try {
            if(progressDialog != null && progressDialog.isShowing()){
                if (context != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "removeDialog: " + e.getMessage());
        }
    }

}
