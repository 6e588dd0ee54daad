/*
 * Matches text against resource templates through a tree of nodes. Branch nodes ask their children
 * in insertion order and return the first non-null result, leaves return their resource when the
 * pattern matches the whole text, and nil nodes return null. The count methods walk the same tree
 * and count nodes of one kind.
 */
package com.hp.rum.mobile.resourcesmatcher.bydescriptor.tree;

import com.hp.rum.mobile.resourcesmatcher.external.MatchedResource;
import com.hp.rum.mobile.resourcesmatcher.external.MatchedResourceValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DescriptorTree {
    private final Node mRoot;

    public DescriptorTree(Node root) {
        mRoot = root;
    }

    /**
     * The resource of the first leaf, in priority order, whose pattern matches the whole text.
     */
    public MatchedResource match(MatchedResourceValue value) {
        // A null value throws here before any node is asked.
        return mRoot.match(value.getValue());
    }

    public int getNodesCount() {
        return count(mRoot, Node.class);
    }

    public int getBranchNodesCount() {
        return count(mRoot, BranchNode.class);
    }

    public int getLeafNodesCount() {
        return count(mRoot, LeafNode.class);
    }

    public int getNillNodesCount() {
        return count(mRoot, NilNode.class);
    }

    private static int count(Node node, Class<? extends Node> kind) {
        // isInstance counts subclasses too, so Node.class counts every node: a root with two
        // branches holding one leaf each gives 5.
        int count = kind.isInstance(node) ? 1 : 0;
        if (node instanceof BranchNode) {
            for (Node child : ((BranchNode) node).mChildren) {
                count += count(child, kind);
            }
        }
        return count;
    }

    public abstract static class Node {
        abstract MatchedResource match(String text);
    }

    public static class BranchNode extends Node {
        private final List<Node> mChildren = new ArrayList<Node>();

        public void add(Node child) {
            mChildren.add(child);
        }

        @Override
        MatchedResource match(String text) {
            // Order decides ties: an earlier child that matches hides any later one, which is how
            // higher priorities win.
            for (Node child : mChildren) {
                MatchedResource resource = child.match(text);
                if (resource != null) {
                    return resource;
                }
            }
            return null;
        }
    }

    public static class LeafNode extends Node {
        private final Pattern mPattern;
        private final MatchedResource mResource;

        public LeafNode(Pattern pattern, MatchedResource resource) {
            mPattern = pattern;
            mResource = resource;
        }

        @Override
        MatchedResource match(String text) {
            // matches() needs the whole text to fit: "Hello (.*?)\." matches "Hello Bob." but not
            // "Say Hello Bob.".
            return mPattern.matcher(text).matches() ? mResource : null;
        }
    }

    public static class NilNode extends Node {
        @Override
        MatchedResource match(String text) {
            return null;
        }
    }
}
