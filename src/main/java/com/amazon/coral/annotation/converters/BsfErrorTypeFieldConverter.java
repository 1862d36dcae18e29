/*
 * Renders any enum constant as text qualified by the BsfErrorType class name, using only the
 * constant's name and not the constant's own enum type.
 */
package com.amazon.coral.annotation.converters;

import com.amazon.coral.annotation.BsfErrorType;
import com.amazon.coral.annotation.customtrait.IValueConverter;

/**
 * Converts an enum value to its BsfErrorType string representation.
 */
public class BsfErrorTypeFieldConverter implements IValueConverter<Enum, String> {
    @Override
    public String convert(final Enum source) {
        // A null source fails this check and is rejected with IllegalArgumentException.
        if (!(source instanceof Enum)) {
            throw new IllegalArgumentException("source must be a " + Enum.class.getName());
        }
        return String.format("%s.%s", BsfErrorType.class.getName(), source.name());
    }
}
