/*
 * Runnable that opens a projector session for the given server version, address and port, streams
 * one raw resource to it, and releases the session.
 */
package com.teltetix.ezdisplay.activity;

import android.content.res.Resources;

import com.teltetix.session.ProjectorSession;
import com.teltetix.session.ProjectorSessionFactory;

import java.io.IOException;

final class RawResourceLoader implements Runnable {
    final String serverVersion;
    final String serverAddress;
    final int serverPort;
    final Resources resources;
    final int id;

    RawResourceLoader(String serverVersion, String serverAddress, int serverPort, Resources resources, int id) {
        this.serverVersion = serverVersion;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.resources = resources;
        this.id = id;
    }
    @Override
    public void run() {
        ProjectorSession s = ProjectorSessionFactory.create(serverVersion, serverAddress, serverPort);
        // A null session means nothing is sent and nothing is released.
        if (s != null) {
            try {
                // Failures from argument checks, a missing resource id or I/O are only printed;
                // the finally block releases the session on every path.
                s.sendStream(resources.openRawResource(this.id));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ProjectorSessionFactory.release(s);
            }
        }
    }
}
