/*
 * Starts the camera's preview once a surface exists and stops it when the surface goes; opening
 * and releasing the camera are left to the caller.
 */
package com.teltetix.ezdisplay.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Runs the camera's preview while its surface exists.
 */
class CameraPreviewCallback implements SurfaceHolder.Callback {
    final Camera camera;

    CameraPreviewCallback(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display must be bound before startPreview; if binding fails, the trace is
            // printed and no preview starts.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }
}
