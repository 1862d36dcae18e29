package com.amazon.dcp.framework;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.CharBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Generic file system helpers
 */
public final class FileHelpers {
    private static final String TAG = FileHelpers.class.getName();

    private FileHelpers() {
        // Static methods
    }

    /**
     * Locates an application's shared preferences file.
     * @param context The android Context
     * @param prefsName The name of the shared prefs file, without the extension
     */
    public static File getSharedPrefsFile(final Context context, final String prefsName) {
        return new File(context.getApplicationInfo().dataDir, String.format("shared_prefs/%s.xml", prefsName));
    }

    /**
     * Reads the entire file into memory as a string
     * Caution! Don't use for large files.
     * @param file The file to read
     * @return The entire contents of the file, as a String
     * @throws IOException
     */
    public static String readAll(final File file) throws IOException {
        final FileReader reader = new FileReader(file);
        try {
            return FileHelpers.readAll(reader, file.length());
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                Log.e(TAG, String.format("Failed to close file: %s", file.getName()), e);
            }
        }
    }

    /**
     * Read the entire reader into a string
     * @param reader The reader
     * @param length The length of the character stream
     * @return The string
     * @throws IOException
     */
    public static String readAll(FileReader reader, long length) throws IOException {
        final CharBuffer buffer = CharBuffer.allocate((int) length);
        while (buffer.hasRemaining() && reader.read(buffer) != -1) {
            // keep reading until the buffer is full or the reader is exhausted
        }
        buffer.flip();
        return buffer.toString();
    }

    /**
     * Moves the file <tt>src</tt> to <tt>dst</tt>.
     * @param src The existing file.
     * @param dst The file to move it to.
     * @return {@code true} if successful, {@code false} otherwise.
     */
    public static boolean moveFile(final File src, final File dst) {
        if (!src.exists() || dst.exists()) {
            Log.e(TAG, String.format("Either %s doesn't exist, or %s does.", src.getAbsolutePath(), dst.getAbsolutePath()));
            return false;
        }

        boolean success = src.renameTo(dst);
        if (!success) {
            // Rename failed, so copy and delete manually
            String srcPath = src.getAbsolutePath();
            try {
                FileUtils.copyFile(src, dst);

                // The copy succeeded; the move only counts as successful if the source is deleted too.
                success = src.delete();
                if (!success) {
                    Log.e(TAG, String.format("Failed to delete source file %s", srcPath));
                }
            } catch (IOException e) {
                Log.e(TAG, "Move failed: " + e.getMessage());
                success = false;
            }
        }
        return success;
    }

    /**
     * Logs the contents of a directory or a file, recursively.
     * @param f The file or directory to log
     */
    public static void recursiveLogContents(File f) {
        Log.i(TAG, String.format("Logging contents of: %s", f.getAbsolutePath()));
        // Not interested in the result, just dump to log.
        recursivelyIterateOverFiles(f, new Task<Boolean, File>() {
            @Override
            public Boolean execute(File file) {
                if (file.isDirectory()) {
                    Log.i(TAG, String.format("%s/", file.getAbsolutePath()));
                } else {
                    Log.i(TAG, String.format("%s %d", file.getAbsolutePath(), file.length()));
                }
                return true;
            }
        });
        Log.i(TAG, String.format("Done logging contents of: %s", f.getAbsolutePath()));
    }

    /**
     * Deletes the file or directory, and all files or directories within it, from MediaProvider.
     * @param context The app's context
     * @param f The file or directory to delete
     * @return <code>true</code> on success, or <code>false</code> on failure.
     */
    public static boolean recursiveDeleteFromMediaProvider(final Context context, File f) {
        return recursivelyIterateOverFiles(f, new Task<Boolean, File>() {
            @Override
            public Boolean execute(File file) {
                boolean result = deleteFileFromMediaProvider(context, file);
                if (result) {
                    Log.i(TAG, String.format("Deleted file: %s", file.getAbsolutePath()));
                }
                return result;
            }
        });
    }

    private static boolean recursivelyIterateOverFiles(File f, Task<Boolean, File> task) {
        boolean success = true;
        if (f.isDirectory()) {
            final File[] files = f.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (!recursivelyIterateOverFiles(file, task)) {
                        Log.e(TAG, String.format("Failed to execute task on file: %s", file.getAbsoluteFile()));
                        success = false;
                    }
                }
            } else {
                Log.e(TAG, String.format("Failed to list files from %s", f.getAbsolutePath()));
            }
        }

        if (success) {
            success = task.execute(f);
        }

        return success;
    }

    /**
     * Delete a file from MediaProvider.
     * Permission.WRITE_EXTERNAL_STORAGE is required.
     * @param context The app's context
     * @param f The file
     * @return true on success, false on failure.
     */
    public static boolean deleteFileFromMediaProvider(Context context, File f) {
        boolean success = false;

        try {
            final ContentResolver resolver = context.getContentResolver();
            final ContentProviderClient mediaContentClient = resolver.acquireContentProviderClient("media");

            if (null != mediaContentClient) {
                try {
                    success = mediaContentClient.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + " = ?", new String[]{f.getAbsolutePath()}) > 0;
                } finally {
                    mediaContentClient.release();
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to delete file from media provider", e);
        }

        return success;
    }

    /**
     * Delete the file or directory recursively, from the current filesystem
     * @param f The file or directory to delete
     * @return true on success, false on failure
     */
    public static boolean recursiveDelete(File f) {
        Log.i(TAG, String.format("Recursively deleting: %s", f.getAbsolutePath()));
        return recursivelyIterateOverFiles(f, new Task<Boolean, File>() {
            @Override
            public Boolean execute(File file) {
                boolean success = file.delete();
                if (success) {
                    Log.i(TAG, String.format("Successfully deleted: %s", file.getAbsolutePath()));
                }
                return success;
            }
        });
    }

    /**
     * A best effort method to delete a file.
     * On failure, a message is logged, but no exceptions are thrown.
     * @param f The file to delete
     */
    public static void bestEffortDelete(File f) {
        if (!f.delete()) {
            Log.e(TAG, "Error deleting file: " + f.getAbsolutePath());
        }
    }

    public static String fileNameWithoutExtension(File file) {
        if (file == null) {
            return null;
        }

        final String name = file.getName();
        final int pos = name.lastIndexOf('.');
        if (pos != -1) {
            return name.substring(0, pos);
        } else {
            return name;
        }
    }

    /**
     * Return the java File associated with a <code>file:</code> URI,
     * or null if <code>uri</code> was null.
     *
     * @throws IllegalArgumentException if the given URI is not strictly
     *     valid, or if the given URI is not a <code>file:</code> URI.
     */
    public static File fileFromUri(Uri uri) {
        if (uri == null) {
            return null;
        } else if (!"file".equals(uri.getScheme())) {
            throw new IllegalArgumentException();
        } else {
            URI javaURI;
            try {
                javaURI = new URI(uri.toString());
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e);
            }
            return new File(javaURI);
        }
    }

    /**
     * Returns just the filename from a URI.
     * It's like {@link #fileFromUri(Uri)}, but for when you don't actually need to load the file.
     * @param uri
     */
    public static String fileNameFromUri(Uri uri) {
        return new File(uri.toString()).getName();
    }

    /**
     * Generate a unique file name by appending an incremental identifier in the event a filename
     * clash occurs. If the given filename is not a clash, then this will be returned.
     *
     * Example: Given the filename "foobar.txt":
     *
     * "foobar.txt"
     * "foobar-1.txt"
     * "foobar-2.txt"
     * ...
     *
     * @param dir the directory where the file will reside
     * @param name the name of the file
     * @param ext the file extension
     * @return a filename not present in the directory
     */
    public static String getUniqueFileName(File dir, String name, String ext) {
        if (name.contains(File.separator)) {
            throw new IllegalArgumentException();
        }

        String uniquifier = "";
        String uniqueName;
        int i = 0;
        final String[] existingNames = dir.list();
        final HashSet<String> fileNames = new HashSet<String>(existingNames == null ? Collections.<String>emptyList() : Arrays.asList(existingNames));

        do {
            uniqueName = String.format("%s%s%s", name, uniquifier, ext);
            uniquifier = String.format("-%d", ++i);
        } while (fileNames.contains(uniqueName));

        return uniqueName;
    }
}
