/*
 * A content provider whose answers all come from static fields set by serve, so tests can change
 * what a pick looks like between picks. query ignores projection, selection and sort order and
 * returns every configured row under the configured columns; getType returns the set MIME type;
 * openFile opens the set file read-only.
 */
package com.teltetix.ezdisplay.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A provider of the test's own: the rows, type and file that each test sets.
 */
public class TestFilesProvider extends ContentProvider {
    static String[] columns;
    static Object[][] rows;
    static String type;
    static File file;

    /**
     * values is varargs, one array per cursor row; each row needs exactly as many values as names
     * has columns, or MatrixCursor.addRow throws.
     */
    static void serve(String mimeType, File content, String[] names, Object[]... values) {
        type = mimeType;
        file = content;
        columns = names;
        rows = values;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return type;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A null file makes every open fail with FileNotFoundException, which is how tests get a
        // URI that cannot be read.
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        // Reports the provider as loaded; the write methods below change nothing and return null
        // or 0.
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
