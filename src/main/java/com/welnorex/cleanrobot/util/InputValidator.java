package com.welnorex.cleanrobot.util;

import java.util.regex.Pattern;

/**
 * Account checks of the login, register and reset screens. An account that looks like an e-mail
 * (it has an "@") must be a valid address; any other account must be a mobile number.
 */
public final class InputValidator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    // 11 位手机号
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean looksLikeEmail(String account) {
        return account != null && account.contains("@");
    }

    public static boolean isValidEmail(String account) {
        return account != null && EMAIL.matcher(account).matches();
    }

    public static boolean isValidPhone(String account) {
        return account != null && PHONE.matcher(account).matches();
    }
}
