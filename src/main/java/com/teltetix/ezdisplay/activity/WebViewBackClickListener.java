/*
 * View click handler that calls the web viewer fragment's back navigation; the clicked view is
 * ignored.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {
    final WebViewerFragment fragment;

    WebViewBackClickListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.goBack();
    }
}
