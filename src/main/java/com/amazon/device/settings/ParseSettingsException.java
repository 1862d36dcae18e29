/*
 * Checked exception for settings-parsing failures; its three constructors pass a message, a cause
 * or both straight to Exception and add no state.
 */
package com.amazon.device.settings;

/**
 * Exception indicating problems encountered with parsing settings.
 */
public class ParseSettingsException extends Exception {
    public ParseSettingsException(final Throwable cause) {
        super(cause);
    }

    public ParseSettingsException(final String detailMessage, final Throwable cause) {
        super(detailMessage, cause);
    }

    public ParseSettingsException(final String detailMessage) {
        super(detailMessage);
    }
}
