/*
 * Background thread that copies the content behind a URI into a new file in an EDisplay folder on
 * external storage and reports back through the activity's main handler. It reads the whole stream
 * into memory and writes it in one step. Cancellation is cooperative: the read and write steps
 * check a volatile flag and throw an exception whose message contains stop. run() treats that as a
 * user cancel and deletes the file instead of posting a failure.
 */
package com.teltetix.ezdisplay.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class CloudFileDownloader extends Thread {
    final TabActivity activity;
    private Uri uri = null;
    String mimeType = null;
    /**
     * Written by cancel() from another thread and read here and by DownloadSuccessRunnable, hence
     * volatile.
     */
    volatile boolean canceled = false;
    File file = null;
    public CloudFileDownloader(TabActivity activity, Uri uri, String mimeType) {
        this.activity = activity;
        this.uri = uri;
        this.mimeType = mimeType;
    }

    /**
     * Returns the first row's display name, or null when there is no cursor or no row; the cursor
     * is closed either way.
     */
    private String queryDisplayName(Uri u) {
        String name = null;
        Cursor cursor = this.activity.getContentResolver()
                .query(u, null, null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }
    private void writeFile(byte[] data, String path) throws Exception {
        // A cancel that lands after reading finishes still stops here, before anything is written.
        if (this.canceled) {
            throw new Exception("stop");
        }
        try (FileOutputStream output = new FileOutputStream(path)) {
            output.write(data);
        }
    }

    private byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // This only logs; the read loop below blocks until data or end of stream.
        if(inputStream.available()==0) {
            if (this.canceled) {
                throw new Exception("stop");
            }
            Log.i("TabActivity", "wait for input stream");
        }
        while ((len = inputStream.read(buffer)) != -1) {
            if (this.canceled) {
                throw new Exception("stop");
            }
            baos.write(buffer, 0, len);
        }
        return baos.toByteArray();
    }
    public void cancel() {
        this.canceled = true;
    }
    @Override
    public void run() {
        // UUID mixed with original name as file name to store
        try {
            Date now = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, ''yy");
            String displayName = queryDisplayName(uri);
            if (displayName != null) {
                // Only the last path segment is kept, so a name like a/b.pdf becomes b.pdf.
                displayName = new File(displayName).getName();
            }
            String path = Environment.getExternalStorageDirectory() + "/EDisplay/" + UUID.randomUUID().toString() + displayName;
            file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            try (InputStream input = this.activity.getContentResolver().openInputStream(uri)) {
                writeFile(readStream(input), path);
            }
            if (this.activity.mainHandler != null) {
                this.activity.mainHandler.post(new DownloadSuccessRunnable(this));
            }
        } catch (Exception e) {
            // Any other error, including one with a null message, posts the failure runnable
            // instead.
            if (e.getMessage()!=null && e.getMessage().contains("stop")) {
                Log.i("TabActivity", "Cancel by User");
                // clean up file
                if (file != null) {
                    file.delete();
                }
            } else {
                this.activity.mainHandler.post(new DownloadFailureRunnable(this));
                Log.e("TabActivity", "", e);
            }
        }
    }
}
