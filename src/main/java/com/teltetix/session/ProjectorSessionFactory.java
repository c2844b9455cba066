/*
 * Shares sessions in one static map keyed "address:port", guarded by the class lock, which also
 * protects each session's users count. create reuses or builds a session and counts one more user.
 * release counts one user off and, at zero, removes the session from the map and closes it, so the
 * next create builds a fresh session.
 */
package com.teltetix.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one live session per projector address and port, shared by its users and closed when the
 * last of them releases it.
 */
public class ProjectorSessionFactory {
    private static final Map<String, ProjectorSession> sessions = new HashMap<>();

    /**
     * Returns null when there is no address. A new session is a MultiRegionsSession when the
     * version's leading number is 2 or more, else a MirroringSession.
     */
    public static synchronized ProjectorSession create(String version, String address, int port) {
        if (address == null) {
            return null;
        }
        String key = address + ":" + port;
        ProjectorSession session = sessions.get(key);
        if (session == null) {
            int major = 0;
            // Only the leading digits are parsed: "2.1" gives 2 and "10" gives 10, while null or
            // "v2" gives 0.
            for (int i = 0; version != null && i < version.length() && Character.isDigit(version.charAt(i)); i++) {
                major = major * 10 + version.charAt(i) - '0';
            }
            // The version matters only when a session is built; a later create with a different
            // version gets the existing session.
            session = major >= 2 ? new MultiRegionsSession(address, port) : new MirroringSession(address, port);
            sessions.put(key, session);
        }
        session.users++;
        return session;
    }

    public static synchronized void release(ProjectorSession session) {
        session.users--;
        if (session.users == 0) {
            // Removing the session before closing it means a create that follows builds a new
            // session instead of returning the closed one.
            sessions.remove(session.address + ":" + session.port);
            session.close();
        }
    }
}
