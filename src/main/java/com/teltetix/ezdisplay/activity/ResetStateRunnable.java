/*
 * Clears the activity's pending back-press flag and forgets its pending exit runnable, returning
 * both to their idle values.
 */
package com.teltetix.ezdisplay.activity;

class ResetStateRunnable implements Runnable {
    final TabActivity activity;

    ResetStateRunnable(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressPending = false;
        activity.pendingExitRunnable = null;
    }
}
