package com.amazon.dcp.framework;

/**
 * Utility methods for enums.
 */
public final class EnumHelpers {
    private EnumHelpers() {
    }

    /**
     * Parses the name of an enum constant.
     *
     * @param enumType the enum class
     * @param name the exact name of the constant; may be null
     * @param defaultValue returned when <code>name</code> names no constant of <code>enumType</code>
     * @return the constant named <code>name</code>, or <code>defaultValue</code>
     */
    public static <T extends Enum<T>> T parseEnum(final Class<T> enumType, final String name, final T defaultValue) {
        if (name == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(enumType, name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
