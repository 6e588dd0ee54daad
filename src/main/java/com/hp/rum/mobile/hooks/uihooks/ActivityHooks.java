/*
 * Hooks run at the start and end of activity lifecycle steps and around the back press, each
 * writing one debug log line with the activity's class name.
 */
package com.hp.rum.mobile.hooks.uihooks;

import android.app.Activity;

import com.hp.rum.mobile.utils.RLog;

public class ActivityHooks {

    public static void onActivityOnCreateStartHook(Activity activity) {
        logEvent("onCreate start", activity);
    }

    public static void onActivityOnCreateEndHook(Activity activity) {
        logEvent("onCreate end", activity);
    }

    public static void onActivityOnStartStartHook(Activity activity) {
        logEvent("onStart start", activity);
    }

    public static void onActivityOnStartEndHook(Activity activity) {
        logEvent("onStart end", activity);
    }

    public static void onActivityResumeEndHook(Activity activity) {
        logEvent("onResume end", activity);
    }

    public static void onBackPressedBeginHook(Activity activity) {
        logEvent("onBackPressed begin", activity);
    }

    /**
     * It takes no activity, so its line carries no class name.
     */
    public static void onBackPressedEndHook() {
        RLog.log('d', "Activity onBackPressed end");
    }

    private static void logEvent(String event, Activity activity) {
        // A null activity throws here, since its class name is read before logging.
        RLog.log('d', "Activity %s: %s", event, activity.getLocalClassName());
    }
}
