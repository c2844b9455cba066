/*
 * Dialog button handler that cancels the dialog and then pops the fragment's back stack, leaving
 * the current screen for the previous one.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;

class PopBackStackClickListener implements DialogInterface.OnClickListener {
    final WordViewerFragment fragment;

    PopBackStackClickListener(WordViewerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.fragment.getFragmentManager().popBackStack();
    }
}
