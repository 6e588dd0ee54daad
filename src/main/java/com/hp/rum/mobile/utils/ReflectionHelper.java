/*
 * Lets code call a method known only by its name; lookup is by name and argument count, not by
 * argument types.
 */
package com.hp.rum.mobile.utils;

import java.lang.reflect.Method;

public class ReflectionHelper {

    /**
     * Calls the target's public method (inherited too) of that name and argument count. Returns its
     * result, or null when there is no such method or the call fails.
     */
    public static Object runMethodReflection(String methodName, Object target, Object... args) {
        try {
            for (Method method : target.getClass().getMethods()) {
                // With overloads of the same count, the first one getMethods lists wins, and Java
                // specifies no order for that list.
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    return method.invoke(target, args);
                }
            }
        } catch (Exception e) {
            RLog.logWithException('d', e, "Reflection call of %s failed", methodName);
        }
        return null;
    }
}
