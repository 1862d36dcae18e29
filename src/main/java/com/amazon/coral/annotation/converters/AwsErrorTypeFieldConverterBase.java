/*
 * Turns a Boolean sender-fault flag into source text naming a constant of an enum class, which a
 * subclass supplies once through the constructor and every conversion reads.
 */
package com.amazon.coral.annotation.converters;

import com.amazon.coral.annotation.customtrait.IValueConverter;

/**
 * Converts value to its suitable AWS ErrorType string representation.
 */
public abstract class AwsErrorTypeFieldConverterBase implements IValueConverter<Boolean, String> {
    private final Class<? extends Enum> _errorTypeClass;

    protected AwsErrorTypeFieldConverterBase(Class<? extends Enum> errorTypeClass) {
        if (errorTypeClass == null) {
            throw new IllegalArgumentException("errorTypeClass cannot be null");
        }
        _errorTypeClass = errorTypeClass;
    }

    @Override
    public String convert(final Boolean source) {
        // A null source fails this check and is rejected here rather than failing when it is
        // unboxed below.
        if (!(source instanceof Boolean)) {
            throw new IllegalArgumentException("source must be a bool");
        }
        final Boolean isSenderFault = source;
        // For an enum class named a.E, true yields "a.E.Sender" and false yields "a.E.Receiver".
        return String.format("%s.%s", _errorTypeClass.getName(), isSenderFault ? "Sender" : "Receiver");
    }
}
