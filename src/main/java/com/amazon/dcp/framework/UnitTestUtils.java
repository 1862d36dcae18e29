package com.amazon.dcp.framework;

/**
 * Tells whether the code runs inside a unit test.
 */
public final class UnitTestUtils {
    private static final boolean RUNNING_IN_UNIT_TEST = FeatureHelpers.isClassPresent("org.junit.Test");

    private UnitTestUtils() {
    }

    /**
     * @return true if a unit test framework (JUnit) is loaded with the code, which it never is on a device
     */
    public static boolean isRunningInUnitTest() {
        return RUNNING_IN_UNIT_TEST;
    }
}
