package standin;

import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.BaseActivity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetworkJni library's account part and the cloud's account service behind it:
 * accounts (account name -> uid, password, token, bound e-mail), auth codes per account and
 * purpose, and the session the app logs into with SetUserInfo. A code the cloud "sends" by SMS or
 * e-mail is printed to the log, as the phone would receive it, and kept in that account's mailbox.
 * Result codes are the ones the app's screens map: 10002 bad account or password, 10003 wrong
 * password, 10004 account exists, 10008 no such account, 10010 too many tries, 10011 wrong code,
 * 10012 no code, 13002 bad parameter.
 */
public final class CloudAccounts {
    /** Pushes the cloud sends by itself; BaseActivity listens for these. */
    static final int PUSH_KICKOUT = BaseActivity.MSG_USER_KICKOUT;
    static final int PUSH_LOGIN_EXPIRED = BaseActivity.MSG_LOGIN_EXPIRED;
    static final int PUSH_CONTROL_TAKEN = BaseActivity.MSG_DEVICE_CTRL_LOST;
    /** Replies to the calls whose answer the app reads only as a result. */
    static final int REPLY_BIND_EMAIL = 2015;
    static final int REPLY_UNBIND_EMAIL = 2016;
    static final int REPLY_PROPERTY = 2017;
    private static final int MAX_TRIES = 5;

    static final class Account {
        final int uid;
        final String name;
        String password;
        String token = "";
        String email = "";
        int failedTries;

