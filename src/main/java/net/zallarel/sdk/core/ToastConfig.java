/*
 * Process-wide display settings: a mode and a level from 0 to 6, both volatile so a change made on
 * one thread is seen by others.
 */
package net.zallarel.sdk.core;

public class ToastConfig {
    private static volatile DisplayMode mode = DisplayMode.NORMAL;
    private static volatile int level = 6;
    private static final int maxLevel = 6;

    public static DisplayMode getMode() {
        return mode;
    }

    public static void setLevel(int level) {

        // Clamps to 0..6: setLevel(9) stores 6 and setLevel(-2) stores 0.
        level = Math.min(Math.max(0, level), maxLevel);
        ToastConfig.level = level;
    }

    public static void setMode(DisplayMode mode) {
        ToastConfig.mode = mode;
    }

    public static int getLevel() {
        return level;
    }
}
