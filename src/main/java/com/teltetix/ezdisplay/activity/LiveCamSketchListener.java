/*
 * Forwards each sketch action-provider callback to the live cam fragment to refresh its sketch
 * actions, ignoring the provider.
 */
package com.teltetix.ezdisplay.activity;

class LiveCamSketchListener implements SketchListener {
    final LiveCamViewerFragment fragment;

    LiveCamSketchListener(LiveCamViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionProvider(SketchActionProvider sap) {
        fragment.updateSketchActions();
    }
}
