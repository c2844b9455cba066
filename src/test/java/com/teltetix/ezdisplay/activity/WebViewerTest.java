/*
 * Robolectric tests of the web viewer tab and of the media streaming it can hand off to. The first
 * test types into the address field and then calls the WebViewClient and WebChromeClient callbacks
 * by hand, because the shadow WebView loads no pages itself; it checks the title, progress bar,
 * favicon, buttons and frames. The second test serves a small clip over a loopback HTTP server and
 * checks that a finished page at the default URL is streamed once. The third streams a local file.
 * Frames sent to the projector are read with readFrame, and streamed media arrives as raw bytes
 * rather than JPEG.
 */
package com.teltetix.ezdisplay.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewerTest {
    @Rule
    public final FakeProjector projector = new FakeProjector();
    private static final String WEB = "com.teltetix.remote.TabActivity.web_viewer";

    /**
     * Checks the FF D8 JPEG start-of-image marker; frames of two bytes or fewer count as not JPEG,
     * so the skipping loop below also stops on short media.
     */
    private static boolean isJpeg(byte[] frame) {
        return frame.length > 2 && frame[0] == (byte) 0xFF && frame[1] == (byte) 0xD8;
    }

    @Test
    public void browsesAndProjectsPages() throws Exception {
        TabActivity activity = projector.launch(projector.intent("1.0", FakeProjector.ALL)
                .putExtra("com.teltetix.remote.TabActivity.default_tab", WEB)).get();
        WebViewerFragment web = (WebViewerFragment) activity.getFragmentManager().findFragmentByTag(WEB);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the test can see whether a GO action hides it.
        keyboard.showSoftInput(web.titleView, 0);
        web.titleView.setText(" not a url ");
        // Text with inner spaces is not taken as a URL: nothing loads and the keyboard stays up.
        web.titleView.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(null, shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        web.titleView.setText(" localhost/page ");
        web.titleView.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://localhost/page", shadowOf(web.webView).getLastLoadedUrl());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        WebViewerClient client = (WebViewerClient) shadowOf(web.webView).getWebViewClient();
        WebViewerChromeClient chrome = (WebViewerChromeClient) shadowOf(web.webView).getWebChromeClient();
        // These callbacks are called in the order a real load would make them, since the shadow
        // WebView does not run the load.
        client.onPageStarted(web.webView, "http://localhost/page", null);
        chrome.onProgressChanged(web.webView, 40);
        assertEquals("http://localhost/page", web.titleView.getText().toString());
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        assertEquals(40, web.progressBar.getProgress());
        Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        chrome.onReceivedIcon(web.webView, icon);
        assertSame(icon, ((BitmapDrawable) web.faviconView.getDrawable()).getBitmap());
        // While a page is still loading, the reload button does not reload.
        web.reloadButton.performClick();
        assertEquals(0, shadowOf(web.webView).getReloadInvocations());

        // Once the page finishes the progress bar hides and reload calls the WebView.
        client.onPageFinished(web.webView, "http://localhost/page");
        assertEquals(View.INVISIBLE, web.progressBar.getVisibility());
        web.reloadButton.performClick();
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
        // Two history entries with the current page last; back and forward are each pressed after
        // the history update that makes that move possible, and each reaches the WebView once.
        shadowOf(web.webView).pushEntryToHistory("http://localhost/first");
        shadowOf(web.webView).pushEntryToHistory("http://localhost/page");
        client.doUpdateVisitedHistory(web.webView, "http://localhost/page", false);
        web.backButton.performClick();
        client.doUpdateVisitedHistory(web.webView, "http://localhost/first", false);
        web.forwardButton.performClick();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        assertEquals(1, shadowOf(web.webView).getGoForwardInvocations());

        // Idling 1.5 s lets a delayed capture run and send a JPEG frame; the refresh button sends
        // another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(isJpeg(projector.readFrame()));
        activity.findViewById(com.teltetix.ezdisplay.R.id.refreshButton).performClick();
        assertTrue(isJpeg(projector.readFrame()));
    }

    @Test
    public void defaultUrlOnStreamingProjectorStreamsItsMediaOnce() throws Exception {
        byte[] clip = {1, 2, 3, 4, 5};
        // Handed to ClipHandler, and at the end it must hold the User-Agent of the request that
        // fetched the clip.
        String[] userAgent = new String[1];
        // Port 0 takes a free loopback port; the URL is built from the port actually bound.
        HttpServer media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        media.createContext("/clip", new ClipHandler(clip, userAgent));
        media.start();
        String url = "http://127.0.0.1:" + media.getAddress().getPort() + "/clip";
        TabActivity activity = projector.launch(projector.intent("1.0", FakeProjector.ALL)
                .putExtra("com.teltetix.remote.TabActivity.default_tab", WEB)
                .putExtra("com.teltetix.remote.TabActivity.default_url", url)).get();
        WebViewerFragment web = (WebViewerFragment) activity.getFragmentManager().findFragmentByTag(WEB);
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        WebViewerClient client = (WebViewerClient) shadowOf(web.webView).getWebViewClient();
        // Finishing the default URL twice must still open only one streaming fragment, as the
        // single back-stack entry shows.
        client.onPageFinished(web.webView, url);
        client.onPageFinished(web.webView, url);
        shadowOf(Looper.getMainLooper()).idle();

        // The WebView is paused once streaming takes over the content view.
        assertTrue(shadowOf(web.webView).wasOnPauseCalled());
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        MediaStreamingFragment streaming = (MediaStreamingFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(url, streaming.url);
        assertEquals(web.webView.getSettings().getUserAgentString(), streaming.userAgent);
        // The streaming fragment receives as arguments the projector server's port and the version
        // given at launch.
        assertEquals(projector.server.getLocalPort(),
                streaming.getArguments().getInt("com.teltetix.remote.MediaStreamingFragment.server_port_number"));
        assertEquals("1.0", streaming.getArguments().getString("com.teltetix.remote.MediaStreamingFragment.server_version"));
        // Skips any JPEG frames sent before streaming began, until the clip's own bytes arrive.
        byte[] frame = projector.readFrame();
        while (isJpeg(frame)) {
            frame = projector.readFrame();
        }
        assertArrayEquals(clip, frame);
        // The clip was fetched with the WebView's user agent.
        assertEquals(streaming.userAgent, userAgent[0]);
        media.stop(0);
    }

    @Test
    public void mediaFileIsPlayedAndStreamed() throws Exception {
        TabActivity activity = projector.launch(projector.intent("1.0", FakeProjector.ALL)).get();
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[] {9, 8, 7});
        // A file URI is streamed as its raw bytes and played from its path in a VideoView under
        // the saf_meida_viewer tag.
        activity.openMediaStreamingFragment(android.net.Uri.fromFile(clip));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[] {9, 8, 7}, projector.readFrame());
        View player = ((android.view.ViewGroup) activity.getFragmentManager()
                .findFragmentByTag("com.teltetix.remote.TabActivity.saf_meida_viewer").getView()).getChildAt(0);
        assertEquals(clip.getPath(), shadowOf((android.widget.VideoView) player).getVideoPath());
    }
}
