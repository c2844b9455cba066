/*
 * Turns a URI into a local File, either directly from a file URI's path or by asking its content
 * provider for the _data column. It also has a helper that leaves an activity by finishing it.
 */
package com.teltetix.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class FileUtils {
    /**
     * Returns the local file behind the URI: a file URI's own, or the provider's _data column.
     * Returns null when the provider has no such file.
     */
    public static File getFile(Context context, Uri uri) {
        // A file URI needs no provider, because its path is the file's path.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = null;
        // A null projection asks for every column, so _data is found whenever the provider has it.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int dataIndex = cursor.getColumnIndex("_data");
            // Only the first row is used; a missing column, an empty result or a null value all
            // leave file null.
            if (dataIndex >= 0 && cursor.moveToFirst() && !cursor.isNull(dataIndex)) {
                file = new File(cursor.getString(dataIndex));
            }
            cursor.close();
        }
        return file;
    }

    public static void navigateUp(Activity activity) {
        // Going up simply finishes the activity, which returns the user to whatever started it.
        activity.finish();
    }
}
