/*
 * Dialog button handler with an empty body; the held fragment reference is never read.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final WordViewerFragment fragment;

    NoOpClickListener(WordViewerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
