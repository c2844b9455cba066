/*
 * Runs on the main looper after ProjectorSession's reader thread posts it, and sends either an
 * error or one split event line to the matching listener. Exactly one of event and error is set by
 * the posting code.
 */
package com.teltetix.session;

/**
 * Hands one event line of the projector, or the connection's failure, to the session's listeners
 * on the main thread.
 */
class ProjectorEventRunnable implements Runnable {
    final ProjectorSession session;
    final String[] event;
    final Exception error;

    ProjectorEventRunnable(ProjectorSession session, String[] event, Exception error) {
        this.session = session;
        this.event = event;
        this.error = error;
    }

    @Override
    public void run() {
        // Both listeners are read once, so one dispatch works with a single consistent pair even
        // if the session's listeners are replaced at the same moment.
        ProjectorErrorListener errorListener = session.errorListener;
        ProjectorPauseListener listener = session.pauseListener;
        // An error wins over an event; event is null in that case.
        if (error != null) {
            if (errorListener != null) {
                errorListener.onProjectorError(session, error);
            }
        } else if (listener != null) {
            // event is the line split on whitespace, so "RESUME 30 0" arrives as {"RESUME", "30",
            // "0"}; a first word that is not recognised is ignored.
            switch (event[0]) {
            case "PAUSE":
                listener.onProjectorPaused(session);
                break;
            case "RESUME":
                // The two numbers are the frame rate and the frame count, in that order: "RESUME
                // 30 0" gives serverFrameRate 30 and serverFrameCount 0.
                listener.onProjectorResumed(session, Integer.parseInt(event[1]), Integer.parseInt(event[2]));
                break;
            case "STOP":
                listener.onProjectorStopped(session);
                break;
            case "STATUS":
                // "STATUS 1920 1080" gives width 1920 and height 1080.
                listener.onProjectorStatusUpdated(session, Integer.parseInt(event[1]), Integer.parseInt(event[2]));
                break;
            default:
                break;
            }
        }
    }
}
