/*
 * Menu action provider tied to one SketchView, which creates it and attaches it to its clear item.
 */
package com.teltetix.ezdisplay.activity;

import android.content.Context;
import android.view.ActionProvider;
import android.view.View;

import com.teltetix.ezdisplay.view.SketchView;

/**
 * The "clear sketch" action of one sketch view: it has no action view, and clears the sketch.
 */
public class SketchActionProvider extends ActionProvider {
    final SketchView sketchView;

    public SketchActionProvider(Context context, SketchView sketchView) {
        super(context);
        this.sketchView = sketchView;
    }

    @Override
    public View onCreateActionView() {
        // With no action view, the menu item stays a plain item, and a tap goes to
        // onPerformDefaultAction.
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        sketchView.clear();
        // Returning true marks the tap as handled.
        return true;
    }
}
