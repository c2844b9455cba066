/*
 * Robolectric tests that drive TabActivity through the FakeProjector rule, which launches it from
 * an intent and hands back its controller. Each test acts as the user would. It answers the
 * document picker with a content URI served by TestFilesProvider, presses dialog buttons, back and
 * up, selects action-bar tabs and sends network broadcasts. After each step it idles the main
 * looper, so posted fragment transactions and dialogs have run before the assertions read fragment
 * tags, dialogs and toasts. TestFilesProvider keeps its type, file and rows in static fields, so a
 * later pick in the same test reuses whatever an earlier serve or field write left there.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
    @Rule
    public final FakeProjector projector = new FakeProjector();
    /**
     * Shared prefix of the intent extra keys and of the tags the activity gives its tab and viewer
     * fragments; the SAF tab is the exception, tagged with the bare "SAF".
     */
    private static final String TAB = "com.teltetix.remote.TabActivity.";
    /**
     * Its authority "files" is the one setUp registers TestFilesProvider under, so resolving this
     * URI reaches that provider whatever the path.
     */
    private static final Uri PICKED = Uri.parse("content://files/1");

    @Before
    public void setUp() throws Exception {
        // The SAF tab reads every picked URI through this provider, so it is registered before
        // each launch.
        Robolectric.setupContentProvider(TestFilesProvider.class, "files");
    }

    /**
     * The default_tab extra picks the first tab shown; null leaves the activity's own choice,
     * which these tests see as tab 0, the photo viewer.
     */
    private TabActivity launch(String defaultTab) throws Exception {
        return projector.launch(projector.intent("1.0", FakeProjector.ALL)
                .putExtra(TAB + "default_tab", defaultTab)).get();
    }

    /** Answers the file picker that the activity opened with a picked file. */
    private static void pick(TabActivity activity, Uri uri) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each pick consumes
        // exactly one picker launch and later checks see only newer launches.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Delivers the result to the activity's onActivityResult as if the user had chosen uri in
        // the picker.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the fragment transactions and dialogs the result posted, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * button is one of the AlertDialog BUTTON_ constants; the cast also holds for a
     * ProgressDialog, which extends AlertDialog.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTabsByFeaturesWithDefaultAndSavedTab() throws Exception {
        // The tags read back give the tab order; web_viewer is third, so the default_tab extra
        // must select index 2.
        ActivityController<TabActivity> controller = projector.launch(projector.intent("1.0", FakeProjector.ALL)
                .putExtra(TAB + "default_tab", TAB + "web_viewer"));
        ActionBar bar = controller.get().getActionBar();
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < bar.getTabCount(); i++) {
            tags.append(bar.getTabAt(i).getTag()).append(' ');
        }
        assertEquals(TAB + "photo_viewer " + TAB + "doc_viewer " + TAB + "web_viewer " + TAB + "dropbox "
                + TAB + "media_streaming SAF ", tags.toString());
        assertEquals(2, bar.getSelectedNavigationIndex());
        assertTrue(controller.get().getFragmentManager().findFragmentByTag(TAB + "web_viewer") instanceof WebViewerFragment);

        // Selecting dropbox and recreating checks that the chosen tab survives recreation instead
        // of falling back to the default_tab extra.
        bar.setSelectedNavigationItem(3);
        controller.recreate();
        assertEquals(3, controller.get().getActionBar().getSelectedNavigationIndex());
        assertTrue(controller.get().getFragmentManager().findFragmentByTag(TAB + "dropbox").isVisible());
    }

    @Test
    public void switchingTabsShowsItsFragmentAndClearsPendingExit() throws Exception {
        TabActivity activity = launch(null);
        // With no page history, a first back press only arms the exit: it sets backPressPending
        // and does not finish.
        activity.onBackPressed();
        assertTrue(activity.backPressPending);
        activity.getActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs disarms the pending exit and detaches the old tab's fragment rather than
        // removing it, so its tag is still found.
        assertFalse(activity.backPressPending);
        assertTrue(activity.getFragmentManager().findFragmentByTag(TAB + "doc_viewer").isVisible());
        assertTrue(activity.getFragmentManager().findFragmentByTag(TAB + "photo_viewer").isDetached());
    }

    @Test
    public void pickedLocalFileOpensInTheViewerOfItsType() throws Exception {
        // With SAF as the default tab the activity starts the document picker on launch, which
        // pick answers.
        TabActivity activity = launch("SAF");
        FragmentManager fragments = activity.getFragmentManager();
        File local = File.createTempFile("picked", ".png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(local));
        // Queries return one _data column holding the file's own path, unlike the display-name and
        // size rows of the cloud tests.
        TestFilesProvider.serve("image/png", local, new String[] {"_data"}, new Object[] {local.getPath()});
        pick(activity, PICKED);
        assertTrue(fragments.findFragmentByTag(TAB + "saf_photo_viewer").isVisible());

        // Back on a SAF viewer removes it and starts the picker again, which is why the next pick
        // needs no openFilePicker call.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragments.findFragmentByTag(TAB + "saf_photo_viewer"));
        // Only the type changes while the same file and row are served, so the viewer is chosen
        // from the MIME type alone.
        TestFilesProvider.type = "text/plain";
        pick(activity, PICKED);
        assertTrue(fragments.findFragmentByTag(TAB + "saf_doc_viewer").isVisible());

        activity.openFilePicker();
        TestFilesProvider.type = "video/mp4";
        pick(activity, PICKED);
        assertTrue(fragments.findFragmentByTag(TAB + "saf_meida_viewer").isVisible());

        activity.openFilePicker();
        // A type with no viewer brings up the unsupported-file alert, whose positive button starts
        // the picker again.
        TestFilesProvider.type = "application/zip";
        pick(activity, PICKED);
        assertEquals(activity.getString(com.teltetix.ezdisplay.R.string.message_unsupported_corrupted_file),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void cloudFileIsCopiedWithProgressThenOpenedAndOver1GiBAsksFirst() throws Exception {
        TabActivity activity = launch("SAF");
        File cloud = File.createTempFile("cloud", ".txt");
        Files.writeString(cloud.toPath(), "hello");
        String[] columns = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        // 2147483648 bytes is 2 GiB, above the 1 GiB limit, so the pick asks first; the negative
        // answer starts no copy and leaves safLoaderThread null.
        TestFilesProvider.serve("text/plain", cloud, columns, new Object[] {"notes.txt", 2147483648L});
        pick(activity, PICKED);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(activity.safLoaderThread);

        activity.openFilePicker();
        pick(activity, PICKED);
        click(AlertDialog.BUTTON_POSITIVE);
        // After a positive answer the copy runs on a background thread behind a ProgressDialog, so
        // the test polls for the viewer instead of idling.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        FakeProjector.waitFor(() -> activity.getFragmentManager().findFragmentByTag(TAB + "saf_doc_viewer") != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Uri copy = activity.getFragmentManager().findFragmentByTag(TAB + "saf_doc_viewer").getArguments()
                .getParcelable("content_uri");
        // The copy lands under EDisplay on external storage, is named after DISPLAY_NAME and holds
        // the provider file's bytes.
        assertTrue(copy.getPath().startsWith(Environment.getExternalStorageDirectory() + "/EDisplay/"));
        assertTrue(copy.getPath().endsWith("notes.txt"));
        assertEquals("hello", Files.readString(new File(copy.getPath()).toPath()));

        Files.writeString(cloud.toPath(), "");
        // A size of 0 is under the limit, so no question is asked and the copy opens without a
        // click.
        TestFilesProvider.serve("text/plain", cloud, columns, new Object[] {"empty.txt", 0L});
        activity.openFilePicker();
        pick(activity, PICKED);
        FakeProjector.waitFor(() -> ((Uri) activity.getFragmentManager().findFragmentByTag(TAB + "saf_doc_viewer")
                .getArguments().getParcelable("content_uri")).getPath().endsWith("empty.txt"));
    }

    @Test
    public void cancelledCopyIsDeletedAndFailedCopyAlerts() throws Exception {
        TabActivity activity = launch("SAF");
        String[] columns = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        // The stream is still arriving: the copy waits until it is cancelled, and then the stream ends.
        File arriving = File.createTempFile("arriving", ".txt");
        // The temp file only supplies a unique name; deleting it lets mkfifo put a named pipe
        // there, which needs a host with mkfifo on its path.
        arriving.delete();
        assertEquals(0, new ProcessBuilder("mkfifo", arriving.getPath()).start().waitFor());
        // A null SIZE starts the copy without a question, and reads from the pipe block until a
        // writer opens and closes it.
        TestFilesProvider.serve("text/plain", arriving, columns, new Object[] {"part.txt", null});
        pick(activity, PICKED);
        CloudFileDownloader downloader = activity.safLoaderThread;
        // The copy thread sets and creates downloader.file; waiting for it makes sure the cancel
        // reaches a copy already under way.
        FakeProjector.waitFor(() -> downloader.file != null && downloader.file.exists());
        // The negative button of the latest dialog, the progress one, cancels the copy.
        click(AlertDialog.BUTTON_NEGATIVE);
        // Opening the pipe for writing and closing it gives the blocked reader end of stream, so
        // the cancelled thread can finish and delete its partial file within the 5 s join.
        new FileOutputStream(arriving).close();
        downloader.join(5000);
        assertFalse(downloader.file.exists());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());

        // With no file, the provider's openFile throws FileNotFoundException and the copy fails;
        // the rows from the pipe case are still served.
        TestFilesProvider.file = null;
        activity.openFilePicker();
        pick(activity, PICKED);
        // Polls until the progress dialog has given way to another alert, then checks that it
        // carries the invalid-URL message.
        FakeProjector.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(activity.getString(com.teltetix.ezdisplay.R.string.message_streaming_invalid_url),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void backGoesToPageHistoryThenNeedsTwoPressesWithin2s() throws Exception {
        TabActivity activity = launch(TAB + "web_viewer");
        WebViewerFragment web = (WebViewerFragment) activity.getFragmentManager().findFragmentByTag(TAB + "web_viewer");
        // With history to return to, back makes the WebView go back once and neither arms the exit
        // nor finishes.
        shadowOf(web.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        shadowOf(web.webView).setCanGoBack(false);

        // Without history the first press only shows the press-again toast.
        activity.onBackPressed();
        assertEquals(activity.getString(com.teltetix.ezdisplay.R.string.message_press_back_again_to_exit),
                ShadowToast.getTextOfLatestToast());
        // Advancing the clock 2000 ms lets the window lapse, so the next press counts as a first
        // press again and only the one right after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upLeaves() throws Exception {
        TabActivity activity = launch(null);
        // The home item, sent by the up button, finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lostWifiWithNoOtherNetworkBlocks() throws Exception {
        TabActivity activity = launch(null);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The broadcast reports Wi-Fi as disconnected; the outcome depends on the active network
        // that the connectivity service reports.
        Intent lost = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.DISCONNECTED));
        // While mobile data is still active the loss is ignored and no blocking dialog is added.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("NonCancelableDialogFragment"));

        // With no active network the same broadcast adds the NonCancelableDialogFragment.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("NonCancelableDialogFragment"));
    }
}
