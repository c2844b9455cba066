/*
 * Switches the web viewer to a media streaming screen for one URL: the first run sets the
 * fragment's started flag, refreshes it, builds a streaming fragment from the server settings and
 * the web view's user agent, and puts it in place of the whole content area.
 */
package com.teltetix.ezdisplay.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

class MediaStreamingStartRunnable implements Runnable {
    final WebViewerFragment fragment;
    final String url;


    MediaStreamingStartRunnable(WebViewerFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
    @Override
    public void run() {
        // The flag turns later runs into no-ops, so repeated posts never stack a second streaming
        // fragment.
        if (!fragment.streamingStarted) {
            fragment.streamingStarted = true;
            fragment.refresh();
            MediaStreamingFragment msf = new MediaStreamingFragment();
            Bundle args = new Bundle();
            args.putString("com.teltetix.remote.MediaStreamingFragment.server_version", fragment.getServerVersion());
            args.putString("com.teltetix.remote.MediaStreamingFragment.server_address", fragment.getServerAddress());
            args.putInt("com.teltetix.remote.MediaStreamingFragment.server_port_number", fragment.getServerPort());
            args.putBoolean("show_open_file_menu_item", false);
            msf.setArguments(args);
            msf.setUrl(url);
            String userAgent = fragment.webView.getSettings().getUserAgentString();
            msf.setUserAgent(userAgent);
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, msf);
            // Adding to the back stack lets a back press return to the web viewer.
            ft.addToBackStack(null);
            ft.commit();
        }
    }
}
