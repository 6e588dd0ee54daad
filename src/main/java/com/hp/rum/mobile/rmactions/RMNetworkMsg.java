/*
 * Holds the timing, size, status and text fields of one network call, plus shared helpers for
 * subclasses. Merging keeps each field unless the incoming message has a non-default value, and
 * objectToJson writes all fields. The static helpers escape ';', cut locations and format
 * extracted parameters for the ";;"-separated values line.
 */
package com.hp.rum.mobile.rmactions;

import com.hp.rum.mobile.rmservice.RMSettings;
import com.hp.rum.mobile.utils.RLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The request and response of a network call.
 */
public abstract class RMNetworkMsg implements IRMMessage {
    /**
     * Sizes and times start at 0 and the strings at "". These are the same defaults updateMsg
     * treats as unset, so an unset field never overwrites a merged one.
     */
    protected long mRequestSize;
    protected long mResponseSize;
    protected long mRequestTime;
    protected long mResponseStart;
    protected long mResponseEnd;
    protected int mResponseCode;
    protected String mClientMethod = "";
    protected String mDocumentLocationHref = "";
    protected String mPostData = "";
    /**
     * The header maps stay null until set; null is their merge default.
     */
    protected Map<String, String> mRequestHeaders;
    protected Map<String, String> mResponseHeaders;

    @Override
    public void updateMsg(IRMMessage msg) {
        // A message of another type throws ClassCastException here.
        RMNetworkMsg netMsg = (RMNetworkMsg) msg;
        mRequestSize = updateField(mRequestSize, netMsg.mRequestSize, 0L);
        mResponseSize = updateField(mResponseSize, netMsg.mResponseSize, 0L);
        mRequestTime = updateField(mRequestTime, netMsg.mRequestTime, 0L);
        mResponseStart = updateField(mResponseStart, netMsg.mResponseStart, 0L);
        mResponseEnd = updateField(mResponseEnd, netMsg.mResponseEnd, 0L);
        // A response code of 0 in the later message keeps the earlier one, so 200 stays 200. For
        // the same reason, merging can never reset a field to its default.
        mResponseCode = updateField(mResponseCode, netMsg.mResponseCode, 0);
        mClientMethod = updateField(mClientMethod, netMsg.mClientMethod, "");
        mDocumentLocationHref = updateField(mDocumentLocationHref, netMsg.mDocumentLocationHref, "");
        mPostData = updateField(mPostData, netMsg.mPostData, "");
        mRequestHeaders = updateField(mRequestHeaders, netMsg.mRequestHeaders, null);
        mResponseHeaders = updateField(mResponseHeaders, netMsg.mResponseHeaders, null);
    }

    @Override
    public JSONObject objectToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestSize", mRequestSize);
            json.put("responseSize", mResponseSize);
            json.put("requestTime", mRequestTime);
            json.put("responseStart", mResponseStart);
            json.put("responseEnd", mResponseEnd);
            json.put("responseCode", mResponseCode);
            json.put("clientMethod", mClientMethod);
            json.put("documentLocationHref", mDocumentLocationHref);
            json.put("postData", mPostData);
            if (mRequestHeaders != null)
                json.put("requestHeaders", new JSONObject(mRequestHeaders));
            if (mResponseHeaders != null)
                json.put("responseHeaders", new JSONObject(mResponseHeaders));
        } catch (JSONException e) {
            RLog.logErrorWithException("Failed to json RMNetworkMsg", e);
        }
        return json;
    }

    /**
     * The incoming value, unless it is the field's default: then the current one stays.
     */
    protected static <T> T updateField(T current, T incoming, T defaultValue) {
        // Objects.equals handles nulls, so a null incoming value against a null default keeps the
        // current value.
        return Objects.equals(incoming, defaultValue) ? current : incoming;
    }

    /**
     * Writes each ';' as %3B, so that the field can't break the ";;" values line; null gives "".
     */
    protected static String quoatedField(String field) {
        // "day=1;2" becomes "day=1%3B2".
        return field == null ? "" : field.replace(";", "%3B");
    }

    /**
     * The location cut to RMSettings.MAX_URL_LENGTH.
     */
    protected String prepareLocation(String location, String postData, Map<String, String> requestHeaders) {
        // A location at or under the limit is returned as it is; a null location throws.
        return location.length() > RMSettings.MAX_URL_LENGTH ? location.substring(0, RMSettings.MAX_URL_LENGTH) : location;
    }

    /**
     * "k=v" pairs joined by '&', keys sorted; "" when there is none.
     */
    protected static String formatExtractedParams(Map<String, String> params) {
        StringBuilder formatted = new StringBuilder();
        // The TreeMap copy sorts keys in String order: cm_h_X-Clinic=north and patient=42 give
        // "cm_h_X-Clinic=north&patient=42".
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            if (formatted.length() > 0)
                formatted.append('&');
            formatted.append(param.getKey()).append('=').append(param.getValue());
        }
        return formatted.toString();
    }

    public String getDebuggableType() {
        // Returns the runtime subclass's simple name, such as "EummNetMessage", never
        // RMNetworkMsg, which is abstract.
        return getClass().getSimpleName();
    }
}
