package com.amazon.dcp.framework.iuc;

import android.net.Uri;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * RESTUrlBuilder assist in the creation of calls against REST based web services. It helps ensure
 * that the url retains its REST based resources tage, e.g. version, collections etc.
 */
public class RESTUrlBuilder {

    /**
     * One builder produces the URL used for execution, the other produces the URL used
     * for metric naming, in which items are replaced by a placeholder.
     */
    private final Uri.Builder mUriBuilder = new Uri.Builder();
    private final Uri.Builder mMetricsUriBuilder = new Uri.Builder();

    @Inject
    private Provider<MetricNameGenerator> mMetricNameGeneratorProvider;

    /**
     * Set the scheme of this REST URL
     * @param scheme The scheme, e.h. https, http
     * @return this for chaining
     */
    public RESTUrlBuilder scheme(String scheme) {
        mUriBuilder.scheme(scheme);
        mMetricsUriBuilder.scheme(scheme);

        return this;
    }

    /**
     * Set the encoded authority of this REST URL
     * @param authority The authority or host of the URL
     * @return this for chaining
     */
    public RESTUrlBuilder encodedAuthority(String authority) {
        mUriBuilder.encodedAuthority(authority);
        mMetricsUriBuilder.encodedAuthority(authority);

        return this;
    }

    /**
     * Specify that the resources in this URI are available at the specified
     * collection. This URI is assumed not to specific any of the resources.
     * @param collection The collection or collections
     * @return this for chaining
     */
    public RESTUrlBuilder appendResourceCollection(String collection) {
        mUriBuilder.appendPath(collection);
        mMetricsUriBuilder.appendPath(collection);

        return this;
    }

    /**
     * Specifies an specific item in the collection that is requested.
     * there are certain metric rules around this case so we must track
     * this for both metric purposes as well sa for building the Uri which
     * is used for execution.
     * @param item The item to append
     * @return this for chaining
     */
    public RESTUrlBuilder appendItem(String item) {
        mUriBuilder.appendPath(item);
        mMetricsUriBuilder.appendPath("x");

        return this;
    }

    /**
     * Get the URL represented by this builder.
     * @return The URL used for execution
     * @throws MalformedURLException
     */
    public URL getURL() throws MalformedURLException {
        return new URL(mUriBuilder.build().toString());
    }

    /**
     * Some restFul service append item URI's have a different name that appropriate
     * for special metrics. This generates that name
     * @param httpMethod The http method the request is using, e.g GET|POST|DELETE
     * @return The metric name associated with this method, and the call its being made on
     * @throws MalformedURLException
     */
    public String getMetricsName(String httpMethod) throws MalformedURLException {
        MetricNameGenerator metricNameGenerator = mMetricNameGeneratorProvider.get();

        return metricNameGenerator.generateMetricNameFromNonRestUrl(
                httpMethod,
                new URL(mMetricsUriBuilder.build().toString()));
    }

}
