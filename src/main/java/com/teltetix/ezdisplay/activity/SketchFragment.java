/*
 * Adds a sketch layer to a projected screen: setSketchView stores the layer and installs a
 * SketchFragmentListener, and the options menu shows the layer's clear item only while a layer is
 * set. updateSketchActions rebuilds the menu, and destroying the view drops the layer.
 */
package com.teltetix.ezdisplay.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.teltetix.ezdisplay.R;
import com.teltetix.ezdisplay.view.SketchView;

/**
 * A projected screen with a sketch layer, whose "clear sketch" action is in the options menu.
 */
public class SketchFragment extends WifiDisplayFragment implements SketchViewController {
    SketchView sketchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called and the clear item never shows.
        setHasOptionsMenu(true);
    }

    @Override
    public void setSketchView(SketchView sketchView) {
        this.sketchView = sketchView;
        sketchView.setSketchListener(new SketchFragmentListener(this));
    }

    @Override
    public boolean isSketchEnabled() {
        return sketchView != null;
    }

    @Override
    public void release() {
        sketchView = null;
    }

    void updateSketchActions() {
        // Invalidating makes the activity call onCreateOptionsMenu again, which checks
        // isSketchEnabled again.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isSketchEnabled()) {
            sketchView.addClearAction(menu);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        release();
    }
}
