/*
 * A callback that receives the session and the exception that ended or blocked its connection,
 * always delivered on the main thread.
 */
package com.teltetix.session;

/**
 * Receives a failed connection to the projector, or its loss.
 */
public interface ProjectorErrorListener {
    void onProjectorError(ProjectorSession session, Exception e);
}
