/*
 * Reads logging switches and names from RMSettings and finds the code that called the logger.
 */
package com.hp.rum.mobile.utils;

import com.hp.rum.mobile.rmservice.RMSettings;

public class SystemHelpers {

    public static boolean isValidString(String str) {
        return str != null && !str.isEmpty();
    }

    public static boolean isDebug() {
        return RMSettings.IS_H_DEBUG;
    }

    public static String getLogTag() {
        return RMSettings.LOG_TAG_PREFIX;
    }

    public static boolean enableNetworkLog() {
        return RMSettings.ENABLE_NETWORK_LOG;
    }

    /**
     * "package.Class.method" of the first caller outside the logging classes, "" if there is none.
     */
    public static String getLogCallingFunctionFullName() {
        // Frame 0 is this method. Walking past the RLog, LogStr and SystemHelpers frames lands on
        // the first outside caller, so RLog.log called from Foo.bar gives "pkg.Foo.bar". Nested
        // classes carry their own names and are not skipped.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            String className = frame.getClassName();
            if (!className.equals(RLog.class.getName()) && !className.equals(LogStr.class.getName())
                    && !className.equals(SystemHelpers.class.getName())) {
                return className + "." + frame.getMethodName();
            }
        }
        return "";
    }
}
