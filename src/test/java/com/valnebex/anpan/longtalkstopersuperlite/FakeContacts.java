package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The contacts provider as the app queries it: one phone row, 山田花子 090-1111-2222, no photo, at
 * data row 1. It answers with that row only for its own number (in the selection arguments or a
 * filter URI, with or without hyphens) or its data row, and with no row otherwise.
 */
public class FakeContacts extends ContentProvider {
    static void install() {
        // Registered under the contacts authority, so the app's contacts queries reach this
        // provider.
        Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A null projection gets these three columns, so callers that pass none still get a name.
        String[] columns = projection != null ? projection : new String[]{"display_name", "data1", "photo_uri"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // The last path segment is the number of a filter URI. Hyphens are dropped so both written
        // forms match.
        boolean ours = uri.getPath().equals("/data/1") || "09011112222".equals(uri.getLastPathSegment().replace("-", ""));
        // Selection arguments may be null.
        for (int i = 0; args != null && i < args.length; i++) {
            ours |= "09011112222".equals(args[i].replace("-", ""));
        }
        if (!ours) {
            return cursor;
        }
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Every column other than name and number, photo_uri included, is null.
            row[i] = columns[i].equals("display_name") ? "山田花子" : columns[i].equals("data1") ? "090-1111-2222" : null;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
