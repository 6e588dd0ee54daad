/*
 * Launches the PAMAM activity under Robolectric and checks that the instrumented application and
 * its hooks wrap the Cordova start-up. It drives the activity through create, start, resume, a
 * back press, pause and stop, then compares the ordered lifecycle lines the hooks log. It also
 * confirms that the web view loaded the bundled page and that a second application onCreate is
 * refused.
 */
package com.tortatia.proposition.appelmedical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.hp.rum.mobile.hooks.application.RUMApplicationHook;
import com.hp.rum.mobile.rmapplication.RUMApplication;
import com.hp.rum.mobile.rmservice.RMSettings;
import com.hp.rum.mobile.rmservice.ResourceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PAMAMTest {

    @Test
    public void launchRunsTheHooksAroundCordova() {
        RMSettings.IS_H_DEBUG = true;
        // setup runs the activity through create, start and resume, so the later pause and stop
        // complete the sequence the log check expects.
        ActivityController<PAMAM> controller = Robolectric.buildActivity(PAMAM.class).setup();
        PAMAM activity = controller.get();
        activity.onBackPressed();
        controller.pause().stop();

        assertTrue(activity.getApplication() instanceof RUMApplication);
        assertEquals(activity.getApplication(), RUMApplicationHook.getApp());
        // Cordova gives its web view the id 100.
        WebView webView = (WebView) activity.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        // The agent started by the application has loaded the resource cache.
        assertEquals("app_name", ResourceCache.getInstance().getStringResourceId("Appel Medical"));

        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeping only lines that start with Activity leaves out other logging, so the list
            // holds just the hook events in order.
            if (item.msg.startsWith("Activity "))
                events.add(item.msg);
        }
        List<String> expected = new ArrayList<String>();
        for (String event : new String[] {"onCreate start", "onCreate end", "onStart start", "onStart end",
                "resumed", "onResume end", "onBackPressed begin"})
            expected.add("Activity " + event + ": PAMAM");
        // Unlike the other events, the back-press end line carries no activity name.
        expected.add("Activity onBackPressed end");
        expected.add("Activity paused: PAMAM");
        expected.add("Activity stopped: PAMAM");
        assertEquals(expected, events);

        // A second onCreate on the same application is rejected, and its warning must be the last
        // log line.
        activity.getApplication().onCreate();
        assertTrue(ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg.contains("Avoid double invocation"));
        RMSettings.IS_H_DEBUG = false;
    }
}
