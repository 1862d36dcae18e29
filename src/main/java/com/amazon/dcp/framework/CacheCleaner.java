/*
 * Frees space in the platform download cache directory, either wholesale or by subdirectory only,
 * and removes download-manager entries whose status is failed. Both directory cleaners read the
 * location from getDownloadCacheDirectory.
 */
package com.amazon.dcp.framework;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Cleans the download cache directory and removes failed downloads.
 *
 */
public class CacheCleaner {

    private static final String TAG = CacheCleaner.class.toString();

    public boolean cleanAll() {
        boolean cleanSuccess = true;
        File downloadDir = getDownloadCacheDirectory();

        File[] downloadDirFiles = downloadDir.listFiles();

        // Deletion keeps going after a failure, so every entry is still attempted and the result
        // is false if any one could not be removed.
        for (File file : downloadDirFiles) {
            if (!FileHelpers.recursiveDelete(file)) {
                cleanSuccess = false;
            }
        }

        return cleanSuccess;
    }
    
    public boolean cleanSubdirectories() {
        boolean cleanSuccess = true;
        File downloadDir = getDownloadCacheDirectory();

        File[] downloadDirFiles = downloadDir.listFiles();
        
        for (File file : downloadDirFiles) {
        	// Plain files at the top level are left in place; only subdirectories and their
        	// contents are deleted.
        	if (file.isDirectory()) {
        		if (!FileHelpers.recursiveDelete(file)) {
        			cleanSuccess = false;
        		}
        	}
        }

        return cleanSuccess;
    }

    public void deleteFailedDownloads(DownloadManagerWrapper downloadManager) {
        int totalRemoved = 0;
        DownloadManagerWrapper.Query query = new DownloadManagerWrapper.Query();
        query.setFilterByStatus(DownloadManager.STATUS_FAILED);
        Cursor cursor = downloadManager.query(query);

        if (cursor != null) {
            try {
                // Sums what remove returns for each failed row, giving the total that is logged
                // once the cursor is closed in the finally block.
                while (cursor.moveToNext() && !cursor.isAfterLast()) {
                    Log.d(TAG, "Remove failed download ID: " + DBHelpers.getInt(cursor, DownloadManager.COLUMN_ID) + " file: " + DBHelpers.getString(cursor, DownloadManager.COLUMN_LOCAL_FILENAME));
                    totalRemoved += downloadManager.remove(DBHelpers.getInt(cursor, DownloadManager.COLUMN_ID));
                }
            }
            finally {
                cursor.close();
                Log.d(TAG, "Removed " + totalRemoved + " total failed downloads");
            }
        }
    }

    /**
     * Both cleaners call this, so overriding it in a same-package subclass redirects them to
     * another directory.
     */
    File getDownloadCacheDirectory() {
        return Environment.getDownloadCacheDirectory();
    }
}
