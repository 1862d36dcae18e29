/*
 * Checks HTTP responses for success and reads their bodies as strings; check turns any non-2xx
 * status into a ServerErrorException carrying the code and the body text read by extractResponse.
 */
package com.amazon.dcp.framework;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public final class HttpHelper {
    private HttpHelper() {}

    public static void check(final HttpResponse response) throws ServerErrorException, IOException {
        final int responseCode = response.getStatusLine().getStatusCode();
        // Integer division keeps only the hundreds digit: 204 gives 2 and passes, while 301 gives
        // 3 and 404 gives 4, and both throw.
        if (responseCode / 100 != 2) {
            String responseMessage = extractResponse(response);
            throw new ServerErrorException(responseCode, responseMessage);
        }
    }

    public static String extractResponse(final HttpResponse response) throws IOException {
        // Stays null when there is no entity or no content stream, so the exception message can
        // end with message= null.
        String responseMessage = null;

        HttpEntity entity = response.getEntity();
        if (entity != null) {
            InputStream inputStream = entity.getContent();
            if (inputStream != null) {
                try {
                    // Reads the whole stream with the platform default charset, and the finally
                    // block closes the stream even if reading fails.
                    responseMessage = IOUtils.toString(inputStream);
                } finally {
                    StreamHelpers.closeStream(inputStream);
                }
            }
        }

        return responseMessage;
    }

    /**
     * Thrown when a request did not receive a successful response from a server.
     */
    public static class ServerErrorException extends Exception {

        private int mResponseCode;
        private String mResponseMessage;

        public ServerErrorException(final int responseCode, final String responseMessage) {
            super(String.format("Request failed with response code= %d, message= %s", responseCode, responseMessage));
            mResponseCode = responseCode;
            mResponseMessage = responseMessage;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public String getResponseMessage() {
            return mResponseMessage;
        }
    }
}
