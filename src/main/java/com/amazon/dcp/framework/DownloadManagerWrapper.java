package com.amazon.dcp.framework;

import android.app.DownloadManager;
import android.database.Cursor;

import com.google.inject.Inject;

/**
 * A DownloadManager wrapper class.
 */
public class DownloadManagerWrapper {
    private final DownloadManager mInner;

    @Inject
    public DownloadManagerWrapper(final DownloadManager inner) {
        mInner = inner;
    }

    /**
     * Wrapper for android.app.DownloadManager.Query.
     */
    public static class Query {
        private final DownloadManager.Query mInner = new DownloadManager.Query();

        public Query setFilterByStatus(final int flags) {
            mInner.setFilterByStatus(flags);
            return this;
        }
    }

    /**
     * Query the download manager about downloads that have been requested.
     */
    public Cursor query(final Query query) {
        return mInner.query(query.mInner);
    }

    /**
     * Cancel downloads and remove them from the download manager.
     * @return the number of downloads actually removed
     */
    public int remove(final long... ids) {
        return mInner.remove(ids);
    }
}
