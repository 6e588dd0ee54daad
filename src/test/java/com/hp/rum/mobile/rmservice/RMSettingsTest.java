/*
 * classInSkipList matches when a listed name appears anywhere in the class name, even inside a
 * longer word, and gives false for null.
 */
package com.hp.rum.mobile.rmservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RMSettingsTest {

    @Test
    public void classInSkipListMatchesAnyPartOfTheName() {
        assertTrue(RMSettings.classInSkipList("x.com.bugsense.y"));
        assertTrue(RMSettings.classInSkipList("com.google.adsx.Foo"));
        assertFalse(RMSettings.classInSkipList("com.tortatia.proposition.appelmedical.PAMAM"));
        assertFalse(RMSettings.classInSkipList(null));
    }
}
