package net.zallarel.sdk.core;

/**
 * The environment the SDK runs in. AdWebView2.loadHtml reads the mode, which is 0 here.
 */
public class SdkEnvironment {
    private static int mode = 0;

    public static int getMode() {
        return mode;
    }
}
