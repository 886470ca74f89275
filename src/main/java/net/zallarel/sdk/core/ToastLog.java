/*
 * Each pair of log methods maps to one java.util.logging level: trace to FINEST, debug to FINE,
 * config to CONFIG, info to INFO, warn to WARNING and error to SEVERE. Each one-argument form
 * passes a null Throwable.
 */
package net.zallarel.sdk.core;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Static wrapper over the java.util.logging logger named net.zallarel.sdk; it cannot be
 * instantiated.
 */
public class ToastLog {

    private static final Logger logger =
        Logger.getLogger("net.zallarel.sdk");

    @SuppressWarnings("unused")
    private static final String logTag = "ToastLog";

    private static final LogHandler handler = new LogHandler();
    static {
        LogManager.getLogManager().addLogger(logger);
        logger.addHandler(handler);
        // At FINE, trace messages (FINEST) are dropped by the logger itself and never reach a
        // handler; debug and every higher level pass.
        logger.setLevel(Level.FINE);
    }

    private ToastLog() {
    }

    // TRACE
    public static void trace(String message) {
        trace(message, null);
    }

    public static void trace(String message, Throwable e) {
        logger.log(Level.FINEST, message, e);
    }

    // DEBUG
    public static void debug(String message) {
        debug(message, null);
    }

    public static void debug(String message, Throwable e) {
        logger.log(Level.FINE, message, e);
    }

    // CONFIG
    public static void config(String message) {
        config(message, null);
    }

    public static void config(String message, Throwable e) {
        logger.log(Level.CONFIG, message, e);
    }

    // INFO
    public static void info(String message) {
        info(message, null);
    }

    // INFO
    public static void info(String message, Throwable e) {
        logger.log(Level.INFO, message, e);
    }

    // WARNING
    public static void warn(String message) {
        warn(message, null);
    }

    public static void warn(String message, Throwable e) {
        logger.log(Level.WARNING, message, e);
    }

    // ERROR
    public static void error(String message) {
        error(message, null);
    }

    public static void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }
}
