/*
 * One button with two roles: while the loading flag, which the web client sets on page start and
 * clears on finish, is on it stops the page, otherwise it reloads.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class WebViewStopOrReloadListener implements View.OnClickListener {
    final WebViewerFragment fragment;

    WebViewStopOrReloadListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if (this.fragment.loading) {
            this.fragment.stop();
        } else {
            this.fragment.reload();
        }
    }
}
