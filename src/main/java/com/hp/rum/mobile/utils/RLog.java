/*
 * Sends debug-only log calls to Android logcat and to a network log agent, each switched on by the
 * configuration held in logConfig. Every public entry point formats the message through
 * LogStr.format and then passes the level, tag, text and optional throwable to logAndroid.
 * logAndroid appends the thread id to the tag, applies the caller filter and picks the logcat
 * method by the level character. Formatting and logging failures are caught and written under a
 * separate error tag, so they never reach the caller.
 */
package com.hp.rum.mobile.utils;

import android.util.Log;

import com.hp.rum.mobile.utils.configuration.ConfigurationManager;
import com.hp.rum.mobile.utils.configuration.beans.RootConfigurationBean;

import java.util.ArrayList;
import java.util.IllegalFormatException;

/**
 * A wrapper on the Android logger
 */
@SuppressWarnings("unused")
public class RLog {

    private final static String LOG_ERROR_TAG = "LOGS_ERROR";
    /**
     * Fetched once when the class loads; every later call reads its flags from this same
     * reference.
     */
    private static RootConfigurationBean logConfig = ConfigurationManager.getConfig();

    public static void log(char level, String msg, Object... strParams) {
        if (SystemHelpers.isDebug()) {
            try {
                logAndroid(level, SystemHelpers.getLogTag(), LogStr.format(msg, strParams), null);
            } catch (IllegalFormatException e) {
                Log.e(LOG_ERROR_TAG, "MISSED NUMBER OF ARGUMENTS", e);
            } catch (Exception e) {
                Log.e(LOG_ERROR_TAG, "Error", e);
            }
        }
    }

    public static void logTag(char level, String tag, String msg, Object... strParams) {
        if (SystemHelpers.isDebug()) {
            try {
                logAndroid(level, tag, LogStr.format(msg, strParams), null);
            } catch (IllegalFormatException e) {
                Log.e(LOG_ERROR_TAG, "MISSED NUMBER OF ARGUMENTS", e);
            } catch (Exception e) {
                Log.e(LOG_ERROR_TAG, "Error", e);
            }
        }
    }

    public static void logTagWithException(char level, String tag, Throwable exception, String msg, Object... strParams) {
        if (SystemHelpers.isDebug()) {
            try {
                logAndroid(level, tag, LogStr.format(msg, strParams), exception);
            } catch (Exception e) {
                Log.e(LOG_ERROR_TAG, "Error", e);
            }
        }
    }

    public static void logWithException(char level, Throwable exception, String msg, Object... strParams) {
        if (SystemHelpers.isDebug()) {
            try {
                // Delegates with the default tag; logTagWithException already catches its own
                // errors.
                RLog.logTagWithException(level, SystemHelpers.getLogTag(), exception, msg, strParams);
            } catch (Exception e) {
                Log.e(LOG_ERROR_TAG, "Error", e);
            }
        }
    }

    public static void logErrorWithException(String msg, Throwable e) {
        if (SystemHelpers.isDebug()) {
            // No varargs are passed, but msg still goes through String.format, so a literal % in
            // it can throw; that is caught inside logTagWithException.
            RLog.logTagWithException('e', SystemHelpers.getLogTag(), e, msg);
        }
    }

    public static void logErrorWithException(Throwable e, String msg, Object... strParams) {
        if (SystemHelpers.isDebug()) {
            RLog.logTagWithException('e', SystemHelpers.getLogTag(), e, msg, strParams);
        }
    }

    private static void logAndroid(char level, String tag, String msg, Throwable e) {
        if(logConfig.isReportLogcatLog()) {
            // Returns from the whole method, so a call rejected by the filter also skips the
            // network branch below.
            if (!passesLogFilter()) return;
            long threadId = Thread.currentThread().getId();
            // Example: tag "App" on thread 12 becomes "App(Thread:12)", and the network message
            // also gets this suffixed tag.
            tag += String.format("(Thread:%s)", threadId);
            // Any level other than e, i, d, w or v writes nothing to logcat but still reaches the
            // network branch.
            switch (level) {
                case 'e':
                    Log.e(tag, msg, e);
                    break;
                case 'i':
                    Log.i(tag, msg, e);
                    break;
                case 'd':
                    Log.d(tag, msg, e);
                    break;
                case 'w':
                    Log.w(tag, msg, e);
                    break;
                case 'v':
                    Log.v(tag, msg, e);
                    break;
            }
        }
        if(logConfig.isReportNetworkLog()) {
            sendNetworkMessage (level,tag,msg);
        }
    }


    private static void sendNetworkMessage(char lvl, String tag, String msg) {
        try {
            if (SystemHelpers.enableNetworkLog()) {
                NetworkLogAgent.getInstance().putMessage(lvl, tag, msg);
            }
        } catch (Exception e) {
            Log.e(SystemHelpers.getLogTag(),
                    "Error in sending udp log!",
                    e);
        }
    }


    private static boolean passesLogFilter() {
        try {
            ArrayList<String> logFilter = logConfig.getLogFilter();
            // An empty filter list lets every call through; otherwise the calling function's full
            // name must match an entry.
            if (logFilter.size() == 0) return true;
            String callingFunction = SystemHelpers.getLogCallingFunctionFullName();
            for (String filter : logFilter) {
                // Example: filter "com.app.*" is cut to "com.app" and accepts "com.app.Main.run";
                // an entry without "*" must equal the name exactly.
                if (filter.endsWith("*")) {
                    String noWildCard = filter.substring(0, filter.indexOf(".*"));
                    if (callingFunction.startsWith(noWildCard)) return true;
                } else if (filter.equals(callingFunction)) return true;
            }
        } catch (Exception e) {
            // Any failure while filtering falls through to false, which suppresses the output.
            Log.e(LOG_ERROR_TAG, "Can't apply filter " + e.getMessage());
        }
        return false;
    }

}
