/*
 * Forwards each JPEG taken by the live camera to its fragment and resumes the preview.
 */
package com.teltetix.ezdisplay.activity;

import android.hardware.Camera;

class PictureSendCallback implements Camera.PictureCallback {
    final LiveCamViewerFragment fragment;

    PictureSendCallback(LiveCamViewerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends the picture and restarts the preview, which taking it stopped.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // sendPicture only starts a thread, so the preview restarts without waiting for the
        // network.
        fragment.sendPicture(data);
        camera.startPreview();
    }
}
