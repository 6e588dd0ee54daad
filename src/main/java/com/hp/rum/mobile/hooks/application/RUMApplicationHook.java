/*
 * Static entry points called by the instrumented application. The Application object is kept for
 * later getApp calls, onCreate starts the agent by loading the resource cache, and the activity
 * callbacks only log.
 */
package com.hp.rum.mobile.hooks.application;

import android.app.Activity;
import android.app.Application;

import com.hp.rum.mobile.rmservice.ResourceCache;
import com.hp.rum.mobile.utils.RLog;

public class RUMApplicationHook {
    private static Application app;
    private static boolean initialized = false;

    public static void onApplication_onInit(Application application) {
        app = application;
    }

    /**
     * Null until onApplication_onInit has run.
     */
    public static Application getApp() {
        return app;
    }

    /**
     * Returns on the first call and throws on every later one.
     */
    public static synchronized void doNotInitTwice() {
        // The method is synchronized, so two threads calling at once can't both see initialized as
        // false; the flag is never cleared.
        if (initialized) {
            throw new RuntimeException("The agent is already initialized");
        }
        initialized = true;
    }

    /**
     * Starts the agent: loads the application's resource cache.
     */
    public static void onApplication_onCreate(Application application) {
        // application must not be null, because its package name is read before the cache loads.
        RLog.log('d', "Starting agent for %s", application.getPackageName());
        ResourceCache.getInstance().load();
    }

    public static void onActivityResumed(Activity activity) {
        RLog.log('d', "Activity resumed: %s", activity.getLocalClassName());
    }

    public static void onActivityPaused(Activity activity) {
        RLog.log('d', "Activity paused: %s", activity.getLocalClassName());
    }

    public static void onActivityStopped(Activity activity) {
        RLog.log('d', "Activity stopped: %s", activity.getLocalClassName());
    }
}
