/*
 * Callback interface that SketchView calls at once from setSketchListener, passing its own action
 * provider.
 */
package com.teltetix.ezdisplay.activity;

/**
 * Told of the action provider of the sketch view it listens to.
 */
public interface SketchListener {
    void onActionProvider(SketchActionProvider sap);
}
