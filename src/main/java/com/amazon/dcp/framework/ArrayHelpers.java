package com.amazon.dcp.framework;

import java.lang.reflect.Array;

public final class ArrayHelpers {

    private ArrayHelpers() {
    }

    // Joins arrays with concatenation semantics
    public static <T> T[] concatenate(Class<T[]> cls, T[]... arrays) {
        Object[] result;

        if (arrays.length == 0) {
            result = makeArraySafely(cls, 0);
        } else {
            int totalLength = 0;
            for (T[] array : arrays) {
                totalLength += array.length;
            }

            result = makeArraySafely(cls, totalLength);

            int curTotalLength = 0;
            for (int i = 0; i < arrays.length; ++i) {
                int curLength = arrays[i].length;
                System.arraycopy(arrays[i], 0, result, curTotalLength, curLength);
                curTotalLength += curLength;
            }
        }

        return (T[]) result;
    }

    // Not pretty here, but it allows us to return a T[] which is what the code above seems to want
    private static <T> T[] makeArraySafely(Class<T[]> cls, int newArraySize) {
        return cls.cast(Array.newInstance(cls.getComponentType(), newArraySize));
    }
}
