/*
 * Checks that the shared ResourceCache, once reloaded, maps visible text back to string resource
 * names, masks the filled-in parts of formatted strings, and pairs drawable ids. Both tests call
 * reload on the singleton before asserting. The second swaps the default locale around that reload
 * so the cache reads the French strings, and restores the locale so later tests see the usual one.
 */
package com.hp.rum.mobile.rmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortatia.proposition.appelmedical.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

    @Test
    public void mapsTextToTheAppStringResources() {
        // Debug mode is switched on just for the reload so it can log the tree-dimension line
        // checked below, then off again so the later steps stay quiet.
        RMSettings.IS_H_DEBUG = true;
        ResourceCache cache = ResourceCache.getInstance();
        cache.reload();
        RMSettings.IS_H_DEBUG = false;

        boolean dimensionsLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            dimensionsLogged |= item.msg.equals(
                    "ResourceTemplates tree dimensions: TotalNodes=5, BranchNodes=3, LeafNodes=2, NilNodes=0");
        assertTrue(dimensionsLogged);

        assertEquals("app_name", cache.getStringResourceId("Appel Medical"));
        assertEquals("launcher_name", cache.getStringResourceId("Call a doctor"));
        assertEquals("Call a doctor", cache.getFilteredResourceValue("Call a doctor"));
        String formatted = "Maps needs the services that are switched off.";
        // Text made from a formatted resource still resolves to its id, and the filtered value
        // replaces each filled-in part with ***: the leading word here, and both the word and the
        // number in the next case.
        assertEquals("common_google_play_services_enable_text", cache.getStringResourceId(formatted));
        assertEquals("*** needs the services that are switched off.", cache.getFilteredResourceValue(formatted));
        String numbered = "Maps needs version 9.5 or later.";
        assertEquals("common_google_play_services_update_text", cache.getStringResourceId(numbered));
        assertEquals("*** needs version *** or later.", cache.getFilteredResourceValue(numbered));
        // Unknown text gives an empty id but a null filtered value, so the two lookups need
        // different checks.
        assertEquals("", cache.getStringResourceId("Not a resource"));
        assertNull(cache.getFilteredResourceValue("Not a resource"));
        // The sdk21 drawable maps to its plain counterpart, while a drawable with no pairing
        // returns -1.
        assertEquals(Integer.valueOf(R.drawable.icon_notif), cache.getResourceId(R.drawable.icon_notif_sdk21));
        assertEquals(Integer.valueOf(-1), cache.getResourceId(R.drawable.icon));
    }

    @Test
    public void readsTheKonyFileOfTheDefaultLanguage() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            ResourceCache cache = ResourceCache.getInstance();
            cache.reload();
            assertEquals("greeting", cache.getStringResourceId("Bonjour"));
            assertEquals("", cache.getStringResourceId("Hello"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
