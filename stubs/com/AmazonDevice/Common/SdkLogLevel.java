/*
 * Stand-in for the KCP SDK's SdkLogLevel (com.AmazonDevice.Common).
 */
package com.AmazonDevice.Common;

/**
 * Log levels, most severe first.
 */
public enum SdkLogLevel {
    SdkLogLevelError,
    SdkLogLevelWarn,
    SdkLogLevelInfo,
    SdkLogLevelDebug
}
