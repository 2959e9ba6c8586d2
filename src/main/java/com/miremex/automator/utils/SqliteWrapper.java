package com.miremex.automator.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

public class SqliteWrapper {
    private static final String TAG = "SqliteWrapper";

    /**
     * A content query that returns null instead of throwing when the provider fails or refuses
     * access, as the telephony APN tables do for most apps.
     */
    public static Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SQLiteException e) {
            Log.e(TAG, "query failed: " + uri, e);
            return null;
        } catch (SecurityException e) {
            Log.e(TAG, "query failed: " + uri, e);
            return null;
        }
    }
}
