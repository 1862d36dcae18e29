/*
 * Routes SDK log messages to the Android log, tagging PII messages separately and, while filtering
 * is on, sending them out at debug level whatever level they arrive with.
 */
package com.amazon.dcp.framework;

import com.AmazonDevice.Common.ILogOutput;
import com.AmazonDevice.Common.LogType;
import com.AmazonDevice.Common.SdkLogLevel;

public class KCPSDKLog extends ILogOutput
{
	//
	// Constants
	//
	private static final String TAG = KCPSDKLog.class.getName();
	private static final String PII_TAG = TAG + "[PII]";

	//
	// Private data
	//
	private boolean mFilterPII = true;

	/* (non-Javadoc)
	 * @see com.AmazonDevice.Common.ILogOutput#printOutput(java.lang.String, com.AmazonDevice.Common.SdkLogLevel, com.AmazonDevice.Common.LogType)
	 */
	@Override
	public void printOutput(final String message, final SdkLogLevel logLevel,
			final LogType logType) {
		final String TAG;
		if (logType == LogType.PIILogType) {
			TAG = PII_TAG;
		} else {
			TAG = KCPSDKLog.TAG;
		}
		
		// With filtering on, a PII message at error level still goes out through Log.d under the
		// PII tag; with filtering off, it follows the level switch below.
		if (logType == LogType.PIILogType && mFilterPII) {
			android.util.Log.d(TAG, message);
		} else {

			switch (logLevel) {
			case SdkLogLevelError:
				android.util.Log.e(TAG, message);
				break;
			case SdkLogLevelWarn:
				android.util.Log.w(TAG, message);
				break;
			case SdkLogLevelInfo:
				android.util.Log.i(TAG, message);
				break;
			case SdkLogLevelDebug:
				android.util.Log.d(TAG, message);
				break;
			// Levels other than the four handled cases print nothing.
			default:
				break;
			}
		}
	}

	public void setShouldFilterPII(final boolean shouldFilter) {
		mFilterPII = shouldFilter;
	}

	public boolean getShouldFilterPII() {
		return mFilterPII;
	}
}
