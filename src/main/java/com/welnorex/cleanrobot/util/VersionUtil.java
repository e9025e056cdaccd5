/*
 * Reads the app's own version name and code from the package manager and parses dotted version
 * strings after dropping every character that is not a digit or dot. isMemoryMapVersion tests the
 * second component, and compareVersion orders two versions component by component, treating
 * missing trailing parts as zero.
 */
package com.welnorex.cleanrobot.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionUtil {

    private static final VersionUtil instance = new VersionUtil();

    /**
     * Falls back to "1.0.0" only when the lookup throws; getVersionCode has no such fallback and
     * yields 0.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "1.0.0";
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * After filtering, true when the second component is at least 2; for example "V1.3.0" becomes
     * "1.3.0" and 3 >= 2 gives true, while "1" has no second component and gives false.
     */
    public static boolean isMemoryMapVersion(String currentversion) {
        boolean isMemoryMap = false;

        Log.e("Robot/VersionManageUtil", "isMemoryMapVersion: " + TextUtils.isEmpty(currentversion) + "  , " + "".equals(currentversion));

        if (TextUtils.isEmpty(currentversion) || currentversion.equals("")) {
            return false;
        }
        Pattern pattern = Pattern.compile("[^0-9.]");
        Matcher m = pattern.matcher(currentversion);
        currentversion = m.replaceAll("").trim();

        String[] params = currentversion.split("\\.");
        if (params.length >= 2) {
            int version = Integer.parseInt(params[1]);
            if (version >= 2) {
                isMemoryMap = true;
            }
        }

        return isMemoryMap;
    }

    /**
     * Returns 1, 0 or -1; only vs1 is filtered, so vs2 must already be digits and dots, an empty
     * filtered vs1 gives -1, and any parse failure gives 0.
     */
    public static int compareVersion(String vs1, String vs2) {

        try {
            // 过滤空格、去除 vs 开头字母大小写
            Pattern pattern = Pattern.compile("[^0-9.]");
            Matcher m = pattern.matcher(vs1);
            vs1 = m.replaceAll("").trim();
            if (vs1.equals("")) {
                return -1;
            } else if (vs1.equals("") || vs2.equals("")) {
                return 0;
            } else if (vs1.equals(vs2)) {
                return 0;
            }

            String[] vArr1 = vs1.split("\\.");
            String[] vArr2 = vs2.split("\\.");

            //版本1的长度
            int vLen1 = vArr1.length;
            //版本2的长度
            int vLen2 = vArr2.length;

            //最小长度
            int minLen = 0;
            minLen = Math.min(vLen1, vLen2);

            int diff = 0;
            int i = 0;
            //比较各版本号大小
            for (i = 0; i < minLen; i++) {
                // Compares numerically, not lexically: "1.10" against "1.9" gives 1-1=0, then
                // 10-9=1, so the result is 1.
                diff = Integer.parseInt(vArr1[i]) - Integer.parseInt(vArr2[i]);
                if (diff != 0) {
                    //已经分出大小直接跳出循环
                    break;
                }
            }

            // Equal shared prefix: any nonzero leftover part decides, so "1.2.0" against "1.2"
            // leaves only "0" in vs1 and returns 0.
            if (diff == 0) {
                //版本1 > 版本2
                for (int i1 = i; i1 < vLen1; ++i1) {
                    if (Integer.parseInt(vArr1[i1]) > 0) {
                        return 1;
                    }
                }
                //版本1 < 版本2
                for (int i2 = i; i2 < vLen2; ++i2) {
                    if (Integer.parseInt(vArr2[i2]) > 0) {
                        return -1;
                    }
                }

                //版本1 = 版本2
                return 0;
            } else {
                Log.e("Robot/VersionManageUtil", "compareVersion: " + diff);
                if (diff > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        } catch (Exception e) {
            Log.e("Robot/VersionManageUtil", "compareVersion: Exception :" + e.toString());
            return 0;
        }
    }

}
