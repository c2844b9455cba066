/*
 * Dialog button handler that closes the dialog and then reopens the file picker so the user can
 * choose again.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    final TabActivity activity;

    DismissAndRefreshListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        activity.openFilePicker();
    }
}
