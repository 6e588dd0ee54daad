/*
 * Application subclass that hands its construction and onCreate to RUMApplicationHook, logging
 * each step. onCreate returns early, without running the create hook, whenever doNotInitTwice
 * throws a RuntimeException.
 */
package com.hp.rum.mobile.rmapplication;

import android.app.Application;
import android.content.Context;

import com.hp.rum.mobile.hooks.application.RUMApplicationHook;
import com.hp.rum.mobile.utils.RLog;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "") 
public class RUMApplication extends Application {
	
    public RUMApplication() {
    	RLog.log('d', "RUMApplication constructor called");
        // Runs during construction, before attachBaseContext, so the hook receives an Application
        // whose base context is not yet attached.
        RUMApplicationHook.onApplication_onInit(this);
    }

    @Override
    public void onCreate() {
    	super.onCreate();
    	RLog.log('d', "RUMApplication onCreate (%s)", getApplicationContext());
    	
    	try {
    		RUMApplicationHook.doNotInitTwice();
    	} catch (RuntimeException e) {
    		RLog.log('i', "Avoid double invocation of onApplication_onCreate()");
    		return;
    	}
    	
        RUMApplicationHook.onApplication_onCreate(this);
    }
    
    @Override
    protected void attachBaseContext(Context base) {
    	super.attachBaseContext(base);
    }
}
