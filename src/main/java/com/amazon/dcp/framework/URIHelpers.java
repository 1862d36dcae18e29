package com.amazon.dcp.framework;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Conversions between Strings, {@link URI}s and {@link URL}s that throw unchecked exceptions.
 */
public final class URIHelpers {
    private URIHelpers() {
    }

    /**
     * @param uri a URI String
     * @return the parsed URI
     * @throws IllegalArgumentException if <code>uri</code> is not a valid URI
     */
    public static URI parse(final String uri) {
        try {
            return new URI(uri);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(String.format("Invalid URI: %s", uri), e);
        }
    }

    /**
     * @param uri an absolute URI
     * @return the URL of <code>uri</code>
     * @throws IllegalArgumentException if <code>uri</code> can't be turned into a URL
     */
    public static URL toURL(final URI uri) {
        try {
            return uri.toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(String.format("Invalid URL: %s", uri), e);
        }
    }
}
