package com.amazon.dcp.framework;

/**
 * Argument and state checks that throw an exception of the caller's choice when they fail.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Throws an exception of the given type if <code>value</code> is null.
     *
     * @param value the value to check
     * @param exceptionType type of the exception to throw; needs a constructor taking a String
     * @param format the exception message, formatted with <code>args</code> via String.format
     * @param args format arguments
     */
    public static void checkNotNull(final Object value, final Class<? extends RuntimeException> exceptionType,
            final String format, final Object... args) {
        checkTrue(value != null, exceptionType, format, args);
    }

    /**
     * Throws an exception of the given type if <code>value</code> is null or empty.
     */
    public static void checkNotEmpty(final String value, final Class<? extends RuntimeException> exceptionType,
            final String format, final Object... args) {
        checkTrue(value != null && value.length() != 0, exceptionType, format, args);
    }

    /**
     * Throws an exception of the given type if <code>values</code> is null or has no elements.
     */
    public static void checkNotEmpty(final Object[] values, final Class<? extends RuntimeException> exceptionType,
            final String format, final Object... args) {
        checkTrue(values != null && values.length != 0, exceptionType, format, args);
    }

    /**
     * Throws an exception of the given type if <code>condition</code> is false.
     */
    public static void checkTrue(final boolean condition, final Class<? extends RuntimeException> exceptionType,
            final String format, final Object... args) {
        if (!condition) {
            final String message = args.length != 0 ? String.format(format, args) : format;
            final RuntimeException exception;
            try {
                exception = exceptionType.getConstructor(String.class).newInstance(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(message, e);
            }
            throw exception;
        }
    }
}
