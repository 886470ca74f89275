/*
 * Ties each view key to a class name that fromKey finds by exact key match; toString returns that
 * class name, not the constant's name.
 */
package net.zallarel.sdk;

public enum AdViewType {

    HTML_BANNER("html_banner", "com.toastchip.sdk.chip.view.ToastWebViewLoader"),
    HTML_INTERSTITIAL("html_interstitial", "com.toastchip.sdk.chip.HtmlInterstitial"),
    UNSPECIFIED("", null);

    private final String key;
    private final String className;

    private AdViewType(String key, String className) {
        this.key = key;
        this.className = className;
    }

    /**
     * A key with no match, null included, gives UNSPECIFIED, whose toString is null; the empty
     * string matches UNSPECIFIED directly.
     */
    static AdViewType fromKey(String key) {
        for (AdViewType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return UNSPECIFIED;
    }

    @Override
    public String toString() {
        return className;
    }
}
