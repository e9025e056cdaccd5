package com.welnorex.cleanrobot.bean;

import android.content.Context;
import android.util.Log;

import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;

import java.util.Observable;

/**
 * The logged-in user. changeUser makes a user current (uid and token go to SharedState) and tells
 * the observers (DeviceStore) that the selected device is gone; saveUser stores the uid under
 * "user_info"/"uid", which ActivityWelcome compares on the next login.
 */
public class UserStore extends Observable {

    /**
     * Gson target of the login reply's info object.
     */
    public static class User {
        int uid;
        String token;

        public int getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }

    private static final String TAG = "UserStore";
    private static UserStore instance;
    public User currentUser;

    public static UserStore getInstance() {
        if (instance == null) {
            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore();
                }
            }
        }
        return instance;
    }

    private UserStore() {
    }

    public void changeUser(User user) {
        currentUser = user;
        SharedState.userId = user == null ? -1 : user.uid;
        SharedState.userToken = user == null || user.token == null ? "" : user.token;
        Log.d(TAG, "changeUser uid = " + SharedState.userId);
        // A new user has no device chosen yet.
        setChanged();
        notifyObservers(null);
    }

    public void saveUser(Context context, User user) {
        PrefsUtil.putInt(context, "user_info", "uid", user.uid);
    }
}
