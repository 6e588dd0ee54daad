/*
 * Configuration read by the agent: two report switches and two name lists.
 */
package com.hp.rum.mobile.utils.configuration.beans;

import java.util.ArrayList;

public class RootConfigurationBean {
    private final ArrayList<String> logFilter = new ArrayList<String>();
    private final ArrayList<String> extractedParams = new ArrayList<String>();

    /**
     * Fixed at true; nothing in this class turns reporting off.
     */
    public boolean isReportLogcatLog() {
        return true;
    }

    public boolean isReportNetworkLog() {
        return true;
    }

    /**
     * Callers whose logs pass, as "a.b.*" or "a.b.C.method"; empty lets every caller through.
     */
    public ArrayList<String> getLogFilter() {
        // This is the live list, so callers edit the configuration itself.
        return logFilter;
    }

    /**
     * Names of the post fields and headers that are reported with a network message.
     */
    public ArrayList<String> getExtractedParams() {
        return extractedParams;
    }
}
