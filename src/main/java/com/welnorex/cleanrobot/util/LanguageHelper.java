package com.welnorex.cleanrobot.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The app language ("zh" or "en") and the screen size in pixels.
 */
public final class LanguageHelper {

    /**
     * The language chosen in ActivityLanguage ("appConfigue"/"language"), else the phone's. Only
     * "zh" and "en" are returned, because the requests carry a language only for those two.
     */
    public static String getLanguage(Context context) {
        String language = PrefsUtil.getString2(context, "appConfigue", "language");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return "zh".equals(language) ? "zh" : "en";
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
