/*
 * Exercises RLog, which writes formatted messages to logcat under a thread-specific tag and, with
 * network logging on, also sends each line as a UDP datagram. The tests steer it through static
 * RMSettings flags and the shared ConfigurationManager log filter. Because these outlive a single
 * test, the @After method puts them back.
 */
package com.hp.rum.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.hp.rum.mobile.rmservice.RMSettings;
import com.hp.rum.mobile.utils.configuration.ConfigurationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RLogTest {
    /**
     * Must match the tag RLog builds from the calling thread's id, here the JUnit thread, or the
     * tag lookups below find nothing.
     */
    private final String tag = "rmservice(Thread:" + Thread.currentThread().getId() + ")";

    @After
    public void resetSettings() {
        RMSettings.IS_H_DEBUG = false;
        RMSettings.ENABLE_NETWORK_LOG = false;
        ConfigurationManager.getConfig().getLogFilter().clear();
    }

    @Test
    public void logsToLogcatAndToTheNetworkLog() throws Exception {
        // An ephemeral loopback port avoids clashes, and the 5-second timeout makes receive throw
        // instead of hanging if no datagram arrives.
        DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        listener.setSoTimeout(5000);
        RMSettings.NETWORK_LOG_UDP_PORT = listener.getLocalPort();
        RMSettings.IS_H_DEBUG = true;
        RMSettings.ENABLE_NETWORK_LOG = true;

        RLog.log('i', "Agent %s", "started");
        RLog.logErrorWithException("Load failed", new IllegalStateException("no file"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("Agent started", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertTrue(logs.get(1).throwable instanceof IllegalStateException);

        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        listener.receive(packet);
        // Each datagram holds the level letter, a slash, the tag, a colon and the formatted text
        // in UTF-8; the error packet carries only the message, not the exception.
        assertEquals("i/" + tag + ": Agent started", new String(buffer, 0, packet.getLength(), "UTF-8"));
        listener.receive(packet);
        assertEquals("e/" + tag + ": Load failed", new String(buffer, 0, packet.getLength(), "UTF-8"));
        listener.close();
    }

    @Test
    public void filterLetsThroughOnlyTheCallersItNames() {
        RMSettings.IS_H_DEBUG = true;
        ArrayList<String> filter = ConfigurationManager.getConfig().getLogFilter();
        // The filter list is changed in place and each log call sees it. com.other.* does not
        // match this class, so hidden is dropped. The fully qualified method name then matches,
        // and after clearing, the com.hp.rum.* pattern matches too.
        filter.add("com.other.*");
        RLog.log('d', "hidden");
        filter.add(RLogTest.class.getName() + ".filterLetsThroughOnlyTheCallersItNames");
        RLog.log('d', "by method");
        filter.clear();
        filter.add("com.hp.rum.*");
        RLog.log('d', "by package");

        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        assertEquals(2, messages.size());
        assertEquals("by method", messages.get(0));
        assertEquals("by package", messages.get(1));
    }

    @Test
    public void badPatternIsReportedAndNothingIsWrittenOutOfDebug() {
        RMSettings.IS_H_DEBUG = true;
        // %d with a String argument cannot be formatted, so the error goes to the LOGS_ERROR tag
        // and nothing reaches the agent tag.
        RLog.log('d', "%d items", "many");
        assertEquals("MISSED NUMBER OF ARGUMENTS", ShadowLog.getLogsForTag("LOGS_ERROR").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());

        RMSettings.IS_H_DEBUG = false;
        RLog.log('w', "quiet");
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
        // Out of debug mode LogStr.format returns an empty string instead of the formatted text.
        assertEquals("", LogStr.format("%s", "quiet"));
    }
}
