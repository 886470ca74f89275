package net.zallarel.sdk.core;

/**
 * Where ads are requested. PolicyManager sets adUrl from the policy.
 */
public class AdConfig {
    public static String adUrl = "https://adn.adserver.example:13802/tofactory/ads";
}
