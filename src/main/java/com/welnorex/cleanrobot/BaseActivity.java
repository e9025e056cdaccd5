/*
 * Each screen adds itself to RobotApplication's activity list on create and is removed on destroy;
 * creation then calls the subclass's initViews and setListeners in that order. NetMessage splits
 * native callbacks: a non-null json goes to NetJsonMessage, otherwise the payload goes to
 * NetBinaryMessage. Session work is posted to RequestDispatcher's handler as tasks, or run on an
 * io-thread Observable, so the callback itself only parses, queues and posts. The kick-out and
 * device-control dialogs are each built once per activity and then reused.
 */
package com.welnorex.cleanrobot;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 所有界面的基类: NetworkJni 回调的接收者.
 * A JSON reply is parsed into rsp, the loading dialog is hidden, and the session events every
 * screen shares (logout, kick-out, expired login, device control lost, settings cache) are posted
 * before the subclass reads rsp. Binary map payloads are queued into msg_map by their type; they
 * leave rsp as the last reply, which the result tasks posted for it still read.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, NetMessageListener {
    /** Pushes the session sends by itself: the account was logged in elsewhere, the login expired,
     * another phone took control of the robot. */
    public static final int MSG_USER_KICKOUT = 2008;
    public static final int MSG_LOGIN_EXPIRED = 2009;
    public static final int MSG_DEVICE_CTRL_LOST = 3016;

    /**
     * Taken from the runtime class, so log tags name the concrete screen, not BaseActivity.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Replaced on every JSON reply, and null when the reply did not parse; binary messages leave
     * it as it was.
     */
    public Response rsp;
    /**
     * Holds one single-entry map per binary message, type to payload, in arrival order. The
     * concurrent queue lets one thread offer while another polls, with no extra locking.
     */
    public Queue<Map<Integer, byte[]>> msg_map = new ConcurrentLinkedQueue<>();
    Dialog userKickoutDialog;
    Dialog deviceCtrlDialog;
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RobotApplication.getInstance().addActivity(this);
        // setListeners runs after initViews, so it can use the views that initViews looked up.
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RobotApplication.getInstance().activities.remove(this);
    }

    protected abstract void initViews();

    protected abstract void setListeners();

    @Override
    public void onClick(View view) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) findViewById(id);
    }

    @Override
    public void NetMessage(int msgType, int msgCode, String json, byte[] payload, int payloadLen) {
        if (json != null) {
            NetJsonMessage(msgType, json);
        } else {
            NetBinaryMessage(msgType, payload, payloadLen);
        }
    }

    public void NetJsonMessage(int msgType, String json) {
        try {
            // Gson signals bad JSON with a RuntimeException. The catch sets rsp to null rather
            // than keeping the previous reply, so the cases below must check for null.
            rsp = gson.fromJson(json, Response.class);
        } catch (RuntimeException e) {
            rsp = null;
        }
        RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        // Hides the loading dialog for every reply, before the type switch, including types no
        // case handles.
        dispatcher.handler.sendEmptyMessage(dispatcher.MSG_HIDE);
        switch (msgType) {
            case 2004:
                if (rsp != null) {
                    dispatcher.handler.post(new UserLogoutTask(this));
                }
                break;
            case MSG_USER_KICKOUT:
                // Kick-out and lost device control are posted whether or not the reply parsed.
                dispatcher.handler.post(new KickoutTask(this));
                break;
            case MSG_LOGIN_EXPIRED:
                accountExpired();
                break;
            case MSG_DEVICE_CTRL_LOST:
                dispatcher.handler.post(new ShowDeviceCtrlDialogTask(this));
                break;
            case 3022:
                JsonObject info = rsp == null ? null : rsp.getInfo();
                // Only an info object carrying devinfo is processed; DeviceInfoCallback then runs
                // on Schedulers.io().
                if (info != null && info.has("devinfo")) {
                    Observable.create(new DeviceInfoCallback(this, info.getAsJsonArray("devinfo")))
                            .subscribeOn(Schedulers.io()).subscribe();
                }
                break;
            default:
                break;
        }
    }

    public void NetBinaryMessage(int msgType, byte[] payload, int payloadLen) {
        RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        dispatcher.handler.sendEmptyMessage(dispatcher.MSG_HIDE);
        // A null payload is dropped. The array is queued by reference, so the sender must not
        // reuse it.
        if (msg_map != null && payload != null) {
            Map<Integer, byte[]> map = new HashMap<>();
            map.put(msgType, payload);
            msg_map.offer(map);
        }
    }

    public void accountExpired() {
        // Posted to the dispatcher's handler, like the other session tasks, rather than run on the
        // callback thread.
        RequestDispatcher.getInstance().handler.post(new ExpiredLoginTask(this));
    }

    public void switchLanguage(String language) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(language);
        // Affects resources looked up after this call; text already set on views stays as it is.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    void showUserKickoutDialog() {
        // Built on the first call only; later calls just show it again. Being not cancelable, it
        // ignores the back key and touches outside it.
        if (userKickoutDialog == null) {
            userKickoutDialog = new Dialog(this);
            userKickoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            userKickoutDialog.setContentView(R.layout.dialog_user_kickoutl);
            userKickoutDialog.setCancelable(false);
            ((TextView) userKickoutDialog.findViewById(R.id.dialog_kickout_tv_msg)).setText(R.string.user_kickout);
            Button button = (Button) userKickoutDialog.findViewById(R.id.dialog_cp_btn_kik);
            button.setOnClickListener(new KickoutDialogClickListener(this));
        }
        userKickoutDialog.show();
    }

    void showDeviceCtrlDialog() {
        if (deviceCtrlDialog == null) {
            deviceCtrlDialog = new Dialog(this);
            deviceCtrlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Reuses the kick-out layout; only the message text and the button's listener differ.
            deviceCtrlDialog.setContentView(R.layout.dialog_user_kickoutl);
            deviceCtrlDialog.setCancelable(false);
            ((TextView) deviceCtrlDialog.findViewById(R.id.dialog_kickout_tv_msg)).setText(R.string.device_ctrl_lost);
            Button button = (Button) deviceCtrlDialog.findViewById(R.id.dialog_cp_btn_kik);
            button.setOnClickListener(new DeviceCtrlDialogClickListener(this));
        }
        deviceCtrlDialog.show();
    }
}
