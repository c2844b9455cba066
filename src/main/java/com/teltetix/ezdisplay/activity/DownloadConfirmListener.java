/*
 * Confirmation button handler that shows the progress indicator and starts a new cloud download
 * thread for the chosen URI and type, storing it on the activity so it can be canceled later.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;
import android.net.Uri;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final TabActivity activity;
    final Uri uri;
    final String mimeType;

    DownloadConfirmListener(TabActivity activity, Uri uri, String mimeType) {
        this.activity = activity;
        this.uri = uri;
        this.mimeType = mimeType;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProgress(true);
        activity.safLoaderThread = new CloudFileDownloader(activity, this.uri, this.mimeType);
        activity.safLoaderThread.start();
    }
}
