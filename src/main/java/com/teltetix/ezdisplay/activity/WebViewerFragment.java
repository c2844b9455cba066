/*
 * Builds a browser screen from a layout and wires its back, forward, stop-or-reload, refresh and
 * address controls to listener classes that call back into this fragment. Pages load in a WebView
 * with its own client classes, and a refresh timer exists only when a projector address is known.
 * A default_url argument loads a page marked as a stream request, and canStream, prepareStreaming
 * and startStreaming let the page's media move to a projector that supports it.
 */
package com.teltetix.ezdisplay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.teltetix.ezdisplay.R;
import com.teltetix.falcon.Falcon;

/**
 * A browser whose pages are sent to the projector, and whose media can be streamed to it.
 */
public class WebViewerFragment extends WifiDisplayFragment implements BackPressHandler {
    WebView webView;
    EditText titleView;
    ImageView faviconView;
    ProgressBar progressBar;
    ImageButton reloadButton;
    View backButton;
    View forwardButton;
    boolean loading;
    /** Set when the page was opened to stream its media; a link the user follows drops it. */
    boolean streamRequested;
    boolean streamingStarted;
    /** Exists only when a server address is known. */
    RefreshTimer pageLoadTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_viewer, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        titleView = (EditText) view.findViewById(R.id.titleView);
        faviconView = (ImageView) view.findViewById(R.id.faviconView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        reloadButton = (ImageButton) view.findViewById(R.id.reloadButton);
        backButton = view.findViewById(R.id.backButton);
        forwardButton = view.findViewById(R.id.forwardButton);
        backButton.setOnClickListener(new WebViewBackClickListener(this));
        forwardButton.setOnClickListener(new WebViewForwardClickListener(this));
        reloadButton.setOnClickListener(new WebViewStopOrReloadListener(this));
        view.findViewById(R.id.refreshButton).setOnClickListener(new ReloadClickListener(this));
        titleView.setOnEditorActionListener(new UrlEditorActionListener(this));
        // Scripts run on loaded pages; the two clients set below receive the page and chrome
        // events.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewerClient(this));
        webView.setWebChromeClient(new WebViewerChromeClient(this));
        if (getServerAddress() != null) {
            pageLoadTimer = new RefreshTimer(this, webView);
        }
        String defaultUrl = getArguments().getString("default_url");
        if (defaultUrl != null) {
            // Set before loadUrl, so the first page load already counts as a stream request.
            streamRequested = true;
            webView.loadUrl(defaultUrl);
        }
        // At creation the history is empty, so both buttons start disabled.
        updateNavigation();
        return view;
    }

    void goBack() {
        webView.goBack();
    }

    void goForward() {
        webView.goForward();
    }

    void stop() {
        webView.stopLoading();
    }

    void reload() {
        webView.reload();
    }

    void updateNavigation() {
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    boolean canStream() {
        // A missing projector_info argument gives false.
        Falcon.ProjectorInfo info = getArguments().getParcelable("projector_info");
        return info != null && info.supportsMediaStreaming();
    }

    /**
     * Pauses the page's own playback before its media goes to the projector.
     */
    void prepareStreaming() {
        webView.onPause();
    }

    void startStreaming() {
        // The URL is read now, when startStreaming is called, and the runnable is queued on the
        // web view's thread.
        webView.post(new MediaStreamingStartRunnable(this, webView.getUrl()));
    }

    void handleNavigation() {
        streamRequested = false;
    }

    @Override
    public boolean canHandleBack() {
        // The null check covers calls made before the view exists.
        return webView != null && webView.canGoBack();
    }

    @Override
    public boolean consumeBack() {
        // Returns true even when there is no history to go back to; canHandleBack is the check for
        // that.
        webView.goBack();
        return true;
    }
}
