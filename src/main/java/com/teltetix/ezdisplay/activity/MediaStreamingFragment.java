/*
 * Plays media in a VideoView while a MediaStreamSender thread, started once in onCreate, sends the
 * same file or URL to the projector. The sender reads mediaFile, url and userAgent from this
 * fragment when its thread runs, so the setters must be called before the fragment is created. A
 * local file takes precedence over a URL, both for playback and for sending.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.util.Collections;

/**
 * Plays a media file or URL and streams its bytes to the projector named by the
 * com.teltetix.remote.MediaStreamingFragment.server_* arguments.
 */
public class MediaStreamingFragment extends Fragment {
    /**
     * These fields are not kept in the arguments, so a fragment re-created by the system has none
     * of them.
     */
    File mediaFile;
    String url;
    String userAgent;

    public void setMediaFile(File mediaFile) {
        this.mediaFile = mediaFile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        new Thread(new MediaStreamSender(args.getString("com.teltetix.remote.MediaStreamingFragment.server_version"),
                args.getString("com.teltetix.remote.MediaStreamingFragment.server_address"),
                args.getInt("com.teltetix.remote.MediaStreamingFragment.server_port_number"), this)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(getActivity());
        if (mediaFile != null) {
            videoView.setVideoPath(mediaFile.getPath());
        } else if (url != null) {
            videoView.setVideoURI(Uri.parse(url), Collections.singletonMap("User-Agent", userAgent));
        }
        // With neither a file nor a URL, the video view starts with no source.
        videoView.start();
        frame.addView(videoView);
        return frame;
    }
}
