/*
 * Replaces StreamSender's byte-array source with a live stream: a local file when the fragment has
 * one, otherwise the URL's connection, so the media is read as it is sent.
 */
package com.teltetix.ezdisplay.activity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Streams the fragment's media file, or its URL opened with its User-Agent, to the projector.
 */
class MediaStreamSender extends StreamSender {
    final MediaStreamingFragment fragment;

    MediaStreamSender(String version, String address, int port, MediaStreamingFragment fragment) {
        // No data array is passed, as the open override never reads it.
        super(version, address, port, null);
        this.fragment = fragment;
    }

    @Override
    InputStream open() throws IOException {
        if (fragment.mediaFile != null) {
            return new FileInputStream(fragment.mediaFile);
        }
        URLConnection connection = new URL(fragment.url).openConnection();
        connection.setRequestProperty("User-Agent", fragment.userAgent);
        return connection.getInputStream();
    }
}
