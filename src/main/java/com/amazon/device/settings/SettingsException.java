package com.amazon.device.settings;

/**
 * Exception indicating that remote settings could not be fetched, read or stored.
 */
public class SettingsException extends Exception {
    public SettingsException(final String detailMessage, final Throwable cause) {
        super(detailMessage, cause);
    }

    public SettingsException(final String detailMessage) {
        super(detailMessage);
    }
}
