/*
 * Runs on the main thread after a download finishes; unless canceled meanwhile, it hides progress
 * and opens the saved file by its file URI with the original MIME type.
 */
package com.teltetix.ezdisplay.activity;

import android.net.Uri;

class DownloadSuccessRunnable implements Runnable {
    final CloudFileDownloader downloader;

    DownloadSuccessRunnable(CloudFileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (!this.downloader.canceled) {
            this.downloader.activity.showProgress(false);
            this.downloader.activity.openSharedFile(this.downloader.mimeType, Uri.fromFile(this.downloader.file));
        }
    }
}
