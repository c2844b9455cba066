/*
 * Stacks a camera preview and a sketch layer in one frame; a tap on the sketch layer takes a
 * picture, and its JPEG is sent to the projector on its own thread. The camera is opened with the
 * view and released when the view is destroyed, so it is held only while the screen is shown.
 */
package com.teltetix.ezdisplay.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltetix.ezdisplay.view.SketchView;

/**
 * The camera's preview under a sketch layer; a tap sends a picture to the projector named by the
 * com.teltetix.remote.LiveCamViewerFragment.server_* arguments.
 */
public class LiveCamViewerFragment extends SketchFragment {
    /**
     * Null outside the view's lifetime; TakePictureClickListener reads it at each tap.
     */
    Camera camera;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        camera = Camera.open();
        SurfaceView preview = new SurfaceView(getActivity());
        preview.getHolder().addCallback(new CameraPreviewCallback(camera));
        frame.addView(preview);
        // Set directly rather than through setSketchView, so the listener is a
        // LiveCamSketchListener instead of the one SketchFragment installs.
        sketchView = new SketchView(getActivity());
        sketchView.setOnClickListener(new TakePictureClickListener(this));
        sketchView.setSketchListener(new LiveCamSketchListener(this));
        frame.addView(sketchView);
        return frame;
    }

    /**
     * Sends the JPEG of a picture to the projector on a new thread.
     */
    void sendPicture(byte[] jpeg) {
        Bundle args = getArguments();
        new Thread(new StreamSender(args.getString("com.teltetix.remote.LiveCamViewerFragment.server_version"),
                args.getString("com.teltetix.remote.LiveCamViewerFragment.server_address"),
                args.getInt("com.teltetix.remote.LiveCamViewerFragment.server_port_number"), jpeg)).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        camera.release();
        camera = null;
    }
}
