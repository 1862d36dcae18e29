package com.amazon.dcp.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that runs the Framework's configurators at startup.
 */
public final class FrameworkInit {
    private static final List<Configurator> SETTINGS_PRE_CONFIGURATORS = new ArrayList<FrameworkInit.Configurator>();
    private static final List<Configurator> CONFIGURATORS = new ArrayList<FrameworkInit.Configurator>();

    /**
     * Static initializer block
     * This will cause to run once during class initialization.
     */
    static {
        addDefaultConfigurators();
        addSettingsPreConfigurator(new SSLTrustConfigurator());
    }

    private static void addDefaultConfigurators() {
        CONFIGURATORS.add(new GuiceLoggingConfigurator());
        CONFIGURATORS.add(new AsyncTaskConfigurator());
        CONFIGURATORS.add(new SettingsConfigurator(SETTINGS_PRE_CONFIGURATORS));
        CONFIGURATORS.add(new StrictModeConfigurator());
        CONFIGURATORS.add(new KCPSDKConfigurator());
        CONFIGURATORS.add(new CrashDetectionConfigurator());
        // Only add support for MAP R5 if that's the support auth mechanism
        if (FeatureHelpers.isMapR5Supported()) {
            CONFIGURATORS.add(new MAPConfigurator());
        }
    }

    /**
     * Interface that defines a configurator that is used at bootstrap
     */
    public interface Configurator {
        void configure(Context applicationContext);
    }

    /**
     * You must call this method early in your Android Service or Activity's onCreate() lifecycle method.
     * 
     * @param context
     *            The Android Context object.
     */
    public void onCreate(Context context) {
        // Always use the Application context.
        Context applicationContext = context.getApplicationContext();

        // Call all of the registered Configurators.
        for (Configurator configurator : CONFIGURATORS) {
            configurator.configure(applicationContext);
        }
    }

    public static void addSettingsPreConfigurator(final Configurator configurator) {
        SETTINGS_PRE_CONFIGURATORS.add(configurator);
    }
}
