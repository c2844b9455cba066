/*
 * View click handler that calls the web viewer fragment's forward navigation; the clicked view is
 * ignored.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class WebViewForwardClickListener implements View.OnClickListener {
    final WebViewerFragment fragment;

    WebViewForwardClickListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.goForward();
    }
}
