/*
 * Reads a ByteBuffer from a JSON string token by base64-decoding it with the variant configured on
 * the deserialization context. Every other token raises a JsonMappingException that carries the
 * parser's current location.
 */
package com.amazon.communication.serialize;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonMappingException;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferJsonDeserializer extends JsonDeserializer<ByteBuffer> {
    @Override
    public ByteBuffer deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException, JsonProcessingException {
        final JsonToken token = jp.getCurrentToken();
        if (JsonToken.VALUE_STRING == token) {
            // Wrapping shares the freshly decoded array, so no second copy is made.
            return ByteBuffer.wrap(jp.getBinaryValue(ctxt.getBase64Variant()));
        }
        throw new JsonMappingException("Unexpected token: " + token, jp.getCurrentLocation());
    }
}
