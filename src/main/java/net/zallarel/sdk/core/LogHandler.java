package net.zallarel.sdk.core;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Publishes ToastLog's records to android.util.Log, as ToastConfig's mode and level allow.
 */
public class LogHandler extends Handler {

    private static final String logTag = "ToastLog";

    /**
     * Level n of ToastConfig lets through the first n + 1 of these, the most severe first.
     */
    private static final Level[] levels = {
        Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE, Level.FINER, Level.FINEST
    };

    @Override
    public void publish(LogRecord record) {
        DisplayMode mode = ToastConfig.getMode();
        if (mode == DisplayMode.DISABLED
                || record.getLevel().intValue() < levels[ToastConfig.getLevel()].intValue()) {
            return;
        }

        String message = String.valueOf(record.getMessage());
        if (mode == DisplayMode.NORMAL && record.getThrown() != null) {
            message += '\n' + Log.getStackTraceString(record.getThrown());
        }
        Log.println(priorityOf(record.getLevel()), logTag, message);
    }

    private static int priorityOf(Level level) {
        int value = level.intValue();
        if (value >= Level.SEVERE.intValue()) {
            return Log.ERROR;
        } else if (value >= Level.WARNING.intValue()) {
            return Log.WARN;
        } else if (value >= Level.INFO.intValue()) {
            return Log.INFO;
        } else if (value >= Level.FINE.intValue()) {
            return Log.DEBUG;
        }
        return Log.VERBOSE;
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
