package com.amazon.dcp.framework;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.CrossProcessCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Content provider implementation hosted in a service and reached through {@link ServiceContentProvider}.
 * The methods mirror those of {@link android.content.ContentProvider}; an implementation that doesn't
 * support an optional method throws {@link UnsupportedOperationException} (see {@link ContentProviderBinder}).
 */
public interface IContentProvider {
    boolean onCreate();

    void attachInfo(Context context, ProviderInfo info);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    CrossProcessCursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder);

    String getType(Uri uri);

    Uri insert(Uri uri, ContentValues values);

    int bulkInsert(Uri uri, ContentValues[] values);

    int delete(Uri uri, String selection, String[] selectionArgs);

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException;

    AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException;

    boolean isTemporary();
}
