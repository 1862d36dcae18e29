/*
 * An abstract Binder base for IContentProvider implementations that rejects configuration and
 * low-memory callbacks, bulk insert, file and asset-file opening, the temporary check and
 * attachInfo by throwing UnsupportedOperationException. Subclasses supply the remaining
 * IContentProvider methods.
 */
package com.amazon.dcp.framework;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public abstract class ContentProviderBinder extends Binder implements IContentProvider {
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Callers get an unchecked exception instead of a default result, so a subclass that needs
        // any of these operations must override it.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onLowMemory() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        throw new UnsupportedOperationException();
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isTemporary() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attachInfo(final Context context, final ProviderInfo info) {
        throw new UnsupportedOperationException();
    }
}
