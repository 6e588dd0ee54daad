/*
 * Holds the text handed to DescriptorTree.match; the value is set once and never changes.
 */
package com.hp.rum.mobile.resourcesmatcher.external;

/**
 * The text to match against the resource templates.
 */
public class MatchedResourceValue {
    private final String mValue;

    public MatchedResourceValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
