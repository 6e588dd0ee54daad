/*
 * Copies selected values of a network call into a caller's params map. Post fields keep their own
 * names, request and response headers go in under the "cm_h_" prefix, and requests also carry the
 * diagnostics integration header. The names come from the shared configuration's extracted params
 * list, which is read on every call, so a change to that list applies to the next call.
 */
package com.hp.rum.mobile.ParameterExtraction;

import com.hp.rum.mobile.rmservice.RMSettings;
import com.hp.rum.mobile.utils.configuration.ConfigurationManager;

import java.util.Map;

/**
 * Picks the configured parameters (ConfigurationManager's extracted params) out of a network
 * call's post data and headers.
 */
public class RMParametersExtractor {
    private static final String HEADER_PREFIX = "cm_h_";
    private static final String DIAG_INTEGRATION_HEADER = "HpCamColor";

    /**
     * Puts each configured name that is a field of the form-encoded post data as name=value.
     */
    public static void extractPostParams(String postData, String url, Map<String, String> params) {
        if (postData == null)
            return;
        // Fields are split on '&' and cut at the first '=': "a=1&flag&b=x=y" with a and b
        // configured gives a=1 and b=x=y and skips flag. Values are kept as sent, still
        // form-encoded.
        for (String field : postData.split("&")) {
            int j = field.indexOf('=');
            if (j != -1 && ConfigurationManager.getConfig().getExtractedParams().contains(field.substring(0, j)))
                params.put(field.substring(0, j), field.substring(j + 1));
        }
    }

    /**
     * Configured headers go in as "cm_h_" + name; HpCamColor too, as the diagnostics integration
     * parameter, while that integration is on.
     */
    public static void extractRequestHeadersParams(Map<String, String> headers, String url, Map<String, String> params) {
        extractHeadersParams(headers, params);
        if (headers != null && RMSettings.ENABLE_DIAG_INTEGRATION == 1 && headers.containsKey(DIAG_INTEGRATION_HEADER))
            params.put(RMSettings.DIAG_INTEGRATION_PARAM, headers.get(DIAG_INTEGRATION_HEADER));
    }

    public static void extractResponseHeadersParams(Map<String, String> headers, String url, Map<String, String> params) {
        extractHeadersParams(headers, params);
    }

    private static void extractHeadersParams(Map<String, String> headers, Map<String, String> params) {
        if (headers == null)
            return;
        for (String name : ConfigurationManager.getConfig().getExtractedParams()) {
            // The prefix keeps a header apart from a post field of the same name in the one params
            // map.
            if (headers.containsKey(name))
                params.put(HEADER_PREFIX + name, headers.get(name));
        }
    }
}
