/*
 * Stacks an image from the content_uri argument under a sketch layer, registers the layer as the
 * fragment's sketch view, and posts a refresh so the frame is projected.
 */
package com.teltetix.ezdisplay.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teltetix.ezdisplay.view.SketchView;

/**
 * Shows the photo of its content_uri argument under a sketch layer, and projects it once shown.
 */
public class PhotoViewerFragment extends SketchFragment {
    /**
     * The wildcard matches any image type through MimeTypeMatcher.
     */
    public static final String[] SUPPORTED_MIME_TYPES = {"image/*"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setBackgroundColor(Color.BLACK);
        ImageView photo = new ImageView(getActivity());
        photo.setImageURI((Uri) getArguments().getParcelable("content_uri"));
        frame.addView(photo);
        SketchView sketch = new SketchView(getActivity());
        frame.addView(sketch);
        setSketchView(sketch);
        // Posted with no delay on the frame, so it runs later from the message queue; refresh
        // returns without sending if the frame is not yet laid out.
        new RefreshTimer(this, frame).start(0);
        return frame;
    }
}
