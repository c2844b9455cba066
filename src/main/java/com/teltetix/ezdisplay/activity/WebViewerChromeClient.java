/*
 * Chrome client for the web viewer that routes page console output to the app log, mirrors load
 * progress in the fragment's progress bar, and shows the page icon when one arrives.
 */
package com.teltetix.ezdisplay.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.teltetix.utils.LogUtils;

class WebViewerChromeClient extends WebChromeClient {
    final WebViewerFragment fragment;

    WebViewerChromeClient(WebViewerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage msg)
    {
        if (msg != null && msg.message() != null)
        {
            // A message equal to EVENT -- Finish, ignoring case, is logged at info level; every
            // other message is logged at debug with its source and line.
            if (msg.message().equalsIgnoreCase("EVENT -- Finish"))
            {
                LogUtils.info("WebViewerFragment", "---> Finishing . . .");
            } else
            {
                LogUtils.debug("WebViewerFragment", " **Console [" + msg.sourceId() + "] (" + msg.lineNumber() + ") [" + msg.message() + "]");
            }
        }
        // Returning true marks the message as handled by the app.
        return true;
    }
    @Override
    public boolean onJsTimeout()
    {
        LogUtils.debug("WebViewerFragment", "onJsTimeout");
        return false;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides; any lower value shows it and sets that value, so 40 displays 40.
        if (newProgress == 100) {
            this.fragment.progressBar.setVisibility(View.INVISIBLE);
        } else {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.fragment.progressBar.setProgress(newProgress);
            this.fragment.progressBar.invalidate();
        }
    }
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (icon != null) {
            this.fragment.faviconView.setImageBitmap(icon);
        }
    }
}
