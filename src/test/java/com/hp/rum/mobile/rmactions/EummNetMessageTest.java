/*
 * Exercises the network message end to end: merging a response into a request, preparing it for
 * sending, the values line, JSON and text output, recording by user action, the Bundle round trip
 * and the URL length cut. The configuration is shared, so each test adds the params it needs.
 */
package com.hp.rum.mobile.rmactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.hp.rum.mobile.rmservice.AnalysisManager;
import com.hp.rum.mobile.rmservice.RMSettings;
import com.hp.rum.mobile.utils.configuration.ConfigurationManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EummNetMessageTest {

    /**
     * The extracted params list is one shared object, so it must be emptied after each test or its
     * names would leak into the next.
     */
    @After
    public void clearExtractedParams() {
        ConfigurationManager.getConfig().getExtractedParams().clear();
    }

    /**
     * The post data holds a patient field, and the headers hold the diagnostics value with spaces
     * around it plus one header that a test can configure for extraction.
     */
    private static EummNetMessage request(long uaID, String url) {
        EummNetMessage msg = new EummNetMessage();
        msg.setUaID(uaID);
        msg.mDocumentLocationHref = url;
        msg.mClientMethod = "POST";
        msg.mPostData = "patient=42&note=none";
        msg.mRequestHeaders = new HashMap<String, String>();
        msg.mRequestHeaders.put("HpCamColor", " red ");
        msg.mRequestHeaders.put("X-Clinic", "north");
        return msg;
    }

    @Test
    public void networkMessageIsMergedPreparedAndRecorded() throws Exception {
        ConfigurationManager.getConfig().getExtractedParams().add("patient");
        ConfigurationManager.getConfig().getExtractedParams().add("X-Clinic");
        // The expected result masks the digit path segment as *** and escapes the ';' in the
        // query.
        EummNetMessage msg = request(4711, "https://clinic.example/patients/123456789/visit?day=1;2");
        msg.setContextType("activity");
        msg.mRequestTime = 100;
        EummNetMessage response = new EummNetMessage();
        response.mResponseCode = 200;
        response.mResponseEnd = 250;
        response.setControlId("call");
        response.setProductHeaderFields("traceConnectivity", "wifi");
        // The response adds code 200, end time 250 and a control id; its zero request time leaves
        // 100 in place.
        msg.updateMsg(response);

        msg.messageReadyForSending();
        // The query already has '?', so the extracted params follow with '&', in key order.
        assertEquals("https://clinic.example/patients/***/visit?day=1%3B2&cm_h_X-Clinic=north&patient=42",
                msg.mDocumentLocationHref);
        // The header's " red " arrives trimmed.
        assertEquals("red", msg.getDiagIntegration());
        // The -1 limit keeps trailing empty values, so the count can be compared with the headers.
        String[] values = msg.getValues().split(";;", -1);
        String[] headers = msg.getHeaders().split(";;");
        assertEquals(headers.length, values.length);
        // Position 4 is the response code, 11 the control id and 14 the diagnostics value.
        assertEquals("200", values[4]);
        assertEquals("call", values[11]);
        assertEquals("red", values[14]);
        assertEquals("wifi", msg.getProductHeaderField("traceConnectivity"));
        assertNull(msg.getProductHeaderField("other"));

        JSONObject json = msg.objectToJson();
        assertEquals(4711, json.getLong("uaID"));
        assertEquals(250, json.getLong("responseEnd"));
        assertEquals("EummNetMessage", json.getString("DEBUGGABLE_TYPE"));
        StringBuilder text = new StringBuilder();
        msg.asString(text);
        assertTrue(text.toString().contains("UserActionId: 4711"));

        EummNetMessage withoutAction = request(0, "https://clinic.example/call");
        withoutAction.messageReadyForSending();
        // The message with id 4711 is recorded, and the one with id 0 is expected not to be.
        List<EummNetMessage> recorded = AnalysisManager.getInstance().getNetworkMessages(4711);
        assertTrue(recorded.contains(msg));
        assertFalse(AnalysisManager.getInstance().getNetworkMessages(0).contains(withoutAction));
    }

    @Test
    public void mergeKeepsSetIdsAndTakesOnlyNewValues() {
        EummNetMessage msg = new EummNetMessage();
        msg.setUaID(1);
        msg.setContextId("home");
        msg.setUserActionSequenceNumber(2);
        msg.setUserActionNetStartDiff(30);
        msg.mClientMethod = "GET";
        msg.traceConnectivityFields = null;
        EummNetMessage later = new EummNetMessage();
        later.setUaID(2);
        later.setThreadId(8);
        later.setUserActionSequenceNumber(5);
        later.setUserActionNetStartDiff(60);
        later.mResponseSize = 512;

        // The uaID and context id set earlier stay, the thread id fills in, the sequence number
        // takes the later value, and the start diff keeps the earlier one. Defaults in the later
        // message never overwrite.
        msg.updateMsg(later);
        assertEquals(1, msg.getUaID());
        assertEquals(8, msg.getThreadId());
        assertEquals("home", msg.getContextId());
        assertEquals(5, msg.getUserActionSequenceNumber());
        assertEquals(30, msg.getUserActionNetStartDiff());
        assertEquals("GET", msg.mClientMethod);
        assertEquals(512, msg.mResponseSize);
        // The later "" is the default, so null stays, and the later message itself is not changed.
        assertNull(msg.traceConnectivityFields);
        assertEquals("", later.traceConnectivityFields);
    }

    @Test
    public void bundleRoundTripKeepsTheUserActionFields() {
        EummNetMessage msg = new EummNetMessage();
        msg.setUaID(3);
        msg.setGestureName("tap");
        msg.setUserActionSequenceNumber(7);
        msg.setProductHeaderFields("traceConnectivity", "lte");
        Bundle bundle = new Bundle();
        // Writes the fields into the Bundle, which a fresh message then reads back.
        msg.toMessage(bundle);

        EummNetMessage copy = new EummNetMessage();
        copy.fromMessage(bundle);
        assertEquals(3, copy.getUaID());
        assertEquals("tap", copy.getGestureName());
        assertEquals(7, copy.getUserActionSequenceNumber());
        assertEquals("lte", copy.getProductHeaderField("traceConnectivity"));
    }

    @Test
    public void urlIsCutThenGetsItsParameters() {
        ConfigurationManager.getConfig().getExtractedParams().add("patient");
        StringBuilder longPath = new StringBuilder("https://clinic.example/");
        // The loop ends only once the URL passes MAX_URL_LENGTH by at least 10 characters, so the
        // cut is sure to apply.
        while (longPath.length() < RMSettings.MAX_URL_LENGTH + 10)
            longPath.append("page/");
        EummNetMessage msg = request(0, longPath.toString());
        msg.messageReadyForSending();
        // The cut comes before the params are added, so "?patient=42" survives; with no '?' in the
        // URL, it starts the query.
        assertEquals(longPath.substring(0, RMSettings.MAX_URL_LENGTH) + "?patient=42", msg.mDocumentLocationHref);

        EummNetMessage noUrl = request(0, null);
        noUrl.mPostData = null;
        noUrl.messageReadyForSending();
        // A null URL and null post data give an empty location without failing, and the header
        // still supplies the diagnostics value.
        assertEquals("", noUrl.mDocumentLocationHref);
        assertEquals("red", noUrl.getDiagIntegration());
    }
}
