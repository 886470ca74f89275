/*
 * Constants only: three integer codes and the SDK version string.
 */
package net.zallarel.sdk.core;

public class SdkInfo {
    public static final int codeThirteen = 13;
    public static final int codeTwelve = 12;
    public static final int codeEleven = 11;
    public static final String version = "3.2.1";
}
