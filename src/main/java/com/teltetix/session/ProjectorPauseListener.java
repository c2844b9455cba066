/*
 * Callbacks for the projector's four event lines, each called on the main thread with the session
 * that received it. The two numbers of RESUME and of STATUS arrive already parsed as ints.
 */
package com.teltetix.session;

/**
 * Receives the projector's pause, resume, stop and status events, on the main thread.
 */
public interface ProjectorPauseListener {
    void onProjectorPaused(ProjectorSession session);

    void onProjectorResumed(ProjectorSession session, int serverFrameRate, int serverFrameCount);

    void onProjectorStopped(ProjectorSession session);

    void onProjectorStatusUpdated(ProjectorSession session, int width, int height);
}
