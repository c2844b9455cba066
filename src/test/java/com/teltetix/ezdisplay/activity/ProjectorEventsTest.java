/*
 * Drives TabActivity through the projector's event lines and a lost connection using
 * FakeProjector, and checks the session plumbing directly: sending a raw resource, and the
 * factory's sharing and release rules. Events are written to the socket from the test thread, read
 * by the session's thread and posted to the main looper, so each check waits with
 * FakeProjector.waitFor instead of asserting straight away.
 */
package com.teltetix.ezdisplay.activity;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Looper;

import com.teltetix.session.ProjectorSession;
import com.teltetix.session.ProjectorSessionFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectorEventsTest {
    @Rule
    public final FakeProjector projector = new FakeProjector();
    /**
     * The exact bytes the app should send for this raw resource, for comparison with a frame.
     */
    private static byte[] resource(Resources resources) throws IOException {
        InputStream in = resources.openRawResource(android.R.raw.loaderror);
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }

    /**
     * Presses the dialog's positive button and lets its click handling run on the main looper.
     */
    private static void clickOk(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pauseResumeStatusAndStopReachTheScreen() throws Exception {
        TabActivity activity = projector.launch(projector.intent("1.0", FakeProjector.ALL)).get();
        // Gives the session a frame; later the test expects that same frame to be sent again.
        ImageLoaderUtils.loadRawResourceAsync(activity.getResources(), android.R.raw.loaderror, "1.0", "127.0.0.1",
                projector.server.getLocalPort());
        byte[] frame = projector.readFrame();

        // The first PAUSE is dismissed with OK, which should clear pausedDialog.
        projector.send("PAUSE");
        FakeProjector.waitFor(() -> activity.pausedDialog != null && activity.pausedDialog.isResumed());
        clickOk(activity.pausedDialog);
        assertNull(activity.pausedDialog);

        // The second PAUSE is left open so that RESUME can close it.
        projector.send("PAUSE");
        FakeProjector.waitFor(() -> activity.pausedDialog != null && activity.pausedDialog.isResumed());
        NonCancelableDialogFragment paused = activity.pausedDialog;
        // "RESUME 30 0" parses to frame rate 30 and frame count 0; the test then expects the
        // dialog to be gone and the last frame to be sent again.
        projector.send("RESUME 30 0");
        FakeProjector.waitFor(() -> !paused.isAdded());
        assertArrayEquals(frame, projector.readFrame());

        // STATUS changes nothing the test can see on screen, so the wait polls the socket for
        // bytes, and the frame resent must equal the first one.
        projector.send("STATUS 1920 1080");
        FakeProjector.waitFor(() -> projector.session.getInputStream().available() > 0);
        assertArrayEquals(frame, projector.readFrame());

        // With focus, STOP shows an alert, and the activity finishes only once its OK is pressed.
        projector.send("STOP");
        FakeProjector.waitFor(() -> activity.getFragmentManager().findFragmentByTag("stoppedByProjectorAlert") != null);
        clickOk((DialogFragment) activity.getFragmentManager().findFragmentByTag("stoppedByProjectorAlert"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopWithoutFocusLeavesAtOnce() throws Exception {
        ActivityController<TabActivity> controller = projector.launch(projector.intent("1.0", FakeProjector.ALL));
        // Without focus, STOP is expected to finish the activity with no alert.
        controller.windowFocusChanged(false);
        projector.send("STOP");
        FakeProjector.waitFor(() -> controller.get().isFinishing());
    }

    @Test
    public void lostConnectionShowsTheErrorDialog() throws Exception {
        TabActivity activity = projector.launch(projector.intent("1.0", FakeProjector.ALL)).get();
        // Closing the projector's end makes the session's readLine hit end of stream, which
        // becomes an EOFException for the error listener.
        projector.session.close();
        FakeProjector.waitFor(() -> activity.getFragmentManager().findFragmentByTag("ExceptionAlertDialogFragment") != null);
        assertTrue(((DialogFragment) activity.getFragmentManager().findFragmentByTag("ExceptionAlertDialogFragment"))
                .getDialog().isShowing());
    }

    @Test
    public void rawResourceReachesTheProjector() throws Exception {
        // No activity runs here: the load opens its own session, so the test accepts that
        // connection itself.
        Resources resources = org.robolectric.RuntimeEnvironment.getApplication().getResources();
        ImageLoaderUtils.loadRawResourceAsync(resources, android.R.raw.loaderror, "1.0", "127.0.0.1",
                projector.server.getLocalPort());
        projector.session = projector.server.accept();
        assertArrayEquals(resource(resources), projector.readFrame());
        // Version 1.0 gives a MirroringSession, so the region is 0.
        assertEquals(0, projector.region);

        // With a null address the factory returns null, and the test expects no connection at all.
        ImageLoaderUtils.loadRawResourceAsync(resources, android.R.raw.loaderror, "1.0", null, projector.server.getLocalPort());
        // A short timeout keeps this negative check quick; the accept has to time out.
        projector.server.setSoTimeout(300);
        try {
            projector.server.accept();
            fail("a session connected with no server given");
        } catch (SocketTimeoutException expected) {
        }
    }

    @Test
    public void factorySharesOneSessionPerProjectorUntilLastRelease() throws Exception {
        int port = projector.server.getLocalPort();
        // A null address returns null before any user is counted.
        assertNull(ProjectorSessionFactory.create("1.0", null, port));
        ProjectorSession first = ProjectorSessionFactory.create("1.0", "127.0.0.1", port);
        ProjectorSession second = ProjectorSessionFactory.create("1.0", "127.0.0.1", port);
        // The same address and port share one session, which now has 2 users.
        assertSame(first, second);
        assertTrue(first instanceof com.teltetix.session.MirroringSession);
        // users drops back to 1, the session stays in the map, and create returns it again,
        // bringing users to 2.
        ProjectorSessionFactory.release(first);
        assertSame(first, ProjectorSessionFactory.create("1.0", "127.0.0.1", port));
        // These two releases take users from 2 to 0, so the session is removed from the map and
        // closed.
        ProjectorSessionFactory.release(first);
        ProjectorSessionFactory.release(first);
        // A new session is built because the old key was removed; "2.1" has the leading number 2.
        ProjectorSession next = ProjectorSessionFactory.create("2.1", "127.0.0.1", port);
        assertNotSame(first, next);
        assertTrue(next instanceof com.teltetix.session.MultiRegionsSession);
        ProjectorSessionFactory.release(next);
        // "10" parses in full to 10, not to 1, so it also gives a MultiRegionsSession.
        ProjectorSession major10 = ProjectorSessionFactory.create("10", "127.0.0.1", port);
        assertTrue(major10 instanceof com.teltetix.session.MultiRegionsSession);
        ProjectorSessionFactory.release(major10);
    }
}
