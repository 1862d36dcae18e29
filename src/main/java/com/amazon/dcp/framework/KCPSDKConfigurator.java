/*
 * Sets up the SDK common layer at framework start: dynamic configuration reads from a settings
 * adapter, and SDK logs go to Android logging at a level set by build type.
 */
package com.amazon.dcp.framework;

import android.content.Context;

import com.AmazonDevice.Common.DynamicConfiguration;
import com.AmazonDevice.Common.Log;
import com.AmazonDevice.Common.SdkLogLevel;

final class KCPSDKConfigurator implements FrameworkInit.Configurator {

    @Override
    public void configure(final Context applicationContext) {
        configureDynamicConfig();
        configureLogging(applicationContext);
    }

    private void configureDynamicConfig() {
        DynamicConfiguration.setStorage(new SettingsKCPSDKAdapter());
    }

    private void configureLogging(final Context applicationContext) {
        final KCPSDKLog sdkLog = new KCPSDKLog();
        Log.setLogOutput(sdkLog);

        // Debug builds log at debug level and turn PII filtering off; other builds log at info
        // level and leave filtering on.
        if (DeviceInfoHolder.getInstance(applicationContext).getBuildType().isDebugBuild())  {
            Log.setLogLevel(SdkLogLevel.SdkLogLevelDebug);
            sdkLog.setShouldFilterPII(false);
        } else {
            Log.setLogLevel(SdkLogLevel.SdkLogLevelInfo);
        }
    }
}
