/*
 * Turns templates grouped by priority into a descriptor tree: a root branch, one child branch per
 * priority and one leaf per pattern. Matching therefore tries priorities in the sorted map's order
 * and, within each, patterns in their map's order.
 */
package com.hp.rum.mobile.resourcesmatcher.bydescriptor.builder;

import com.hp.rum.mobile.resourcesmatcher.bydescriptor.tree.DescriptorTree;
import com.hp.rum.mobile.resourcesmatcher.external.MatchedResource;

import java.util.Map;
import java.util.SortedMap;
import java.util.regex.Pattern;

public class DescriptorTreeBuilder {

    /**
     * A root branch with a branch per priority, in the given order, and a leaf per template; a nil
     * node when there is no template.
     */
    public static DescriptorTree build(SortedMap<Integer, Map<String, MatchedResource>> resourcesByPriorities) {
        // Empty input gets a single nil node, which matches nothing.
        if (resourcesByPriorities.isEmpty()) {
            return new DescriptorTree(new DescriptorTree.NilNode());
        }
        DescriptorTree.BranchNode root = new DescriptorTree.BranchNode();
        for (Map<String, MatchedResource> resources : resourcesByPriorities.values()) {
            DescriptorTree.BranchNode branch = new DescriptorTree.BranchNode();
            for (Map.Entry<String, MatchedResource> template : resources.entrySet()) {
                // Each key is compiled as a regular expression here, so an invalid pattern throws
                // PatternSyntaxException during build.
                branch.add(new DescriptorTree.LeafNode(Pattern.compile(template.getKey()), template.getValue()));
            }
            root.add(branch);
        }
        return new DescriptorTree(root);
    }
}
