/*
 * View click handler that asks the web viewer fragment to refresh; the clicked view is ignored.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final WebViewerFragment fragment;

    ReloadClickListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.refresh();
    }
}
