/*
 * Applies every rule to a URL in turn, each as a regex replaceAll; the rules are read on first use
 * and then kept.
 */
package com.hp.rum.mobile.sensitivedata;

import android.util.Base64;

import com.hp.rum.mobile.rmservice.RMSettings;
import com.hp.rum.mobile.utils.RLog;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Masks sensitive data by the rules of RMSettings.SENSITIVE_DATA: a Base64, Java-serialized map
 * of regular expression to replacement.
 */
public class SensitiveDataMgr {
    private static Map<String, String> urlRules;

    public static String obfuscateUrl(String url) {
        if (url == null)
            return null;
        // Each rule sees the output of the rules before it, in the map's iteration order; a
        // replacement may use $1-style group references.
        for (Map.Entry<String, String> rule : getUrlRules().entrySet())
            url = url.replaceAll(rule.getKey(), rule.getValue());
        return url;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> getUrlRules() {
        if (urlRules == null) {
            // The map is set before the read, so a failed read leaves it empty: URLs then pass
            // unchanged, and the read is never tried again.
            urlRules = new HashMap<String, String>();
            try {
                ObjectInputStream in = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(RMSettings.SENSITIVE_DATA, Base64.DEFAULT)));
                urlRules = (Map<String, String>) in.readObject();
                in.close();
            } catch (Exception e) {
                RLog.logErrorWithException("Can't read the sensitive data rules", e);
            }
        }
        return urlRules;
    }
}
