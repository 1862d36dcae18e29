package com.amazon.dcp.framework;

import android.text.TextUtils;

/**
 * Utility methods for joining and splitting Strings.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Joins the String forms of the given values with a separator.
     *
     * @param separator placed between two values
     * @param values the values to join; may be null
     * @return the joined String, or null if <code>values</code> is null
     */
    public static String join(final String separator, final Object[] values) {
        return values == null ? null : TextUtils.join(separator, values);
    }

    /**
     * Joins the String forms of the given values with a separator.
     *
     * @param separator placed between two values
     * @param values the values to join; may be null
     * @return the joined String, or null if <code>values</code> is null
     */
    public static String join(final String separator, final Iterable<?> values) {
        return values == null ? null : TextUtils.join(separator, values);
    }

    /**
     * Splits text into its lines; line breaks may be "\n" or "\r\n".
     */
    public static String[] splitLines(final String text) {
        return text.split("\r?\n");
    }
}
