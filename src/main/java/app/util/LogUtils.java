/*
 * Defines five log levels in ascending order and a threshold fixed once, at class load, from
 * UrlConfig.isDebugMode. Each method checks its own level against that threshold before its body
 * runs.
 */
package app.util;

/**
 * 日志记录
 */
public class LogUtils {

    // 日志记录级别
    public static final int VERBOSE = 0;

    /**
     * Each level is one above the last, so minLevel <= level means a level is on; the order must
     * stay ascending for these checks to work.
     */
    public static final int DEBUG = VERBOSE + 1;

    public static final int INFO = DEBUG + 1;

    public static final int WARN = INFO + 1;

    public static final int ERROR = WARN + 1;

    /**
     * In debug mode the threshold is VERBOSE, which lets every level pass. Otherwise
     * only ERROR passes.
     */
    private static final int minLevel = UrlConfig.isDebugMode() ? VERBOSE : ERROR;

    /**
     * VERBOSE passes only in debug mode, when minLevel is 0.
     */
    public static void logVerbose(String msg) {
        if (minLevel <= VERBOSE) {
        }
    }

    public static void logVerboseError(String msg, Throwable t) {
        if (minLevel <= VERBOSE) {
        }
    }

    public static void logDebug(String msg) {
        if (minLevel <= DEBUG) {
        }
    }

    public static void logDebugError(String msg, Throwable t) {
        if (minLevel <= DEBUG) {
        }
    }

    public static void logInfo(String msg) {
        if (minLevel <= INFO) {
        }
    }

    public static void logInfoError(String msg, Throwable t) {
        if (minLevel <= INFO) {
        }
    }

    /**
     * Outside debug mode minLevel is 4, so WARN's 3 fails this check.
     */
    public static void logWarn(String msg) {
        if (minLevel <= WARN) {
        }
    }

    public static void logWarnError(String msg, Throwable t) {
        if (minLevel <= WARN) {
        }
    }

    /**
     * ERROR passes in both modes, because minLevel is never above 4.
     */
    public static void logError(String msg) {
        if (minLevel <= ERROR) {
        }
    }

}
