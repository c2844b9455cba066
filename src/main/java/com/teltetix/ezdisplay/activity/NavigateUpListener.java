/*
 * Dialog button handler that passes its activity to FileUtils.navigateUp, whichever button was
 * pressed.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.teltetix.util.FileUtils;

class NavigateUpListener implements DialogInterface.OnClickListener {
    /**
     * The activity is held for the dialog's life and used only on click.
     */
    final Activity activity;

    NavigateUpListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Leaves the activity, as its OK is the only way out of the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtils.navigateUp(activity);
    }
}
