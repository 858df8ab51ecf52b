package com.bradanix.topsales.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's calendar provider (authority com.android.calendar), which Robolectric
 * lacks, and the base of the contacts stand-in. It keeps in memory what is inserted, one table per
 * first path segment (calendars, events, reminders), gives each row an _id, and answers queries
 * and deletes of a table or of the row whose id ends the uri. Selections are not read: the app's
 * code passes none.
 */
public class MemoryProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    protected List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new ArrayList<>());
    }

    /**
     * The rows a query or a delete on uri reads.
     */
    protected List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<>(table(uri));
        String last = uri.getLastPathSegment();
        if (uri.getPathSegments().size() > 1 && TextUtils.isDigitsOnly(last)) {
            rows.removeIf(row -> row.getAsLong(BaseColumns._ID) != Long.parseLong(last));
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(BaseColumns._ID, nextId);
        table(uri).add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), nextId++);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<ContentValues> rows = rows(uri);
        String[] columns = projection != null ? projection : rows.isEmpty()
                ? new String[]{BaseColumns._ID} : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(uri);
        table(uri).removeAll(rows);
        return rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
