/*
 * Holds one configuration object for the process; every caller gets the same instance, so edits to
 * its lists are seen everywhere.
 */
package com.hp.rum.mobile.utils.configuration;

import com.hp.rum.mobile.utils.configuration.beans.RootConfigurationBean;

public class ConfigurationManager {
    private static final RootConfigurationBean config = new RootConfigurationBean();

    /**
     * The one configuration shared by the whole agent.
     */
    public static RootConfigurationBean getConfig() {
        return config;
    }
}
