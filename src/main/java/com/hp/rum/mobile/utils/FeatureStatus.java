/*
 * A feature state whose index is its ordinal, UNINITIALIZED being 0.
 */
package com.hp.rum.mobile.utils;

public enum FeatureStatus {
    UNINITIALIZED;

    public int getIndex() {
        return ordinal();
    }
}
