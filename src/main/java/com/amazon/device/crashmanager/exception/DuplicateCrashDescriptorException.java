package com.amazon.device.crashmanager.exception;

/**
 * To be thrown when a duplicated crash descriptor is received.
 */
public class DuplicateCrashDescriptorException extends Exception {

    /**
     * Constructor.
     *
     * @param error to be used as error message.
     * @param e to be used for chaining.
     */
    public DuplicateCrashDescriptorException(final String error, final Throwable e) {
        super(error, e);
    }

    /**
     * Constructor.
     *
     * @param error to be used as error message.
     */
    public DuplicateCrashDescriptorException(final String error) {
        super(error);
    }
}
