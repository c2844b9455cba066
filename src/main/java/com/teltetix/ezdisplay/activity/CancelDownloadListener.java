/*
 * Dialog button handler that stops the running cloud download, drops the activity's reference to
 * it, and reopens the file picker.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final TabActivity activity;

    CancelDownloadListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.safLoaderThread.cancel();
        activity.safLoaderThread = null;
        activity.openFilePicker();
    }
}
