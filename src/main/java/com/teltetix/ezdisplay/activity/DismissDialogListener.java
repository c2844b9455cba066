/*
 * Dialog button handler that only dismisses the dialog; the stored activity reference is never
 * read by onClick.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final TabActivity activity;

    DismissDialogListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
