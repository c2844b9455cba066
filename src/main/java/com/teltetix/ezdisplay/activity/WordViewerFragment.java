/*
 * Wraps a WebView in a frame and loads either the content_uri argument or an address typed into a
 * dialog; its chrome client projects each page when loading completes. openUrl is the single way
 * pages get loaded, used both directly and by the dialog's OK listener.
 */
package com.teltetix.ezdisplay.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.teltetix.ezdisplay.R;

/**
 * Shows a document in a web view and sends it to the projector once loaded. Opened with no
 * content_uri argument, it asks for the document's address.
 */
public class WordViewerFragment extends WifiDisplayFragment {
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // Lets the web view load file URLs.
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new WordViewerChromeClient(this));
        Uri uri = getArguments().getParcelable("content_uri");
        if (uri != null) {
            // The URI is loaded as its string form.
            openUrl(uri.toString());
        } else {
            // The dialog is shown from onCreateView, before the returned frame is attached; cancel
            // goes to NoOpClickListener.
            EditText urlInput = new EditText(getActivity());
            new AlertDialog.Builder(getActivity()).setTitle(R.string.title_open_document).setView(urlInput)
                    .setPositiveButton(android.R.string.ok, new UrlSubmitClickListener(this, urlInput))
                    .setNegativeButton(android.R.string.cancel, new NoOpClickListener(this))
                    .show();
        }
        FrameLayout frame = new FrameLayout(getActivity());
        frame.addView(webView);
        return frame;
    }

    /**
     * Loads the address; an empty one gives an alert whose OK goes back.
     */
    void openUrl(String url) {
        // The url must not be null; for an empty string the method stops here and the web view
        // loads nothing.
        if (url.isEmpty()) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.message_empty_url)
                    .setPositiveButton(android.R.string.ok, new PopBackStackClickListener(this))
                    .show();
        } else {
            webView.loadUrl(url);
        }
    }
}
