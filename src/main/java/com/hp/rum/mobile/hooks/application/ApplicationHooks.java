/*
 * Tells whether a named framework is linked into the app by trying to load its marker class; a
 * name missing from the marker map always gives false.
 */
package com.hp.rum.mobile.hooks.application;

import java.util.Collections;
import java.util.Map;

public class ApplicationHooks {
    // A framework is in use when its marker class loads.
    private static final Map<String, String> FRAMEWORK_MARKER_CLASSES =
            Collections.singletonMap("KonyLabs", "com.konylabs.android.KonyMain");

    public static boolean isFrameworkUsed(String frameworkName) {
        String markerClass = FRAMEWORK_MARKER_CLASSES.get(frameworkName);
        if (markerClass == null) {
            return false;
        }
        try {
            // Class.forName also initializes the class when it loads it.
            Class.forName(markerClass);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
