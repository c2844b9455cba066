/*
 * Debounced refresh for a WifiDisplayFragment, scheduled on a view's message queue.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

/**
 * Sends the fragment's view to the projector after a delay; a new start replaces one still
 * pending.
 */
class RefreshTimer implements Runnable {
    final WifiDisplayFragment fragment;
    final View view;

    RefreshTimer(WifiDisplayFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    void start(int ms) {
        // Removing first keeps at most one run pending: start(500) followed by start(0) gives a
        // single refresh right away.
        view.removeCallbacks(this);
        view.postDelayed(this, ms);
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
