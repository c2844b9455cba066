/*
 * Shows an exception dialog titled with a localized heading, a dash and the exception's full class
 * name, but only while the activity window has focus; otherwise the error is dropped without a
 * dialog.
 */
package com.teltetix.ezdisplay.activity;

import com.teltetix.ezdisplay.R;

class ExceptionDialogRunnable implements Runnable {
    final TabActivity activity;
    final Exception error;

    ExceptionDialogRunnable(TabActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.activity.hasWindowFocus()) {
            ExceptionAlertDialogFragment
                    .newInstance(this.activity.getString(R.string.title_exception_dialog) + " - " + this.error.getClass().getName(), this.error)
                    .show(this.activity.getFragmentManager(), "ExceptionAlertDialogFragment");
        }
    }
}
