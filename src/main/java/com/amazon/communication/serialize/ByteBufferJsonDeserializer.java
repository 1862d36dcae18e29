package com.amazon.communication.serialize;

import com.amazon.org.codehaus.jackson.JsonParser;
import com.amazon.org.codehaus.jackson.JsonProcessingException;
import com.amazon.org.codehaus.jackson.JsonToken;
import com.amazon.org.codehaus.jackson.map.DeserializationContext;
import com.amazon.org.codehaus.jackson.map.JsonDeserializer;
import com.amazon.org.codehaus.jackson.map.JsonMappingException;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferJsonDeserializer extends JsonDeserializer<ByteBuffer> {
    @Override
    public ByteBuffer deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException, JsonProcessingException {
        final JsonToken token = jp.getCurrentToken();
        if (JsonToken.VALUE_STRING == token) {
            final byte[] dataArray = jp.getBinaryValue(ctxt.getBase64Variant());
            return ByteBuffer.wrap(dataArray);
        }
        throw new JsonMappingException("Unexpected token: " + token, jp.getCurrentLocation());
    }
}
