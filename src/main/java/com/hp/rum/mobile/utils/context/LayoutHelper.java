/*
 * Asks a drawer-style view through reflection whether its start-edge drawer is open; any result
 * other than a Boolean, including null, counts as closed.
 */
package com.hp.rum.mobile.utils.context;

import android.view.View;

import com.hp.rum.mobile.utils.ReflectionHelper;

public class LayoutHelper {
    private static final int START = android.view.Gravity.START;
    private static final int RELATIVE_LAYOUT_DIRECTION = android.view.Gravity.RELATIVE_LAYOUT_DIRECTION;


    public static boolean isDrawerOpen(View drawerLayout) {
        // Gravity.START is the single argument passed to the reflected isDrawerOpen.
        Object isDrawerOpen = ReflectionHelper.runMethodReflection("isDrawerOpen", drawerLayout, START);
        return (isDrawerOpen != null && isDrawerOpen instanceof Boolean) ? (Boolean) isDrawerOpen : false;
    }

    public static boolean isDrawerClosed(View drawerLayout) {
        return !isDrawerOpen(drawerLayout);
    }

}
