package com.amazon.dcp.framework;

/**
 * This class offers increased helpful function for longs
 */
public final class LongHelpers {
    private LongHelpers() {

    }

    /**
     * Takes two Longs and returns their comparison. If both are null, returns true.
     */
    public static boolean equals(final Long l, final Long r) {
        if (l == null) {
            return r == null;
        } else {
            return r != null && l.longValue() == r.longValue();
        }
    }
}
