/*
 * Builds log message text only when SystemHelpers.isDebug() is true; otherwise each helper returns
 * an empty string, so no formatting work is done.
 */
package com.hp.rum.mobile.utils;

@SuppressWarnings("unused")
public class LogStr {

    static final String emptyValue = "";

    public static String format(String msg, Object... objs) {
        return (!SystemHelpers.isDebug() ? emptyValue : String.format(msg, objs));
    }

    public static String concatenate(Object... msg) {
        return (!SystemHelpers.isDebug() ? emptyValue : concatenateAux(msg));
    }

    private static String concatenateAux(Object[] msg) {
        StringBuilder retVal = new StringBuilder();
        // A null element throws a NullPointerException here.
        for (Object s : msg) retVal.append(s.toString());
        return retVal.toString();
    }
}
