/*
 * Stand-in for the KCP SDK's Log (com.AmazonDevice.Common): the SDK's log output and level.
 */
package com.AmazonDevice.Common;

/**
 * The SDK's log settings.
 */
public final class Log {

    private static ILogOutput sLogOutput;

    private static SdkLogLevel sLogLevel = SdkLogLevel.SdkLogLevelInfo;

    private Log() {
        // Static methods only
    }

    public static synchronized void setLogOutput(final ILogOutput logOutput) {
        sLogOutput = logOutput;
    }

    public static synchronized void setLogLevel(final SdkLogLevel logLevel) {
        sLogLevel = logLevel;
    }
}
