/*
 * Verifies that LayoutHelper judges a drawer's state by calling an isDrawerOpen(int) method on any
 * view that has one, and treats a view without it as closed.
 */
package com.hp.rum.mobile.utils.context;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutHelperTest {

    public static class DrawerView extends View {
        private final boolean open;

        public DrawerView(Context context, boolean open) {
            super(context);
            this.open = open;
        }

        /**
         * Reports open only for Gravity.START, so the first assertion passing shows that
         * LayoutHelper asks about the start side.
         */
        public boolean isDrawerOpen(int gravity) {
            return open && gravity == Gravity.START;
        }
    }

    @Test
    public void asksTheDrawerForItsStartSide() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(LayoutHelper.isDrawerOpen(new DrawerView(context, true)));
        assertFalse(LayoutHelper.isDrawerClosed(new DrawerView(context, true)));
        assertTrue(LayoutHelper.isDrawerClosed(new DrawerView(context, false)));
    }

    @Test
    public void viewWithoutTheMethodCountsAsClosed() {
        // A plain View has no isDrawerOpen method, yet it is treated as closed instead of causing
        // a failure.
        assertTrue(LayoutHelper.isDrawerClosed(new View(RuntimeEnvironment.getApplication())));
    }
}
