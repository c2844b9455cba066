/*
 * Chrome client of a WordViewerFragment: it reports load progress to the activity's window and
 * projects the page when loading ends.
 */
package com.teltetix.ezdisplay.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WordViewerChromeClient extends WebChromeClient {
    final WordViewerFragment fragment;

    WordViewerChromeClient(WordViewerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the load progress in the window's bar (0 to 10000); a loaded document is projected.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress 45 becomes 4500; the update runs on the UI thread.
        fragment.getActivity().runOnUiThread(new SetProgressRunnable(fragment, newProgress * 100));
        // Only a complete load, at 100, triggers a refresh.
        if (newProgress == 100) {
            fragment.refresh();
        }
    }
}
