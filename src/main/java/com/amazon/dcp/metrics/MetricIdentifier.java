package com.amazon.dcp.metrics;

/**
 * Identifies a metric by its domain, component and name.
 */
public class MetricIdentifier {

    /**
     * Level of importance of a metric.
     */
    public enum Level {
        INFO
    }

    private final Level mLevel;
    private final String mDomain;
    private final String mComponent;
    private final String mName;

    /**
     * Creates an identifier for a metric at {@link Level#INFO}.
     */
    public MetricIdentifier(final String domain, final String component, final String name) {
        this(Level.INFO, domain, component, name);
    }

    public MetricIdentifier(final Level level, final String domain, final String component, final String name) {
        mLevel = level;
        mDomain = domain;
        mComponent = component;
        mName = name;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getComponent() {
        return mComponent;
    }

    public String getName() {
        return mName;
    }
}
