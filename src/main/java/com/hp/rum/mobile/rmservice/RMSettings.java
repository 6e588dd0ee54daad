/*
 * Holds process-wide configuration as public static fields: the final ones are constants, and the
 * non-final ones are starting values that any code can reassign at run time, so every reader sees
 * whatever was last written. The only logic is classInSkipList, which tests a class name against a
 * fixed list of package names.
 */
package com.hp.rum.mobile.rmservice;

import com.hp.rum.mobile.utils.FeatureStatus;

public class RMSettings {
	
	public static final String DEFAULT_MESSAGE_DELIMITER = ";;";
	/**
	 * Mutable copy of DEFAULT_MESSAGE_DELIMITER, so the constant still holds the starting value if
	 * this one is reassigned.
	 */
	public static String MESSAGE_DELIMITER = DEFAULT_MESSAGE_DELIMITER; 
	public static int NETWORK_LOG_UDP_PORT = 41234; 
	
	
    public static String APK_INFUSER_VERSION = "2.22.4.0";
    public static String APP_PACKAGE_NAME = "com.tortatia.proposition.appelmedical";
    public static String APP_URL = null;
    public static String PRODUCT = "EUM";
    /**
     * The text holds two %s placeholders, so formatting it takes two arguments, filled in order.
     */
    public static String CM_URL = "https://mobile-data.saas.example/hpmobilemon/%s/YOUR_APP_GUID/%s"; 
    public static String GUID = "YOUR_APP_GUID";
    public static int CONFIGURATION_SERVER_PORT = 9999;
    /**
     * Evaluates to 5000; declared final, unlike most neighbouring limits, so it cannot be
     * reassigned.
     */
    public static final long MIN_CRASH_RATE_INTERVAL = 5 * 1000;
    public static int MAX_STACK_TRACE_SIZE_LIMIT = 10240;

    public static String CRASH_REPORT_URL;
    /**
     * Kept as an int switch holding 1, unlike the boolean flags further down.
     */
    public static int ENABLE_CRASH_REPORT = 1;
    public static int ENABLE_DYNAMIC_CONFIGURATION = 1;
    public static boolean CAPTURE_MODE = false;
    public static boolean D3_CAPTURE_MODE = false; 
    public static String SENSITIVE_CRASH_DATA = "rO0ABXNyABFqYXZhLnV0aWwuSGFzaE1hcAUH2sHDFmDRAwACRgAKbG9hZEZhY3RvckkACXRocmVz\naG9sZHhwP0AAAAAAAAx3CAAAABAAAAAEdACEKCgoKGh0dHBzP3xmdHBzP3xnb3BoZXJ8dGVsbmV0\nfG5udHApOi8vKXwobWFpbHRvOnxuZXdzOikpKCVbMC05QS1GYS1mXXsyfXxbLSgpXy4hfionOy8/\nOkAmPSskLEEtWmEtejAtOV0pKykoWykuISc7Lz86LF1bWzpibGFuazpdXSk/dAAEKioqKnQASlth\nLXpBLVowLTkrJiotXSsoPzpcLlthLXpBLVowLTlfKyYqLV0rKSpAKD86W2EtekEtWjAtOS1dK1wu\nKStbYS16QS1aXXsyLDd9dAAEKioqKnQAnigyNVswLTVdfDJbMC00XVswLTldfFswMV0/WzAtOV1b\nMC05XT8pXC4oMjVbMC01XXwyWzAtNF1bMC05XXxbMDFdP1swLTldWzAtOV0/KVwuKDI1WzAtNV18\nMlswLTRdWzAtOV18WzAxXT9bMC05XVswLTldPylcLigyNVswLTVdfDJbMC00XVswLTldfFswMV0/\nWzAtOV1bMC05XT8pdAAEKioqKnQAD1tcZFwtLFwuXXs0LDIwfXQABCoqKip4";
    public static String SENSITIVE_DATA = "rO0ABXNyABFqYXZhLnV0aWwuSGFzaE1hcAUH2sHDFmDRAwACRgAKbG9hZEZhY3RvckkACXRocmVz\naG9sZHhwP0AAAAAAAAx3CAAAABAAAAABdAAPW1xkXC0sXC5dezQsMjB9dAADKioqeA==";
    public static String SDK_SENSITIVE_DATA;
    
    public static final String ANALYSIS_API_PREFIX = "actionsanalysis";
    public static final String CONNECT_API_PREFIX = "connect";
    public static final String DATA_API_PREFIX = "data";
    public static final String CRASH_API_PREFIX = "crashreport";
    public static final String HEALTH_REPORT_API_PREFIX = "devicehealth";
    public static enum ColoringType {
		None,
		Trace;
	}
    
    public static String IS_DATA = "SERVER";
    
    public static int USER_ACTION_MANAGER_AGENT_POLLING_INTERVAL = 30000; // in millisecond
    
