/*
 * Builds a Java array-initializer literal from a sequence of strings. Each value is escaped by a
 * pluggable converter and wrapped in double quotes, and the quoted values are joined with commas
 * inside braces. The no-argument constructor plugs in JavaEscapedValueConverter.
 */
package com.amazon.coral.annotation.converters;

import com.amazon.coral.Strings;
import com.amazon.coral.annotation.customtrait.IValueConverter;
import com.amazon.coral.annotation.customtrait.JavaEscapedValueConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts java.util.Iterable<String> to its java String array representation.
 */
public class StringIterableConverter implements IValueConverter<Iterable<String>, String> {
    private final IValueConverter<String, String> _escapeJavaStringConverter;

    public StringIterableConverter() {
        this(new JavaEscapedValueConverter());
    }

    public StringIterableConverter(IValueConverter<String, String> escapeJavaStringConverter) {
        if (escapeJavaStringConverter == null) {
            throw new IllegalArgumentException("escapeJavaStringConverter cannot be null");
        }
        _escapeJavaStringConverter = escapeJavaStringConverter;
    }

    @Override
    public String convert(final Iterable<String> source) {
        final List<String> strings = new ArrayList<String>();
        // A null source fails this check and throws before any iteration.
        if (!(source instanceof Iterable<?>)) {
            throw new IllegalArgumentException("source must be a Iterable<String>");
        }
        for(String value : source) {
            strings.add(String.format("\"%s\"", _escapeJavaStringConverter.convert(value)));
        }
        // With the source "a", "b" and an escaper that leaves them unchanged, this yields
        // {"a","b"}.
        return String.format("{%s}", Strings.join(",", strings));
    }
}
