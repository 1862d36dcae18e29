package com.amazon.dcp.framework;

import android.util.Log;

import org.apache.commons.io.IOUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Utility methods for reading and closing streams.
 */
public final class StreamHelpers {
    private static final String TAG = StreamHelpers.class.getName();

    private StreamHelpers() {
    }

    /**
     * Closes a stream, logging and ignoring any error.
     *
     * @param stream the stream to close; may be null
     */
    public static void closeStream(final Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.w(TAG, "Error closing stream", e);
            }
        }
    }

    /**
     * Closes a reader, logging and ignoring any error.
     *
     * @param reader the reader to close; may be null
     */
    public static void closeReader(final Reader reader) {
        closeStream(reader);
    }

    /**
     * Reads a stream to its end. The stream is not closed.
     *
     * @param stream the stream to read
     * @return all bytes read from the stream
     */
    public static byte[] readInputStream(final InputStream stream) throws IOException {
        return IOUtils.toByteArray(stream);
    }
}
