package com.amazon.dcp.framework;

import android.database.sqlite.SQLiteException;

/**
 * An extension of SQLiteException to track cursors without any rows.
 */
public class EmptyCursorException extends SQLiteException {

    public EmptyCursorException(String s) {
        super(s);
    }
}
