/*
 * Forwards each sketch action-provider callback to the sketch fragment so it refreshes its sketch
 * actions, ignoring the provider.
 */
package com.teltetix.ezdisplay.activity;

class SketchFragmentListener implements SketchListener {
    final SketchFragment fragment;

    SketchFragmentListener(SketchFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onActionProvider(SketchActionProvider sap) {
        this.fragment.updateSketchActions();
    }
}
