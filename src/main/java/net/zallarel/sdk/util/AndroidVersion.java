package net.zallarel.sdk.util;

import android.os.Build;

/**
 * Android releases by API level.
 */
public enum AndroidVersion {
    BASE(1), CUPCAKE(3), DONUT(4), ECLAIR(5), FROYO(8), GINGERBREAD(9), HONEYCOMB(11),
    ICE_CREAM_SANDWICH(14), JELLY_BEAN(16), KITKAT(19), LOLLIPOP(21), MARSHMALLOW(23), NOUGAT(24),
    OREO(26), PIE(28), Q(29), R(30), S(31), TIRAMISU(33), UPSIDE_DOWN_CAKE(34), VANILLA_ICE_CREAM(35);

    private final int apiLevel;

    private AndroidVersion(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    /**
     * The newest release at or below the running API level.
     */
    public static AndroidVersion current() {
        AndroidVersion result = BASE;
        for (AndroidVersion version : values()) {
            if (version.apiLevel <= Build.VERSION.SDK_INT) {
                result = version;
            }
        }
        return result;
    }

    public boolean isAtLeast(AndroidVersion other) {
        return apiLevel >= other.apiLevel;
    }
}
