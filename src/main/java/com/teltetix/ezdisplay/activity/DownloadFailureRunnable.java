/*
 * Posted to the main thread when a download fails for any reason other than a user cancel; it
 * hides the progress indicator and shows an alert built from two string resources.
 */
package com.teltetix.ezdisplay.activity;

import com.teltetix.ezdisplay.R;

class DownloadFailureRunnable implements Runnable {
    final CloudFileDownloader downloader;

    DownloadFailureRunnable(CloudFileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        this.downloader.activity.showProgress(false);
        this.downloader.activity.showAlert(this.downloader.activity.getResources().getString(R.string.cloud_storage_icon_text)
                , this.downloader.activity.getResources().getString(R.string.message_streaming_invalid_url));
    }
}
