package com.amazon.dcp.metrics;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * Generates {@link MetricIdentifier MetricIdentifiers}
 */
public class MetricsComponent {

    /** Name of the string resource specifying the application-level domain to use for this component */
    public static final String METRICS_STRING_DOMAIN_NAME = "MetricsDomain";

    /** Value of the domain to use when no value is specified in string resources*/
    public static final String DEFAULT_METRICS_DOMAIN = "GenericMetrics";

    private static final String TAG = MetricsComponent.class.getName();

    private final String mComponentName;
    private final String mDomain;

    /**
     * Creates a new component with the given name.
     * @param componentName Name of this component.  Cannot be null.
     * @param context Context used to look up the metrics domain.
     */
    public MetricsComponent(final String componentName, final Context context) {
        mComponentName = componentName;
        mDomain = getDomain(context);
    }

    /**
     * @return The name of this component.
     */
    public String getComponent() {
        return mComponentName;
    }

    /**
     * Generates an identifier for the given metric belonging to this component and the application's domain
     * @param metricName Name of the metric.  Cannot be null.
     * @return Metric identifier for a metric with this name belonging to this component
     */
    public MetricIdentifier generateMetric(final String metricName) {
        return new MetricIdentifier(mDomain, mComponentName, metricName);
    }
    
    /**
     * Generates an identifier for the given metric at the given level belonging
     * to this component and the application's domain 
     * @param level Level of importance for the metric
     * @param metricName Name of the metric.  Cannot be null.
     * @return Metric identifier for a metric with this name at level belonging to this component
     */
    public MetricIdentifier generateMetric(final MetricIdentifier.Level level, final String metricName) {
        return new MetricIdentifier(level, mDomain, mComponentName, metricName);
    }

    /**
     * Gets the metrics domain from string resources, or return a default value if no resource is found.
     * @param context Context whose resources are searched.
     * @return A metrics domain.
     */
    public static String getDomain(final Context context) {
        final Resources res = context.getResources();
        final int id = res.getIdentifier(
                METRICS_STRING_DOMAIN_NAME,
                "string", context.getPackageName());
        final String domain;
        if (id == 0) {
            Log.w(TAG, "A metrics domain has not been set. Defaulting to a generic domain name.");
            domain = DEFAULT_METRICS_DOMAIN;
        } else {
            domain = res.getString(id);
        }
        return domain;
    }
}