    public static boolean OVERRIDE_ACRA = false;
	/**
	 * DEFAULT_MIN_SENDING_INTERVAL and DEFAULT_MAX_SENDING_INTERVAL below start at the same 30 and
	 * 120, so the starting values stay readable after these two are reassigned.
	 */
	public static int MAX_SENDING_INTERVAL = 120; // in seconds
	public static int MIN_SENDING_INTERVAL = 30; // in seconds
	public static boolean IS_H_DEBUG = false;
	public static boolean ENABLE_NETWORK_LOG = false;
	/**
	 * The array reference is final but its elements are not, so entries can still be overwritten
	 * in place; classInSkipList reads whatever the array holds at call time.
	 */
	public static final String[] ignoredFrameWorkPackages =
	    	{
		    	"com.google.analytics",
		    	"com.crashlytics.android",
		    	"com.bugsense",
		    	"com.AdX",
		    	"com.tapreason",
		    	"com.google.ads",
		    	"org.apache.http.client"
	    	};						
    public static final String DIAG_INTEGRATION_PARAM = "cm_h_HpCamColor";
	/**
	 * Starts equal to DEFAULT_MAX_TRAFFIC_RATE_MESSAGES, so the default stays available after this
	 * value is changed.
	 */
	public static int MAX_TRAFFIC_RATE_MESSAGES = 1024;
	public static int ESTIMATED_SERIALIZED_MESSAGE_SIZE = 2048;
	public static int DEFAULT_MAX_TRAFFIC_RATE_MESSAGES = 1024;
	public static int DEFAULT_MIN_SENDING_INTERVAL = 30;
	public static int DEFAULT_MAX_SENDING_INTERVAL = 120;
	public static boolean IS_TRACE_NETWORK_COLORING_ENABLED = false;
	public static boolean IS_REPORTING_ENABLED_BY_DEFAULT = true;
	public static int CONFIGURATION_SERVER_PORT_SEARCH_MAX_RETRIES = 1000;
	public static boolean ENABLE_TRACING = false;
	public static boolean ENABLE_CONFIGURATION_SERVER = false;
	public static int ENABLE_DIAG_INTEGRATION = 1;
	//add user action timeout
	public static int USER_ACTION_TIMEOUT = 2 * 60 * 1000;//2 minutes
	public static int OPERATION_TIMEOUT = 30*1000;//30 seconds
	public static int SUSPECT_PATTERN_UI_UPDATES_DIFF_FROM_UA_START_TIME = 20*1000;//20 sec
	public static int PATTERN_STANDARD_DEVIATION_THRESHOLD = 100;//100 ms
	public static int PATTERN_AVERAGE_DIFF_THRESHOLD = 1000;//1 sec
	public static int STD_THRESHOLD = 1000;//1 sec
	public static int HYBRID_ITEM_LIST_THRESHOLD = 7;
    public static String LOG_TAG_PREFIX = "rmservice";
	/**
	 * Each message kind has its own cap, and all five start at 500.
	 */
	public static int MAX_UA_MESSAGES = 500;
	public static int MAX_FLOW_MESSAGES = 500;
	public static int MAX_NET_MESSAGES = 500;
	public static int MAX_EVENT_MESSAGES = 500;
	public static int MAX_SDK_ERROR_MESSAGES = 500;
	public static String MSG_CONTENT_TYPE="application/json";
	public static int NUM_RETRIES = 3;
	
	public static int SERVICE_UPDATE_MESSAGE_LENGTH = 200;
	public static int MAX_POST_DATA_SIZE = 200;
	public static int MAX_MESSAGE_SIZE_LIMIT = 1024;
	public static int MAX_URL_LENGTH = 120;
	public static boolean ALLOW_DEEP_ACTION_ANALYSIS = true;
	/**
	 * Stores the integer index of a FeatureStatus value rather than the enum itself, starting from
	 * the index of UNINITIALIZED.
	 */
	public static int HEALTH_REPORT_ENABLED = FeatureStatus.UNINITIALIZED.getIndex();
	/**
	 * Boxed so it can stay null until a value is set; unboxing it while it is null throws
	 * NullPointerException.
	 */
	public static Integer DEEP_ANALYSIS_FACTOR_PERCENT = null;
	public static boolean ALWAYS_REPORT_THREADS = false;
	public static String MASK_URLS;
	public static int MAX_REPORTED_CRASHES_LIMIT = 5;
	
	/**
	 * A null name returns false. Otherwise the name matches if it contains any listed entry
	 * anywhere, not only at the start: "com.google.ads.AdView" and "com.google.adsense.X" both
	 * return true, because both contain "com.google.ads".
	 */
	public static boolean classInSkipList(String className){
		if(className != null)
			for(String classToSkip : ignoredFrameWorkPackages)
				if(className.contains(classToSkip))
					return true;
		
		return false;
	}
    
}
