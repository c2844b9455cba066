/*
 * A Runnable that pushes one frame through the session's send, which blocks until the connect
 * attempt ends; an IOException is printed here because run cannot throw it.
 */
package com.teltetix.session;

import java.io.IOException;

/**
 * Sends a remembered frame again, off the main thread.
 */
class FrameResender implements Runnable {
    final ProjectorSession session;
    final byte[] frame;

    FrameResender(ProjectorSession session, byte[] frame) {
        this.session = session;
        this.frame = frame;
    }

    @Override
    public void run() {
        try {
            session.send(frame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
