/*
 * Builds objects whose concrete class can be chosen through an XML resource named
 * sso_class_configuration in the app's package. getClassFromConfigurationFile looks up a key in a
 * map that is parsed from that resource once and then cached. It checks the named class against
 * the expected base type and instantiates it, and on any miss it instantiates the given default
 * class instead. Instances are built through ReflectionHelper, first with a constructor taking the
 * application Context and then with the no-argument constructor.
 */
package com.amazon.identity.auth.device.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClassConfigurationParser
{
    private static final String TAG = ClassConfigurationParser.class.getName();

    /**
     * Filled lazily by getKeyToClassName. It stays null while the resource can't be found, so each
     * lookup repeats the search in that case.
     */
    private Map<String, String> mKeyToClassName;
    private final Context mContext;
    private final ReflectionHelper mRefHelper;

    public ClassConfigurationParser(final Context context)
    {
        // Keeps the application Context rather than the caller's, so the parser and the objects it
        // builds hold no reference to a shorter-lived Context.
        mContext = context.getApplicationContext();
        mRefHelper = new ReflectionHelper();
    }

    /**
     * Returns an instance, not a Class. It can still return null if the default class has neither
     * usable constructor.
     */
    public <T> T getClassFromConfigurationFile(final String key, final Class<T> baseClass, final Class<? extends T> defaultClass)
    {
        T newClass = getClass(key, baseClass);
        if (newClass == null)
        {
            newClass = createClass(defaultClass);
        }
        return newClass;
    }

    private <T> T getClass(final String key, final Class<T> baseClass)
    {
        T newClass = null;
        final Map<String, String> keyToClassNames = getKeyToClassName();

        // The class may not be specified in the ClassConfiguration file
        if (keyToClassNames != null && keyToClassNames.containsKey(key))
        {
            final String className = keyToClassNames.get(key);
            Class<?> specfiedClass;
            try
            {
                specfiedClass = Class.forName(className);
                // Guards the asSubclass call below, which would otherwise throw ClassCastException
                // for a class outside baseClass's hierarchy. Such a class is logged and the caller
                // falls back to the default.
                if (!baseClass.isAssignableFrom(specfiedClass))
                {
                    MAPLog.e(TAG, String.format("key %s specified a class %s which is not assignable from class %s", key, className, baseClass.getName()));
                }
                else
                {
                    final Class<? extends T> correctTypeClass = specfiedClass.asSubclass(baseClass);
                    newClass = createClass(correctTypeClass);
                }
            }
            catch (final ClassNotFoundException e)
            {
                MAPLog.e(TAG, String.format("class %s does not exist.", className));
            }
        }
        else
        {
            MAPLog.e(TAG, String.format("The configuration file does not have a key for %s", key));
        }
        return newClass;
    }

    /**
     * Synchronized so that concurrent first calls parse the resource only once and all see the
     * same map.
     */
    private synchronized Map<String, String> getKeyToClassName()
    {
        if (mKeyToClassName == null)
        {
            mKeyToClassName = parseClassConfigurationFile();
        }
        return mKeyToClassName;
    }

    private Map<String, String> parseClassConfigurationFile()
    {
        final int resId = getResourceId();
        Map<String, String> map = null;
        if (resId == 0)
        {
            MAPLog.e(TAG, "Could not find class configuration file dcp_class_configuration.xml");
        }
        else
        {
            final XmlResourceParser parser = mContext.getResources().getXml(resId);
            try
            {
                if (parser == null)
                {
                    MAPLog.e(TAG, "Could not get xml for file dcp_class_configuration.xml");
                }
                else
                {
                    map = parserToMap(parser);
                }
            }
            catch (XmlPullParserException e)
            {
                MAPLog.e(TAG, "XML class configuration could not be parsed", e);
                // An empty map is cached on parse errors, so a malformed file is not parsed again
                // and every key falls back to its default class.
                map = new HashMap<String, String>();
            }
            catch (final IOException e)
            {
                MAPLog.e(TAG, "XML class configuration could not be parsed", e);
                map = new HashMap<String, String>();
            }
            finally
            {
                if (parser != null)
                {
                    parser.close();
                }
            }
        }
        return map;
    }

    private Map<String, String> parserToMap(final XmlResourceParser parser)
            throws XmlPullParserException, IOException
    {
        final Map<String, String> keyToClassName = new HashMap<String,String>();

        // Walks pull events until END_DOCUMENT, reading only class start tags, so nesting and
        // other elements are ignored. For a class tag with key a and value x.Y the map gets a
        // mapped to x.Y. A repeated key keeps its last value, and tags without a key are skipped.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            if (eventType == XmlPullParser.START_TAG)
            {
                final String name = parser.getName();
                if ("class".equals(name))
                {
                    final String key = parser.getAttributeValue(null, "key");
                    final String value = parser.getAttributeValue(null, "value");
                    if(key != null)
                    {
                        keyToClassName.put(key, value);
                    }

                }
            }

            eventType = parser.next();
        }
        return keyToClassName;
    }

    private int getResourceId()
    {
        // getIdentifier returns 0 when no xml resource with that name exists, and
        // parseClassConfigurationFile treats that as a missing file.
        return mContext.getResources().getIdentifier("sso_class_configuration",
                "xml", mContext.getPackageName());
    }

    private <T> T createClass(final Class<T> newClass)
    {
        MAPLog.i(TAG, String.format("Attempting to create %s with android.content.Context constructor.", newClass.toString()));
        T newInstance = mRefHelper.createInstance(newClass,
                Arrays.asList((Class<?>) Context.class),
                Arrays.asList(mContext));
        // A null result means the Context constructor could not be used, so the no-argument
        // constructor is tried next.
        if(newInstance == null)
        {
            MAPLog.i(TAG, "No Context constructor found, attempting default constructor");
            newInstance = mRefHelper.createInstance(newClass);
        }
        return newInstance;
    }

}
