package net.zallarel.sdk.core;

/**
 * The ad policy in force. PolicyManager writes these fields; they start at the values of
 * PolicyManager.resetDefaults(). Times are in milliseconds.
 */
public class AdSettings {
    public static int andVer = 8;
    public static int toastEnabled = 0;
    public static int fgPeriod = 1000;
    public static int bgPeriod = 5000;
    public static int fgElapsedTime = 0;
    public static int bgElapsedTime = 0;
    public static int closeCoolTime = 1200000;
    public static int clickCoolTime = 30000;
    public static int touchCoolTime = 5000;
    public static int reqCoolTime = 7000;
    public static int refreshTime = 25000;
    public static int showTime = 0;

    // 광고 정책 요청 주기, 하루
    public static long policyRequestInterval = 24 * 60 * 60 * 1000L;
}
