/*
 * A ProjectorSession whose region the caller can change; each frame sent later carries the new
 * value in its header.
 */
package com.teltetix.session;

/**
 * Sends the frames to one region, 1 to 4, of the projector's split screen.
 */
public class MultiRegionsSession extends ProjectorSession {
    MultiRegionsSession(String address, int port) {
        super(address, port);
    }

    /**
     * The change applies from the next send on, because send reads the field when it writes each
     * header.
     */
    public void setRegion(int region) {
        this.region = region;
    }
}
