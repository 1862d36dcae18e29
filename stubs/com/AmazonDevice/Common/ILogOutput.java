/*
 * Stand-in for the KCP SDK's ILogOutput (com.AmazonDevice.Common): where the SDK's log lines go.
 */
package com.AmazonDevice.Common;

/**
 * Output of the SDK's log.
 */
public abstract class ILogOutput {

    public abstract void printOutput(String message, SdkLogLevel logLevel, LogType logType);
}
