/*
 * Holds mutable static settings shared across the app, each starting from a default that any
 * caller may overwrite.
 */
package com.welnorex.cleanrobot.util;

public final class AppConfig {

    public static String account = "";
    public static String modelCode = "1010";
    public static int mode = 0;
    public static boolean logEnabled = true;
    public static String ssidPrefix = "CleanBot-T6-";
    public static String logReportUrl = "https://log.vendor.example:4401/logreport/applog";
}
