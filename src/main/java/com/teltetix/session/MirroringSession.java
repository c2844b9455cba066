/*
 * A ProjectorSession that never changes its region, so every frame header carries the default 0.
 */
package com.teltetix.session;

/**
 * Mirrors the device on the projector's whole screen: every frame goes to region 0.
 */
public class MirroringSession extends ProjectorSession {
    MirroringSession(String address, int port) {
        super(address, port);
    }
}
