/*
 * Builds trees from templates and checks that the template with more fixed text wins, that a match
 * needs the whole text, and what shape the tree has, including the empty case.
 */
package com.hp.rum.mobile.resourcesmatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.hp.rum.mobile.resourcesmatcher.bydescriptor.builder.DescriptorTreeBuilder;
import com.hp.rum.mobile.resourcesmatcher.bydescriptor.config.ResourceTemplates;
import com.hp.rum.mobile.resourcesmatcher.bydescriptor.tree.DescriptorTree;
import com.hp.rum.mobile.resourcesmatcher.external.MatchedResourceTemplate;
import com.hp.rum.mobile.resourcesmatcher.external.MatchedResourceValue;

import org.junit.Test;

public class DescriptorTreeTest {

    @Test
    public void narrowerTemplateWinsAndOtherTextMatchesNothing() {
        MatchedResourceTemplate any = new MatchedResourceTemplate("***", "any");
        MatchedResourceTemplate hello = new MatchedResourceTemplate("Hello ***.", "hello");
        ResourceTemplates templates = new ResourceTemplates();
        // Priority 0, since nothing is fixed.
        templates.addResource("(.*?)", any);
        // Priority 8, so its branch comes before the catch-all's.
        templates.addResource("Hello (.*?)\\.", hello);
        DescriptorTree tree = DescriptorTreeBuilder.build(templates.getResourcesByPriorities());

        assertSame(hello, tree.match(new MatchedResourceValue("Hello Bob.")));
        // The '!' breaks the "\." part, so matching falls through to the priority 0 branch.
        assertSame(any, tree.match(new MatchedResourceValue("Hello Bob!")));
        // The root plus two priority branches holding one leaf each makes 5 nodes, 3 of them
        // branches.
        assertEquals(5, tree.getNodesCount());
        assertEquals(3, tree.getBranchNodesCount());
        assertEquals(2, tree.getLeafNodesCount());

        templates = new ResourceTemplates();
        templates.addResource("Hello (.*?)\\.", hello);
        // Without the catch-all, text with a prefix matches nothing, since the whole text must
        // fit.
        assertNull(DescriptorTreeBuilder.build(templates.getResourcesByPriorities())
                .match(new MatchedResourceValue("Say Hello Bob.")));
    }

    @Test
    public void emptyTreeIsOneNilNode() {
        // With no templates, the tree is only a nil node.
        DescriptorTree tree = DescriptorTreeBuilder.build(new ResourceTemplates().getResourcesByPriorities());
        assertNull(tree.match(new MatchedResourceValue("Hello")));
        assertEquals(1, tree.getNodesCount());
        assertEquals(1, tree.getNillNodesCount());
        assertEquals(0, tree.getLeafNodesCount());
    }
}
