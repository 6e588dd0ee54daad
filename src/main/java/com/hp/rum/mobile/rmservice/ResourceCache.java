/*
 * Builds in-memory indexes that tell whether a piece of text is one of the app's string resources
 * and, if so, which entry it came from. reload fills three structures: a map from each static
 * string's hashCode to its entry name, a DescriptorTree of regex templates made from format
 * strings, and an id-to-id map for drawables. It reads them from serialized asset files and, when
 * the framework checked in loadKonyResourceStringIDs is present, from one key=value asset file.
 * getInstance hands out the shared object, and load calls reload only when nothing has been filled
 * yet. The lookup methods read these structures and return "", null or -1 when nothing matches.
 */
package com.hp.rum.mobile.rmservice;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.hp.rum.mobile.hooks.application.ApplicationHooks;
import com.hp.rum.mobile.hooks.application.RUMApplicationHook;
import com.hp.rum.mobile.resourcesmatcher.bydescriptor.builder.DescriptorTreeBuilder;
import com.hp.rum.mobile.resourcesmatcher.bydescriptor.config.ResourceTemplates;
import com.hp.rum.mobile.resourcesmatcher.bydescriptor.tree.DescriptorTree;
import com.hp.rum.mobile.resourcesmatcher.external.MatchedResourceTemplate;
import com.hp.rum.mobile.resourcesmatcher.external.MatchedResourceValue;
import com.hp.rum.mobile.utils.RLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This is the resource Cache. It's role is to hold all the application
 * resources
 */
public class ResourceCache {
    /**
     * Created on first use by getInstance.
     */
    private static ResourceCache instance;
    /**
     * Key is String.hashCode of the resource text and value is the entry name; a later string with
     * an equal hash replaces the earlier entry name.
     */
    private HashMap<Integer, String> hashedStringsMap;
    /**
     * Left as the deserialized object, so it is null when that asset cannot be read.
     */
    private HashMap<Integer, Integer> imagesByDrawablesResources;
    private DescriptorTree resourceTemplatesTree;

    // New Android resource keys
    private final String HP_RES_DIR = "hp_res";
    private final String HP_RES_SUFFIX = ".ser";
    /**
     * Asset paths are relative to the assets root and built with File.separator, giving names such
     * as "<dir>/sinfo.ser".
     */
    private final String HP_RES_STATIC_INFO_FILE = HP_RES_DIR + File.separator + "sinfo" + HP_RES_SUFFIX;
    private final String HP_STATIC_RES_IMAGES_INFO = HP_RES_DIR + File.separator + "siinfo" + HP_RES_SUFFIX;
    private final String HP_RES_DYNAMIC_INFO_FILE = HP_RES_DIR + File.separator + "dinfo" + HP_RES_SUFFIX;
    /**
     * Matches one format specifier: "%", an optional one- or two-digit argument index with "$" (a
     * backslash may precede it), an optional precision ".digits" (a backslash may precede the
     * dot), then one conversion letter or "%". "%1$s" and "%.2f" match, but "%5d" does not,
     * because a width is not allowed.
     */
    private final String DYNAMIC_STRING_REGEX = "\\%(\\d{1,2}\\\\?\\$)?(\\\\?\\.\\d+)?[bBhHsScCdoxXeEfgGaAtTn%]";
    public static final int publicStaticFinalModifier = Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL;
    /**
     * Third choice when picking the framework's resource file, after the current language and
     * after a lone file.
     */
    private final static String DEFAULT_LANGUAGE = "en";

    public ResourceCache() {
    }

