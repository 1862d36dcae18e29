/*
 * Stand-in for the KCP SDK's LogType (com.AmazonDevice.Common).
 */
package com.AmazonDevice.Common;

/**
 * Kind of a log line.
 */
public enum LogType {
    /** Line holding personally identifiable information. */
    PIILogType
}
