package standin;

/** Stand-in part: CloudAccounts. */
final class CloudAccounts {

    static void reset() {
    }

    static void SetUserInfo(int ownerPin, String deviceToken) {
    }

    static void UserLogin(String userName, String passWord, boolean isAutoLogin, int loginType) {
    }

    static void UserNormalRegister(String userName, String passWord, int authCode, int regType, boolean autoLogin) {
    }

    static void UserLogout() {
    }

    static void UserRegister(String userName, String passWord, String linkFlag, int regType, int loginType, boolean autoLogin) {
    }

    static void UserChangePassword(String userName, String userPwd) {
    }

    static void UserResetPassword(String userName, String email, String authCode, int loginType) {
    }

    static void UserBindEmail(String linkId, String linkFlag) {
    }

    static void UserUnBindEmail() {
    }

    static void UserGetAuthcode(String userName, int codeType, int codeFlag, int regType) {
    }

    static void UserGetPropertyInfo() {
    }
}
