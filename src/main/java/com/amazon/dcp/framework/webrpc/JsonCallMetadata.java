/*
 * Base for JSON call descriptions that supply a default ObjectMapper.
 */
package com.amazon.dcp.framework.webrpc;

import org.codehaus.jackson.map.ObjectMapper;

public abstract class JsonCallMetadata<ResponseType> implements CallMetadata {

    public ObjectMapper createObjectMapper() {
        return new ObjectMapper();
    }

    @Override
    public boolean needToReadResponseBody() {
        // A null response class means the response body is not read.
        return getResponseClass() != null;
    }

    public abstract Class<ResponseType> getResponseClass();
}
