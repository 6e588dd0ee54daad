/*
 * Groups templates by priority for DescriptorTreeBuilder. A pattern's priority is its length with
 * every "(.*?)" removed, so templates with more fixed text come first.
 */
package com.hp.rum.mobile.resourcesmatcher.bydescriptor.config;

import com.hp.rum.mobile.resourcesmatcher.external.MatchedResource;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Templates by priority: a pattern's fixed characters, its length without its "(.*?)" groups, so
 * the narrower templates are tried first.
 */
public class ResourceTemplates {
    private static final String GROUP = "(.*?)";
    /**
     * reverseOrder puts the highest priority first, and each LinkedHashMap keeps its patterns in
     * insertion order.
     */
    private final SortedMap<Integer, Map<String, MatchedResource>> resourcesByPriorities =
            new TreeMap<Integer, Map<String, MatchedResource>>(Collections.<Integer>reverseOrder());

    public void addResource(String pattern, MatchedResource resource) {
        // Escapes count too: "Hello (.*?)\." has 13 characters and 8 once the group is gone, while
        // "(.*?)" alone scores 0. Adding the same pattern again replaces its resource.
        int priority = pattern.replace(GROUP, "").length();
        Map<String, MatchedResource> resources = resourcesByPriorities.get(priority);
        if (resources == null) {
            resources = new LinkedHashMap<String, MatchedResource>();
            resourcesByPriorities.put(priority, resources);
        }
        resources.put(pattern, resource);
    }

    /**
     * Pattern to resource, grouped by priority, highest first.
     */
    public SortedMap<Integer, Map<String, MatchedResource>> getResourcesByPriorities() {
        return resourcesByPriorities;
    }
}
