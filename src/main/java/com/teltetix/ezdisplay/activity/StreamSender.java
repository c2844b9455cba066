/*
 * Opens a projector session for one run, sends the stream from open(), and always releases the
 * session. Subclasses override open() to send something other than the stored bytes.
 */
package com.teltetix.ezdisplay.activity;

import com.teltetix.session.ProjectorSession;
import com.teltetix.session.ProjectorSessionFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends one frame to a projector session on a background thread, as RawResourceLoader does.
 */
class StreamSender implements Runnable {
    final String version;
    final String address;
    final int port;
    final byte[] data;

    StreamSender(String version, String address, int port, byte[] data) {
        this.version = version;
        this.address = address;
        this.port = port;
        this.data = data;
    }

    InputStream open() throws IOException {
        return new ByteArrayInputStream(data);
    }

    @Override
    public void run() {
        ProjectorSession s = ProjectorSessionFactory.create(version, address, port);
        // When the factory gives null, nothing is sent.
        if (s != null) {
            try {
                // open() runs inside the try, so a failure to open is printed and the session is
                // still released in finally.
                s.sendStream(open());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ProjectorSessionFactory.release(s);
            }
        }
    }
}
