package com.amazon.dcp.framework;

import android.database.sqlite.SQLiteException;

/**
 * An extension of SQLiteException to track bad cursors.
 */
public class BadCursorException extends SQLiteException {

    public BadCursorException(String s) {
        super(s);
    }
}