        Account(int uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** Auth codes by account and purpose ("name/purpose"). */
    private static final Map<String, String> CODES = new HashMap<>();
    /** The last code each account or address received. */
    private static final Map<String, String> MAILBOX = new HashMap<>();
    /** The last message each account or address received, in the language the app asked for. */
    private static final Map<String, String> MESSAGES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUid = 10001;

    private CloudAccounts() {
    }

    static synchronized void reset() {
        ACCOUNTS.clear();
        CODES.clear();
        MAILBOX.clear();
        MESSAGES.clear();
        nextUid = 10001;
    }

    /** Creates an account as registering would; returns its uid. */
    public static synchronized int addAccount(String name, String password) {
        Account account = new Account(nextUid++, name, password);
        ACCOUNTS.put(name, account);
        return account.uid;
    }

    /** The last auth code the cloud sent to this phone number or e-mail address, or null. */
    public static synchronized String mailbox(String to) {
        return MAILBOX.get(to);
    }

    /** The last message with a code the cloud sent to this phone number or address, or null. */
    public static synchronized String message(String to) {
        return MESSAGES.get(to);
    }

    /** The password the cloud holds for an account, or null when there is no such account. */
    public static synchronized String password(String name) {
        Account account = ACCOUNTS.get(name);
        return account == null ? null : account.password;
    }

    /** The e-mail address bound to an account ("" for none), or null when there is none. */
    public static synchronized String email(String name) {
        Account account = ACCOUNTS.get(name);
        return account == null ? null : account.email;
    }

    /** The same account logs in on another phone: this session's token dies and the app is told. */
    public static synchronized void loginElsewhere(String name) {
        Account account = ACCOUNTS.get(name);
        if (account == null) {
            return;
        }
        account.token = newToken();
        if (StandIn.uid == account.uid) {
            StandIn.reply(PUSH_KICKOUT, 0, null);
        }
    }

    /** The session's token runs out: the app is told, and the token is no longer valid. */
    public static synchronized void expireSession() {
        Account account = sessionAccount();
        if (account != null) {
            account.token = "";
            StandIn.reply(PUSH_LOGIN_EXPIRED, 0, null);
        }
    }

    /** Another phone of the same account takes control of the robot this session controls. */
    public static synchronized void takeControlElsewhere() {
        if (StandIn.uid > 0) {
            StandIn.selectedDid = 0;
            StandIn.reply(PUSH_CONTROL_TAKEN, 0, null);
        }
    }

    static synchronized void SetUserInfo(int userId, String userToken) {
        StandIn.uid = userId;
        StandIn.token = userToken == null ? "" : userToken;
    }

    static synchronized void UserLogin(String userName, String passWord, boolean isAutoLogin, int loginType) {
        Account account = ACCOUNTS.get(userName);
        if (account == null) {
            StandIn.reply(2001, 10008, null);
            return;
        }
        if (isAutoLogin) {
            // A password login.
            if (account.failedTries >= MAX_TRIES) {
                StandIn.reply(2001, 10010, null);
                return;
            }
            if (!account.password.equals(passWord)) {
                account.failedTries++;
                StandIn.reply(2001, 10003, null);
                return;
            }
        } else {
            // A login with the code sent for purpose 3 (SMS) or 4 (e-mail).
            int result = useCode(userName, passWord, 3, 4);
            if (result != 0) {
                StandIn.reply(2001, result, null);
                return;
            }
        }
        account.failedTries = 0;
        account.token = newToken();
        StandIn.reply(2001, 0, userInfo(account));
    }

    static void UserNormalRegister(String userName, String passWord, int authCode, int regType, boolean autoLogin) {
        StandIn.reply(180, 13002, null);
    }

    static synchronized void UserLogout() {
        if (StandIn.uid == 0) {
            StandIn.reply(2004, 13002, null);
            return;
        }
        // A session that has already run out (expired, or ended by a login elsewhere) ends as well.
        Account account = sessionAccount();
        if (account != null) {
            account.token = "";
        }
        StandIn.reply(2004, 0, null);
    }

    static synchronized void UserRegister(String userName, String passWord, String linkFlag, int regType, int loginType, boolean autoLogin) {
        if (userName == null || userName.isEmpty() || passWord == null || passWord.isEmpty()) {
            StandIn.reply(2011, 13002, null);
            return;
        }
        if (ACCOUNTS.containsKey(userName)) {
            StandIn.reply(2011, 10004, null);
            return;
        }
        int result = useCode(userName, linkFlag, 1, 2);
        if (result != 0) {
            StandIn.reply(2011, result, null);
            return;
        }
        addAccount(userName, passWord);
        StandIn.reply(2011, 0, null);
    }

    static synchronized void UserChangePassword(String userName, String userPwd) {
        // The app passes the old password and the new one.
        Account account = sessionAccount();
        if (account == null) {
            StandIn.reply(2005, 10008, null);
            return;
        }
        if (!account.password.equals(userName)) {
            StandIn.reply(2005, 10003, null);
            return;
        }
        if (userPwd == null || userPwd.isEmpty()) {
            StandIn.reply(2005, 13002, null);
            return;
        }
        account.password = userPwd;
        StandIn.reply(2005, 0, null);
    }

    static synchronized void UserResetPassword(String userName, String email, String authCode, int loginType) {
        // The app passes the account, the code it received and the new password.
        Account account = ACCOUNTS.get(userName);
        if (account == null) {
            StandIn.reply(2006, 10008, null);
            return;
        }
        int result = useCode(userName, email, 5, 6);
        if (result != 0) {
            StandIn.reply(2006, result, null);
            return;
        }
        account.password = authCode;
        account.failedTries = 0;
        account.token = "";
        StandIn.reply(2006, 0, null);
    }

    static synchronized void UserBindEmail(String linkId, String linkFlag) {
        Account account = sessionAccount();
        if (account == null) {
            StandIn.reply(REPLY_BIND_EMAIL, 10008, null);
            return;
        }
        int result = useCode(linkId, linkFlag, 7, 7);
        if (result == 0) {
            account.email = linkId;
        }
        StandIn.reply(REPLY_BIND_EMAIL, result, result == 0 ? property(account) : null);
    }

    static synchronized void UserUnBindEmail() {
        Account account = sessionAccount();
        if (account == null) {
            StandIn.reply(REPLY_UNBIND_EMAIL, 10008, null);
            return;
        }
        account.email = "";
        StandIn.reply(REPLY_UNBIND_EMAIL, 0, property(account));
    }

    /**
     * Sends a code to the account (a phone number or an e-mail address). Purposes: 1/2 register,
     * 3/4 log in, 5/6 reset the password (odd by SMS, even by e-mail), 7 bind an e-mail address.
     * The answer comes as 2010 for registering, 2007 for binding, else as 2003.
     */
    static synchronized void UserGetAuthcode(String userName, int codeType, int codeFlag, int regType) {
        int reply = codeType == 1 || codeType == 2 ? 2010 : codeType == 7 ? 2007 : 2003;
        if (userName == null || userName.isEmpty() || codeType < 1 || codeType > 7) {
            StandIn.reply(reply, 13002, null);
            return;
        }
        boolean exists = ACCOUNTS.containsKey(userName);
        if ((codeType == 1 || codeType == 2) && exists) {
            StandIn.reply(reply, 10004, null);
            return;
        }
        if (codeType >= 3 && codeType <= 6 && !exists) {
            StandIn.reply(reply, 10008, null);
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(userName + "/" + codeType, code);
        MAILBOX.put(userName, code);
        // The last argument is the language the app asked for: 1 Chinese, 2 English.
        String text = (regType == 1 ? "您的验证码是 " : "Your verification code is ") + code;
        MESSAGES.put(userName, text);
        System.out.println((codeType % 2 == 1 && codeType != 7 ? "SMS to " : "E-mail to ") + userName + ": " + text);
        StandIn.reply(reply, 0, null);
    }

    static synchronized void UserGetPropertyInfo() {
        Account account = sessionAccount();
        StandIn.reply(REPLY_PROPERTY, account == null ? 10008 : 0, account == null ? null : property(account));
    }

    /** Checks and spends the code sent to name for one of two purposes: 0, 10011 or 10012. */
    private static int useCode(String name, String code, int purpose1, int purpose2) {
        String sent1 = CODES.get(name + "/" + purpose1);
        String sent2 = CODES.get(name + "/" + purpose2);
        if (sent1 == null && sent2 == null) {
            return 10012;
        }
        if (code == null || !(code.equals(sent1) || code.equals(sent2))) {
            return 10011;
        }
        CODES.remove(name + "/" + purpose1);
        CODES.remove(name + "/" + purpose2);
        return 0;
    }

    /** The account of the current session: SetUserInfo's uid with a token that is still valid. */
    private static Account sessionAccount() {
        for (Account account : ACCOUNTS.values()) {
            if (account.uid == StandIn.uid && !account.token.isEmpty() && account.token.equals(StandIn.token)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject userInfo(Account account) {
        JsonObject info = property(account);
        info.addProperty("uid", account.uid);
        info.addProperty("token", account.token);
        return info;
    }

    private static JsonObject property(Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("username", account.name);
        info.addProperty("email", account.email);
        return info;
    }

    private static String newToken() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }
}
