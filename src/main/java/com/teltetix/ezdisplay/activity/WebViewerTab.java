/*
 * Tab for the web viewer fragment under a fixed tag, with the activity as host; the base fragment
 * callback is cast and routed to an empty overridable hook.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Fragment;
import android.os.Bundle;

public class WebViewerTab extends ActivityTab {
    public WebViewerTab(TabActivity activity, Bundle args) {
        super(activity, activity, "com.teltetix.remote.TabActivity.web_viewer", WebViewerFragment.class, args);
    }
    @Override
    protected void onFragmentSelected(Fragment fragment) {
        this.onFragmentSelected((WebViewerFragment) fragment);
    }
    protected void onFragmentSelected(WebViewerFragment fragment) {
    }
}
