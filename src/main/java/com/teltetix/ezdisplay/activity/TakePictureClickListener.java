/*
 * Click handler that takes a picture with the live camera fragment's camera.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class TakePictureClickListener implements View.OnClickListener {
    final LiveCamViewerFragment fragment;

    TakePictureClickListener(LiveCamViewerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A tap on the preview takes a picture, whose JPEG goes to the projector.
     */
    @Override
    public void onClick(View v) {
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        fragment.camera.takePicture(null, null, new PictureSendCallback(fragment));
    }
}
