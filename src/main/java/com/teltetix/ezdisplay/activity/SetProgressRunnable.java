/*
 * Carries one progress value and applies it to the fragment's host activity when run.
 */
package com.teltetix.ezdisplay.activity;

class SetProgressRunnable implements Runnable {
    final WordViewerFragment fragment;
    final int progress;

    SetProgressRunnable(WordViewerFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }
    @Override
    public void run() {
        this.fragment.getActivity().setProgress(this.progress);
    }
}
