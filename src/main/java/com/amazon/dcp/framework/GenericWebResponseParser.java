/*
 * Collects a web response for an IWebResponseParser caller: beginParse stores the headers, each
 * parseBodyChunk appends the first dataLength bytes to an in-memory buffer, and getParsedResponse
 * returns everything collected as one byte array.
 */
package com.amazon.dcp.framework;

import com.AmazonDevice.Common.IWebResponseParser;
import com.AmazonDevice.Common.ParseError;
import com.AmazonDevice.Common.WebResponseHeaders;

import java.io.ByteArrayOutputStream;

public class GenericWebResponseParser implements IWebResponseParser {

    private ByteArrayOutputStream mResponse = new ByteArrayOutputStream();
    /**
     * Never reassigned, so every method that reports an error reports no error.
     */
    private ParseError mParseError = ParseError.ParseErrorNoError;
    private WebResponseHeaders mResponseHeaders;

    @Override
    public void beginParse(final WebResponseHeaders headers) {
        mResponseHeaders = headers;
    }

    @Override
    public ParseError parseBodyChunk(byte[] data, int dataLength) {
        mResponse.write(data, 0, dataLength);
        return mParseError;
    }

    @Override
    public ParseError endParse() {
        return mParseError;
    }

    @Override
    public boolean shouldParseBody() {
        return true;
    }

    @Override
    public ParseError getParseError() {
        return mParseError;
    }
    
    @Override
    public byte[] getParsedResponse() {
        // toByteArray returns a copy, so callers can't alter the buffer; the whole body is kept in
        // memory.
        return mResponse.toByteArray();
    }

    public WebResponseHeaders getWebResponseHeaders() {
        // Null until beginParse has been called.
        return mResponseHeaders;
    }
}
