package com.amazon.dcp.framework;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class allows optional factory implementations to be specified by customers.
 *
 * It is expected that this class will be instantiable for any context passed to the constructor.
 */
public class ClassConfigurationParser {

    private static final String TAG = ClassConfigurationParser.class.getName();

    private final Context mContext;
    private final ReflectionHelper mRefHelper;

    /**
     * Map of class name that will be created by this class.
     * This is synchronized and lazily loaded in order to reduce main thread work.
     */
    private Map<String, String> mKeyToClassName;

    /**
     * Main Constructor for ClassConfigurationParser
     * @param context any Context
     */
    public ClassConfigurationParser(Context context) {
        mContext = context.getApplicationContext();
        mRefHelper = new ReflectionHelper();
    }

    /**
     * Main method of this class that returns the implementation the customer has implemented.  If the customer has not specified
     * a specific implementation, then it will find the default one specified by the defaultClass.
     *
     * @param key key of the property that we are searching for in the configuration file
     * @param clazz base class that the implementation should obey
     * @param defaultClass default implementation if customer does not supply one
     * @param <T> T extends/implements clazz
     * @return customer-implemented class
     */
    public <T> T getClassFromConfigurationFile(String key, Class<T> clazz, Class<? extends T> defaultClass){
        T newClass = getClass(key, clazz);
        if (newClass == null){
            newClass = createClass(defaultClass);
        }
        return newClass;
    }

    private <T> T getClass(String key, Class<T> clazz) {
        T newClass = null;
        Map<String, String> keyToClassNames = getKeyToClassName();

        if (keyToClassNames != null && keyToClassNames.containsKey(key)){
            String className = keyToClassNames.get(key);
            try {
                Class specfiedClass = Class.forName(className);

                // Verify that the specified class is assignable to the given interface
                if (!clazz.isAssignableFrom(specfiedClass)) {
                    Log.e(TAG,
                            String.format("key %s specified a class %s which is not assignable from class %s", key, className, clazz.getName()));
                } else {
                    Class<? extends T> correctTypeClass = specfiedClass.asSubclass(clazz);
                    newClass = createClass(correctTypeClass);
                }
            } catch (ClassNotFoundException e) {
                Log.e(TAG, String.format("class %s does not exist.", className));
            }
        } else {
            Log.e(TAG, String.format("The configuration file does not have a key for %s", key));
        }
        return newClass;
    }

    /**
     * Main method of parser for parsing the configuration file.
     * @return parsed key - class name dictionary specified in the xml file
     */
    private synchronized Map<String, String> getKeyToClassName() {
        if (mKeyToClassName == null) {
            mKeyToClassName = parseClassConfigurationFile();
        }
        return mKeyToClassName;
    }

    /**
     * Parser for configuration file
     * APP-TODO: this xml parser could be further abstracted into a class
     */
    private Map<String,String> parseClassConfigurationFile(){
        Map<String, String> keyToClassNames = null;
        XmlResourceParser parser = null;

        int xmlFileId = getResourceId();
        if (xmlFileId == 0) {
            Log.e(TAG, "Could not find class configuration file dcp_class_configuration.xml");
            return keyToClassNames;
        } else {
            parser = mContext.getResources().getXml(xmlFileId);
        }

        try {
            if (parser == null){
                Log.e(TAG, "Could not get xml for file dcp_class_configuration.xml");
                return keyToClassNames;
            }
            keyToClassNames = parserToMap(parser);
        } catch (XmlPullParserException e) {
            Log.e(TAG, "XML class configuration could not be parsed", e);
            keyToClassNames = new HashMap<String, String>();
        } catch (IOException e) {
            Log.e(TAG, "XML class configuration could not be parsed", e);
            keyToClassNames = new HashMap<String, String>();
        } finally {
            if (parser != null){
                parser.close();
            }
        }
        return keyToClassNames;
    }

    /**
     * Helper method for parsing the xml.
     */
    private Map<String, String> parserToMap(XmlResourceParser parser) throws XmlPullParserException, IOException {
        Map<String, String> keyToClassName = new HashMap<String, String>();
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT){
            if (eventType == XmlPullParser.START_TAG && "class".equals(parser.getName())){
                String key = parser.getAttributeValue(null, "key");
                String value = parser.getAttributeValue(null, "value");
                if (key != null){
                    keyToClassName.put(key, value);
                }
            }
            eventType = parser.next();
        }
        return keyToClassName;
    }

    /**
     * Retrieve resource id of the configuration file
     */
    private int getResourceId(){
        return mContext.getResources().getIdentifier("dcp_class_configuration", "xml", mContext.getPackageName());
    }

    /**
     * Main method for creating newClass using the reflection helper.
     */
    private <T> T createClass(Class<T> className){
        T newClass;
        Log.i(TAG,
                String.format("Attempting to create %s with android.content.Context constructor.",
                        className.toString()));
        newClass = mRefHelper.createInstance(className, Arrays.asList((Class<?>) Context.class),
                Arrays.asList((Object) mContext));

        if (newClass == null) {
            Log.i(TAG, "No Context constructor found, attempting default constructor");
            newClass = mRefHelper.createInstance(className);
        }
        return newClass;
    }
}
