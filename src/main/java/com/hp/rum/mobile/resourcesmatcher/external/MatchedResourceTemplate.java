/*
 * Pairs a resource template string with a resource id, both set once by the constructor and never
 * reassigned; showConfiguration writes nothing into the builder, and each getter returns its
 * constructor value.
 */
package com.hp.rum.mobile.resourcesmatcher.external;

public class MatchedResourceTemplate implements MatchedResource {
    private String mResourceTemplate;
    private String mResourceId;

    public MatchedResourceTemplate(String resourceTemplate, String resourceId) {
        mResourceTemplate = resourceTemplate;
        mResourceId = resourceId;
    }

    @Override
    public void showConfiguration(StringBuilder s, String ident) {
    }

    public String getTemplate() {
        return mResourceTemplate;
    }

    public String getReourceId() {
        return mResourceId;
    }
}
