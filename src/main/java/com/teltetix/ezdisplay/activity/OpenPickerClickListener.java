/*
 * Click handler that calls its TabActivity's openFilePicker, whichever view was clicked.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class OpenPickerClickListener implements View.OnClickListener {
    final TabActivity activity;

    OpenPickerClickListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openFilePicker();
    }
}
