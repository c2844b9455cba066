/*
 * Dialog button handler whose only effect is to clear the activity's remembered paused dialog, so
 * the activity no longer holds that reference.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {
    final TabActivity activity;

    ClearDialogListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.pausedDialog = null;
    }
}
