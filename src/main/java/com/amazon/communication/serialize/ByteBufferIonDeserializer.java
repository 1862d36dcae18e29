/*
 * Turns the parser's current token into a ByteBuffer. An embedded byte array is wrapped directly,
 * and a string token is decoded through the parser's binary accessor. Any other token ends in a
 * JsonMappingException, and so does an embedded object that is not a byte array. An
 * IllegalArgumentException raised while decoding is rethrown as the context's weird-string error.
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

public class ByteBufferIonDeserializer extends JsonDeserializer<ByteBuffer> {
    @Override
    public ByteBuffer deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException, JsonProcessingException {
        final JsonToken token = jp.getCurrentToken();
        try {
            if (token == JsonToken.VALUE_EMBEDDED_OBJECT) {
                final Object embeddedObject = jp.getEmbeddedObject();
                if ((embeddedObject instanceof byte[])) {
                    // The buffer shares the embedded array, so later changes to that array show
                    // through it.
                    return ByteBuffer.wrap((byte[]) embeddedObject);
                }
            } else if (token == JsonToken.VALUE_STRING) {
                // The no-argument binary accessor uses the parser's default base64 variant, not
                // one taken from the context.
                return ByteBuffer.wrap(jp.getBinaryValue());
            }
            throw new JsonMappingException("Unexpected token: " + token, jp.getCurrentLocation());
        } catch (IllegalArgumentException iae) {
            throw ctxt.weirdStringException(ByteBuffer.class, "not a valid representation (error: " +
                    iae.getMessage() + ")");
        }
    }
}
