/*
 * Contract for objects that receive a sketch view, report whether sketching is enabled, and
 * release.
 */
package com.teltetix.ezdisplay.activity;

import com.teltetix.ezdisplay.view.SketchView;

public interface SketchViewController {
    void setSketchView(SketchView sketchView);
    boolean isSketchEnabled();
    void release();
}
