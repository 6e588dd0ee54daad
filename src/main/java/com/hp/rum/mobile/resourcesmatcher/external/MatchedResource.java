/*
 * A match's result, able to write its configuration into a builder.
 */
package com.hp.rum.mobile.resourcesmatcher.external;

/**
 * What a descriptor tree gives back for a matched value.
 */
public interface MatchedResource {
    void showConfiguration(StringBuilder s, String ident);
}
