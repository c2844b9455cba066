/*
 * Stands in for a projector in Robolectric tests. before opens a loopback server on a free port,
 * and intent builds the Intent that points TabActivity at it. launch starts the activity and
 * accepts its session's connection, then readFrame and send use the session's wire format from the
 * projector's side. waitFor links the real socket threads to Robolectric's main looper, which only
 * runs posted work when the test asks it to.
 */
package com.teltetix.ezdisplay.activity;

import android.content.Intent;
import android.os.Looper;

import com.teltetix.falcon.Falcon;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A projector of the test's own on loopback: it takes the app's session, reads its frames and
 * sends it event lines. Each test has one, as a rule.
 */
public class FakeProjector extends ExternalResource {
    /**
     * The seven ProjectorInfo feature bits, 1 up to 64, added together.
     */
    static final int ALL = 127;
    ServerSocket server;
    Socket session;
    /**
     * The region of the last frame read, set by readFrame.
     */
    int region;
    private ActivityController<TabActivity> controller;

    @Override
    protected void before() throws IOException {
        // Port 0 picks a free port, so tests never clash over a fixed one.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Any accept gives up after 5 seconds, so a session that never connects fails the test
        // instead of hanging it.
        server.setSoTimeout(5000);
    }

    /** Leaves the screen, so that its session closes before the next test. */
    @Override
    protected void after() {
        if (controller != null) {
            // Only an activity that was launched is torn down; tests that never call launch skip
            // this step.
            controller.pause().stop().destroy();
        }
    }

    Intent intent(String version, int features) {
        return new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra("com.teltetix.remote.TabActivity.server_address", "127.0.0.1")
                .putExtra("com.teltetix.remote.TabActivity.server_version", version)
                .putExtra("com.teltetix.remote.TabActivity.ez_display_port_number", server.getLocalPort())
                .putExtra("com.teltetix.remote.TabActivity.projector_info", new Falcon.ProjectorInfo(features));
    }

    /** Starts TabActivity as its host does, and takes the session it opens. */
    ActivityController<TabActivity> launch(Intent intent) throws IOException {
        // setup brings the activity up to resumed and visible, and the focus change then makes it
        // look like a screen in front of the user.
        controller = Robolectric.buildActivity(TabActivity.class, intent).setup()
                .windowFocusChanged(true);
        // Blocks until the session's thread connects, for at most 5 seconds because of the server
        // timeout.
        session = server.accept();
        // Reads in tests also give up after 5 seconds.
        session.setSoTimeout(5000);
        return controller;
    }

    byte[] readFrame() throws IOException {
        // DataInputStream keeps no buffer of its own, so wrapping the socket again on each call
        // loses no bytes.
        DataInputStream in = new DataInputStream(session.getInputStream());
        // Reads the header that the session writes: a big-endian region, then the length, then
        // exactly that many bytes.
        region = in.readInt();
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return frame;
    }

    void send(String event) throws IOException {
        // The newline ends the line that the session's readLine is waiting for; without it the
        // event is never dispatched.
        session.getOutputStream().write((event + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, as events arrive from other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 5-second budget, checked before each run of the looper.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the work the session threads have posted to the main looper, such as event
            // dispatches.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the socket threads time to make progress between checks.
            Thread.sleep(10);
        }
    }
}
