/*
 * Maps an ad's declared type, and for interstitials its actual type, to a type name and to a view
 * class name taken from AdViewType; resolveType turns ("interstitial", null) into "unknown".
 */
package net.zallarel.sdk;

public class AdViewResolver {

    static String resolveType(String originalType, String actualType) {
        final String resolved = "interstitial".equals(originalType) ? actualType : originalType;
        return resolved == null ? "unknown" : resolved;
    }

    /**
     * Both non-interstitial branches build originalType + "_banner". ("interstitial", "html")
     * gives the HTML_INTERSTITIAL class name, while "mraid_banner" matches no AdViewType and
     * yields null.
     */
    static String resolveViewClass(final String originalType, final String actualType) {
        if ("html".equals(originalType) || "mraid".equals(originalType)) {
            return AdViewType.fromKey(originalType + "_banner").toString();
        } else if ("interstitial".equals(originalType)) {
            return AdViewType.fromKey(actualType + "_interstitial").toString();
        } else {
            return AdViewType.fromKey(originalType + "_banner").toString();
        }
    }
}
