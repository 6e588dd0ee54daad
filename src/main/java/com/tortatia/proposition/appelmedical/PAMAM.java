/*
 * Cordova activity whose lifecycle callbacks are wrapped by monitoring hooks. Creation, start and
 * resume call a hook before and after the superclass work, which sits in private wrapper methods.
 * Back presses are also bracketed by begin and end hooks, while pause and stop call a single hook
 * first. onCreate loads launchUrl after super.onCreate has run.
 */
package com.tortatia.proposition.appelmedical;

import android.os.Bundle;

import com.hp.rum.mobile.hooks.application.RUMApplicationHook;
import com.hp.rum.mobile.hooks.uihooks.ActivityHooks;

import org.apache.cordova.CordovaActivity;

public class PAMAM extends CordovaActivity {

    @Override
    public void onCreate(Bundle bundle) {

        ActivityHooks.onActivityOnCreateStartHook(this);
        HP_WRAP_onCreate(bundle);
        ActivityHooks.onActivityOnCreateEndHook(this);
    }

    private void HP_WRAP_onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }

    @Override
    protected void onStart() {
        ActivityHooks.onActivityOnStartStartHook(this);
        HP_WRAP_onStart();
        ActivityHooks.onActivityOnStartEndHook(this);
    }

    private void HP_WRAP_onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Resume begins with the application-level hook rather than an ActivityHooks start hook.
        RUMApplicationHook.onActivityResumed(this);
        HP_WRAP_onResume();
        ActivityHooks.onActivityResumeEndHook(this);
    }

    private void HP_WRAP_onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        ActivityHooks.onBackPressedBeginHook(this);
        super.onBackPressed();
        // The end hook takes no activity argument, unlike the begin hook.
        ActivityHooks.onBackPressedEndHook();
    }

    @Override
    protected void onPause() {
        RUMApplicationHook.onActivityPaused(this);
         super.onPause();
    }

    @Override
    protected void onStop() {
        RUMApplicationHook.onActivityStopped(this);
        super.onStop();
    }

}
