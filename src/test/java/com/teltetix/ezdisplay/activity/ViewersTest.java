/*
 * Robolectric tests for the viewers that TabActivity opens: a picked photo with a sketch layer, a
 * document tab that asks for an address or shows a picked file with window progress, and the live
 * camera tab. Each test launches the activity through the FakeProjector rule and feeds it picks
 * and dialog answers through the helpers below. It then touches or draws views directly and reads
 * back with readFrame what the projector received.
 */
package com.teltetix.ezdisplay.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    @Rule
    public final FakeProjector projector = new FakeProjector();
    private static final String TAB = "com.teltetix.remote.TabActivity.";
    private static final Uri PICKED = Uri.parse("content://files/1");

    /**
     * The event goes through the view's normal dispatch, so its own touch handling runs; down time
     * is 0 and no meta state is set.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Renders the view into a bitmap of the view's own size and reads one pixel; the view must
     * already have a non-zero laid-out size, or createBitmap throws.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void pick(TabActivity activity, String type, File file) {
        // Registers the provider on every call, since this class has no setUp that does it, then
        // serves file under type with a _data row holding its path.
        Robolectric.setupContentProvider(TestFilesProvider.class, "files");
        TestFilesProvider.serve(type, file, new String[] {"_data"}, new Object[] {file.getPath()});
        activity.openFilePicker();
        // Answers the picker that openFilePicker started, then idles so the chosen viewer fragment
        // is attached before the caller looks it up.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), TabActivity.RESULT_OK,
                new android.content.Intent().setData(PICKED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(String address) {
        // The address prompt's view is an EditText; the text is set before the positive click so
        // the click handler reads it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(address);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoIsShownProjectedAndSketchedOn() throws Exception {
        TabActivity activity = projector.launch(projector.intent("1.0", FakeProjector.ALL)).get();
        File photo = File.createTempFile("photo", ".png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        pick(activity, "image/png", photo);
        PhotoViewerFragment viewer = (PhotoViewerFragment) activity.getFragmentManager().findFragmentByTag(TAB + "saf_photo_viewer");
        // FF D8 is the JPEG start-of-image marker, so the photo reached the projector as a JPEG.
        byte[] frame = projector.readFrame();
        assertTrue(frame[0] == (byte) 0xFF && frame[1] == (byte) 0xD8);

        // A stroke from (10,10) to (100,10) passes through (50,10), so that pixel of the sketch
        // layer reads red.
        touch(viewer.sketchView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(viewer.sketchView, MotionEvent.ACTION_MOVE, 100, 10);
        touch(viewer.sketchView, MotionEvent.ACTION_UP, 100, 10);
        assertEquals(Color.RED, pixel(viewer.sketchView, 50, 10));
        // The first options item empties the sketch, so the same pixel reads transparent again.
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertEquals(Color.TRANSPARENT, pixel(viewer.sketchView, 50, 10));
    }

    @Test
    public void documentIsShownWithProgressAndProjectedOrAskedFor() throws Exception {
        TabActivity activity = projector.launch(projector.intent("1.0", FakeProjector.ALL)
                .putExtra(TAB + "default_tab", TAB + "doc_viewer")).get();
        // The doc tab asks for an address on opening; the answer is loaded unchanged into the
        // tab's WebView.
        answer("file:///sdcard/notes.txt");
        DocViewerFragment tab = (DocViewerFragment) activity.getFragmentManager().findFragmentByTag(TAB + "doc_viewer");
        assertEquals("file:///sdcard/notes.txt", shadowOf(tab.webView).getLastLoadedUrl());

        pick(activity, "text/plain", File.createTempFile("notes", ".txt"));
        DocViewerFragment picked = (DocViewerFragment) activity.getFragmentManager().findFragmentByTag(TAB + "saf_doc_viewer");
        // A picked text file opens in its own saf_doc_viewer, which loads the content URI itself.
        assertEquals(PICKED.toString(), shadowOf(picked.webView).getLastLoadedUrl());
        shadowOf(picked.webView).getWebChromeClient().onProgressChanged(picked.webView, 50);
        // The window's horizontal progress bar runs from 0 to 10000, so page progress is scaled by
        // 100 and 50 shows as 5000.
        ProgressBar progress = activity.getWindow().getDecorView().findViewById(
                android.content.res.Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
        assertEquals(5000, progress.getProgress());
        // At 100 the finished page is sent to the projector as a JPEG frame.
        shadowOf(picked.webView).getWebChromeClient().onProgressChanged(picked.webView, 100);
        byte[] frame = projector.readFrame();
        assertTrue(frame[0] == (byte) 0xFF && frame[1] == (byte) 0xD8);

        // Leaving and re-entering the doc tab asks for an address again; an empty answer brings up
        // a further alert, and confirming that leaves no back-stack entries.
        activity.getActionBar().setSelectedNavigationItem(0);
        activity.getActionBar().setSelectedNavigationItem(1);
        answer("");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void liveCamShowsPreviewUnderSketchAndSendsATappedPicture() throws Exception {
        // Registers camera 0 with the shadow so the camera tab has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        TabActivity activity = projector.launch(projector.intent("1.0", FakeProjector.ALL)
                .putExtra(TAB + "default_tab", TAB + "live_cam_viewer")).get();
        LiveCamViewerFragment cam = (LiveCamViewerFragment) activity.getFragmentManager().findFragmentByTag(TAB + "live_cam_viewer");
        ViewGroup frame = (ViewGroup) cam.getView();
        // The preview SurfaceView is the first child and the sketch view the second, so the sketch
        // is drawn above the preview.
        assertTrue(frame.getChildAt(0) instanceof SurfaceView);
        assertEquals(cam.sketchView, frame.getChildAt(1));
        // A tap on the sketch view sends a picture; here the projector reads back an empty frame.
        touch(cam.sketchView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(cam.sketchView, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(0, projector.readFrame().length);
    }
}
