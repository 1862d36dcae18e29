package com.amazon.dcp.framework.tracing;

import com.amazon.dcp.settings.SettingsCache;

/**
 * Implements the logic to create an ITracer when needed.
 */
public class InternalTracer extends BaseTracer {
    private final TracerWrapper mTracerWrapper;
    private final TracerFactory mFactory;
    private final String mFeatureName;

    private final Object mLock = new Object[0];
    private boolean mNeedToInitializeTracer = true; // This value is only touched inside the synchronized block.

    /**
     * Constructor
     * @param tracerFactory The factory to create our ITracer from
     * @param featureName The name of the feature this tracer is creating for. "_tracing_enabled" is appended to
     *                    this string to determine the setting name for enabling this tracer; "all_tracing_enabled"
     *                    is used as the fallback.
     * @param values The trace information values which should be registered into the corresponding trace data.
     */
    protected InternalTracer(TracerFactory tracerFactory, String featureName, TraceInformation[] values) {
        mFactory = tracerFactory;
        mFeatureName = featureName;
        mTracerWrapper = new TracerWrapper(values);
        updateSettings();
        SettingsCache.getInstance().addListener(new SettingsCache.IListener() {
            @Override
            public void onCacheUpdated() {
                updateSettings();
            }
        });
    }

    private void updateSettings() {
        if (isTracingEnabled()) {
            synchronized (mLock) {
                if (mNeedToInitializeTracer) {
                    mTracerWrapper.setTracer(mFactory.create(mFeatureName));
                    mNeedToInitializeTracer = false;
                }
                mTracerWrapper.enable();
            }
        } else {
            mTracerWrapper.disable();
        }
    }

    private boolean isTracingEnabled() {
        SettingsCache cache = SettingsCache.getInstance();
        return cache.getBooleanValue(String.format("%s_tracing_enabled", mFeatureName),
                cache.getBooleanValue(String.format("%s_tracing_enabled", "all"), false));
    }

    /**
     * {@inheritDoc}
     */
    public void trace(Enum traceId, int extra1, int extra2) {
        mTracerWrapper.trace(traceId, extra1, extra2);
    }

    /**
     * {@inheritDoc}
     */
    public void trace(Enum traceId, int extra1, int extra2, String extra3) {
        mTracerWrapper.trace(traceId, extra1, extra2, extra3);
    }
}
