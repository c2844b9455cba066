/*
 * Web client that keeps the viewer's toolbar in step with page loads: page start sets the title to
 * the URL, shows progress, swaps in the stop icon and marks loading; page finish hides progress,
 * restores the refresh icon, clears loading and may start streaming. History changes and link
 * navigation notify the fragment, while the remaining callbacks only log.
 */
package com.teltetix.ezdisplay.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltetix.ezdisplay.R;
import com.teltetix.utils.LogUtils;

class WebViewerClient extends WebViewClient {
    final WebViewerFragment fragment;

    WebViewerClient(WebViewerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        this.fragment.updateNavigation();
    }
    @Override
    public void onLoadResource(WebView view, String url) {
        LogUtils.debug("WebViewerFragment", "onLoadResource:" + url);
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.debug("WebViewerFragment", "onPageFinished:" + view.getSettings().getUserAgentString());
        if (this.fragment.pageLoadTimer != null) {
            // Started with 1500 only when a timer exists; the unit is set by the timer.
            this.fragment.pageLoadTimer.start(1500);
        }
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.reloadButton.setEnabled(true);
        this.fragment.reloadButton.setImageResource(R.drawable.ic_refresh_holo_dark);
        this.fragment.loading = false;
        this.fragment.updateNavigation();

        // Streaming starts only if it was requested, the page can stream, and a server address is
        // known; prepare runs before start.
        if (this.fragment.streamRequested) {
            if (this.fragment.canStream() && this.fragment.getServerAddress() != null) {
                this.fragment.prepareStreaming();
                this.fragment.startStreaming();
            }
        }
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // update UX
        this.fragment.titleView.setText(url);
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        if (favicon != null) {
            this.fragment.faviconView.setImageBitmap(favicon);
        } else {
            this.fragment.faviconView.setImageResource(R.drawable.ic_launcher);
        }
        this.fragment.reloadButton.setImageResource(R.drawable.ic_stop_holo_dark);
        this.fragment.reloadButton.invalidate();
        this.fragment.loading = true;
        this.fragment.updateNavigation();
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.debug("WebViewerFragment", "onReceivedError: code=" + errorCode + ", description=" + description + ", failingUrl =" + failingUrl);
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtils.debug("WebViewerFragment", "shouldInterceptRequest:" + url);
        // Returning null lets the web view fetch the resource itself.
        return null;
    }
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        LogUtils.debug("WebViewerFragment", "shouldOverrideKeyEvent:" + event);
        // False leaves every key event to the web view.
        return false;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.debug("WebViewerFragment", "shouldOverrideUrlLoading:" + url);
        this.fragment.handleNavigation();
        // False lets the web view load the URL itself after the fragment is notified.
        return false;
    }
}
