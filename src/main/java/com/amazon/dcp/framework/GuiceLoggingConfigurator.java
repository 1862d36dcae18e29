package com.amazon.dcp.framework;

import android.content.Context;

import java.util.logging.Level;
import java.util.logging.Logger;

final class GuiceLoggingConfigurator implements FrameworkInit.Configurator {

    /*
     * A reference to the FinalizableReferenceQueue logger is required in order to keep a reference
     * to it and disable the logging.
     */
    private static final Logger GUICE_LOGGER_GCROOT = Logger.getLogger("com.google.inject.internal.util.$FinalizableReferenceQueue");

    static {
        /* 
         * Logs for this class are silenced by setting the minimum log level to SEVERE.
         */
        GUICE_LOGGER_GCROOT.setLevel(Level.SEVERE);
    }

    @Override
    public void configure(final Context applicationContext) {
    }

}