    /**
     * Reads the whole asset into memory, then rebuilds one object with Java serialization. It
     * returns null when the read, the stream header or readObject fails, and callers cast the
     * result.
     */
    public Object deserialize(AssetManager assetManager, String source) {
        Object instance = null;

        InputStream in = null;
        try {
            in = assetManager.open(source);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] buffer;
        try {
            buffer = new byte[in.available()];
            in.read(buffer);
        } catch (IOException e1) {
            RLog.logErrorWithException("Can't open saved data info file", e1);
            return instance;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // the bytes are already read
                }
            }
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
        ObjectInputStream o;
        try {
            o = new ObjectInputStream(bis);
        } catch (IOException e2) {
            RLog.logErrorWithException("Can't open bytes array as ObjectInputStream", e2);
            return instance;
        }
        try {
            instance = o.readObject();
        } catch (ClassNotFoundException | IOException e3) {
            RLog.logErrorWithException("Can't deserializer extract reasources info", e3);
        }
        return instance;
    }

    /**
     * Fills static strings first, then dynamic templates, then the drawable map. One try block
     * covers all three, so a failure in any step, such as a null or wrongly typed set, skips the
     * steps after it.
     */
    private void loadAndroidResourceStringIDs(ResourceTemplates resourceTemplates) throws IllegalArgumentException {
        HashSet<Integer> hs;
        Application myApp = RUMApplicationHook.getApp();
        Resources r = myApp.getResources();
        
        try {
            hs = (HashSet<Integer>) deserialize(myApp.getAssets(), HP_RES_STATIC_INFO_FILE);
            // A resource id that no longer resolves only skips that id, so one stale id does not
            // end the loop.
            for (int i : hs) {
                try {
                    String fieldName, fieldValue;
                    fieldValue = r.getString(i);
                    fieldName = r.getResourceEntryName(i);
                    addString(fieldValue, fieldName);
                } catch (Resources.NotFoundException e) {
                    continue;
                }
            }

            hs = (HashSet<Integer>) deserialize(myApp.getAssets(), HP_RES_DYNAMIC_INFO_FILE);
            for (int i : hs) {
                // fieldValue starts as "" so the log below has a value when getString itself
                // throws.
                String fieldName, fieldValue = "";
                try {
                    fieldValue = r.getString(i);
                    fieldName = r.getResourceEntryName(i);
                    addDynamicString(fieldValue, resourceTemplates, fieldName);
                } catch (Resources.NotFoundException e) {
                    RLog.log('d', "Skipped dynamic string %s", fieldValue);
                }
            }
            imagesByDrawablesResources = (HashMap<Integer, Integer>) deserialize(myApp.getAssets(),
                    HP_STATIC_RES_IMAGES_INFO);

        } catch (Throwable e) {
            RLog.logErrorWithException("failed to load string resources", e);
        }
    }
    
    /**
     * Runs only when the KonyLabs framework is detected. It picks one asset file to read, in this
     * order: a file for the default locale's language, the only file found, the "en" file. If none
     * of these applies, it stops.
     */
    private void loadKonyResourceStringIDs() {
    	if(!ApplicationHooks.isFrameworkUsed("KonyLabs")) {
    		RLog.log('d', "No Kony framework found.");
    		return;
    	}
    	
    	final Resources r = RUMApplicationHook.getApp().getResources();
    	// Kony resources reside in 'assets' folder
    	AssetManager assetManager = r.getAssets();
    	try {
    		// Locale strings look like "fr" or "fr_FR". A file is kept only if its part before the
    		// first "_" equals one of them exactly.
    		Locale[] availableLocales = Locale.getAvailableLocales();
    		Set<String> locales = new HashSet<String>();
    		for(Locale locale : availableLocales)
    			locales.add(locale.toString());
    		
    		String defaultLocale = Locale.getDefault().getLanguage();
    		
    		String[] allRootFiles = assetManager.list("");
    		Map<String, String> konyResFilesMap = new HashMap<String, String>();
    		for(String file : allRootFiles) {
    			// lastIndexOf makes the file name end at the last dot: "fr_FR.properties" gives
    			// name "fr_FR", language "fr", and extension "properties", which starts with
    			// "prop".
    			int j = file.lastIndexOf(".");
    			if(j != -1 && file.substring(j + 1).startsWith("prop")) {
	    			String lang = file.substring(0, j);
	    			String[] parts = lang.split("_");
	    			if(parts != null && parts.length > 0) {
	    				lang = parts[0];
	    				if(locales.contains(lang)) {
	    					// When several files share a language, the one listed last overwrites
	    					// the earlier ones.
	    					konyResFilesMap.put(lang, file);
	    				}
	    			}
    			}
    		}
    		
    		if(konyResFilesMap.size() == 0) {
        		RLog.log('d', "Kony exists however no Kony resource file identified.");
        		return;
    		}
    		
    		String fileToLoadResources;
    		// getLanguage gives only the language part, such as "fr", which matches the keys built
    		// above.
    		if(konyResFilesMap.containsKey(defaultLocale)) {
    			fileToLoadResources = konyResFilesMap.get(defaultLocale);
    			RLog.log('d', "Using '%s' Kony resource file that matches current locale", fileToLoadResources);
    		}
    		else if(konyResFilesMap.size() == 1){
    			fileToLoadResources = konyResFilesMap.values().iterator().next();
    			RLog.log('d',"Using '%s' Kony resource file which is the only one found, although not matching current locale.", fileToLoadResources);
    		} else if(konyResFilesMap.containsKey(DEFAULT_LANGUAGE)) {
    			fileToLoadResources = konyResFilesMap.get(DEFAULT_LANGUAGE);
    			RLog.log('d', "Using '%s' default Kony resource file as there is no matching resource for current locale", fileToLoadResources);
    		} else {
    			RLog.log('d', "Couldn't find Kony resource file that either matches current or default locale");
    			return;
    		}
    		
    		BufferedReader bReader = null;
    		try {
				bReader = new BufferedReader(new InputStreamReader(assetManager.open(fileToLoadResources)));
				for(String line = bReader.readLine(); line != null; line = bReader.readLine()) {
					// The split is at the first "=": "a=b=c" stores value "b=c" under key "a".
					// Lines without "=" are skipped.
					int separator = line.indexOf("=");
					if(separator != -1) {
						addString(line.substring(separator + 1), line.substring(0, separator));
					}
				}
    		} catch(IOException e) {
    			RLog.log('w', "Failed to open File '%s'. Error message=%s", fileToLoadResources, e.getMessage());
    		} finally {
    			if(bReader != null) {
    				try {
    					bReader.close();
    				} catch(IOException  e) {
    					RLog.log('d', "Failed to close reader for file '%s'", fileToLoadResources);
    				}
    			}
    		}
    	} catch(IOException ex) {
    		RLog.log('d', "General exception occurred while processing Kony resources");
    	}
    	
    	// Let's make sure the resources are actually loaded
    	RLog.log('d', "After Kony: %s string resource ids loaded",hashedStringsMap.size());
    }

    /**
     * Only the hash of the text is stored, so a lookup needs just the incoming string's hashCode;
     * empty text is never recorded.
     */
    private void addString(String value, String key) {
        if (!value.isEmpty()) {
            hashedStringsMap.put(value.hashCode(), key);
        }
    }

    /**
     * Metacharacters are escaped before format specifiers are swapped for lazy groups; otherwise
     * the inserted ( ) . * ? would be escaped too, so DYNAMIC_STRING_REGEX also takes a specifier
     * whose "$" or "." is escaped, as in "%1\$s" or "%\.2f". For "Hello %s." the match pattern is
     * "Hello (.*?)\." and the printable template is "Hello ***.".
     */
    private void addDynamicString(String value, ResourceTemplates resourceTemplates, String key) {
        if (!value.isEmpty()) {
            // Puts a backslash before each of ( ) / . * ? $ + \ [ ] so these characters match
            // literally.
            String replacementStrPattern = value.replaceAll("([()/.*?$+\\\\\\[\\]])", "\\\\$1");
            String parametrizedStrPattern;
            replacementStrPattern = replacementStrPattern.replaceAll(DYNAMIC_STRING_REGEX, "(.*?)");
            // Built from the unescaped value, so the printable template keeps the original
            // punctuation.
            parametrizedStrPattern = value.replaceAll(DYNAMIC_STRING_REGEX, "***");

            resourceTemplates.addResource(replacementStrPattern,
                    new MatchedResourceTemplate(parametrizedStrPattern, key));
            RLog.log('d', "Adding dynamic string: Original=%s, ReplacementPattern=%s, FormatPattern=%s", value,
                    replacementStrPattern, parametrizedStrPattern);
        }
    }

    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null)
                    instance = new ResourceCache();
            }
        }
        return instance;
    }
    
    /**
     * Runs only while both structures are null. A reload that created the map but failed later
     * leaves the map non-null, so load does not try again.
     */
    public void load() {
    	if(hashedStringsMap == null && resourceTemplatesTree == null) {
    		reload();
    	}
    }

    public void reload() {
        try {
        	// A fresh map replaces the old one before any loading, so strings from an earlier load
        	// are dropped rather than merged.
        	hashedStringsMap =  new HashMap<Integer, String>();
            ResourceTemplates resourceTemplates = new ResourceTemplates();

            loadAndroidResourceStringIDs(resourceTemplates);
            loadKonyResourceStringIDs();

            // Built only after both loaders have added their templates. If building throws, the
            // tree keeps its earlier value, or null.
            resourceTemplatesTree = DescriptorTreeBuilder.build(resourceTemplates.getResourcesByPriorities());
            RLog.log('d', "ResourceTemplates tree dimensions: TotalNodes=%s, BranchNodes=%s, LeafNodes=%s, NilNodes=%s",
                    resourceTemplatesTree.getNodesCount(), resourceTemplatesTree.getBranchNodesCount(),
                    resourceTemplatesTree.getLeafNodesCount(), resourceTemplatesTree.getNillNodesCount());
            RLog.log('d', "ResourceCache loaded");
        } catch (Throwable e) {
            RLog.logErrorWithException("ResourceCache: Failed to load resources! ", e);
        }
    }
    
	/**
	 * Compares only hash codes, not text. A null map gives false, and a null argument throws
	 * inside the try and also ends as false.
	 */
	public boolean isConstString(String requestVal) {
		boolean ret = false;
		try{
		    if ( hashedStringsMap != null) {
				ret = hashedStringsMap.keySet().contains(requestVal.hashCode());
		    }
		}
		catch(Throwable e)
	    {
	    	RLog.logErrorWithException("ResourceCache: Failed to lookup a resources! ", e);
	   }
		
		return ret;
		
   }
    
    /**
     * A static hit returns the entry name. Otherwise the template tree is tried and a match
     * returns the template's resource id. "" means no match.
     */
    public String getStringResourceId(final String requestVal) {
        String resourceId = "";
        if (isConstString(requestVal)) {
        	RLog.log('d', "Static Resource: " + requestVal);
        	resourceId = hashedStringsMap.get(requestVal.hashCode());
        } else {
        	//check if it is dynamic
            if (resourceTemplatesTree != null) {
                MatchedResourceValue value = new MatchedResourceValue(requestVal);
                MatchedResourceTemplate template = (MatchedResourceTemplate) resourceTemplatesTree.match(value);
                if (template != null) {
                	return template.getReourceId();
                }
            }
        }
        return resourceId;
    }
    
    /**
     * -1 means the map is missing or lacks the key; a key stored with a null value returns null.
     */
    public Integer getResourceId(Integer resource) {
    	try{
		    if ( imagesByDrawablesResources != null && imagesByDrawablesResources.containsKey(resource)) {
				return imagesByDrawablesResources.get(resource);
		    }
		}
		catch(Throwable e)
	    {
	    	RLog.logErrorWithException("ResourceCache: Failed to lookup a resources! ", e);
	    }
		
		return -1;
    }
    
    /**
     * Returns the input itself for a static string, the printable template for a parametrized one
     * (for example "Hello Bob." gives "Hello ***." when "Hello %s." is a resource), and null for
     * null input or no match.
     */
    public String getFilteredResourceValue(String requestVal) {
    	String resourceVal = null;
    	if(requestVal == null) {
    		return resourceVal;
    	}
    	
    	if (isConstString(requestVal)) {
    		RLog.log('d', "Static Resource: " + requestVal);
    		resourceVal = requestVal;
    	} else {
    		if (resourceTemplatesTree != null) {
    			MatchedResourceValue value = new MatchedResourceValue(requestVal);
    			MatchedResourceTemplate template = (MatchedResourceTemplate) resourceTemplatesTree.match(value);
    			if (template != null) {
    				RLog.log('d', "Parametrized Resource: Val=%s, PrintableTemplate=%s", 
    						 requestVal, template.getTemplate());
    				resourceVal = template.getTemplate();
    				return resourceVal;
    			}
    		}
    	}
    	
    	// True only when neither the static lookup nor the template lookup produced a value, since
    	// a static hit always sets resourceVal.
    	if(resourceVal == null) {
    		RLog.log('d', "Value not defined as resource: %s", requestVal);
    	}
    	return resourceVal;
    }

}
