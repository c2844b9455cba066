/*
 * Robolectric tests for TabActivity's tabs other than the projector events, and for a few helpers.
 * setUp writes a two-byte temporary clip and installs TestFilesProvider under the MediaStore
 * authority with two rows whose _data is that clip, so lists show two items and file lookups
 * resolve to it. Each launch opens the activity on a chosen default tab against the FakeProjector
 * with every feature on. The tests then tap the first row or a button and check the URI, frame
 * bytes, started Intent or region that results.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ListFragment;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListAdapter;

import com.actions.gallery3d.data.DataManager;
import com.teltetix.ezdisplay.util.MimeTypeMatcher;
import com.teltetix.util.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest {
    @Rule
    public final FakeProjector projector = new FakeProjector();
    /**
     * Prefix shared by the Intent extra keys, the default tab's value and the fragment tags.
     */
    private static final String TAB = "com.teltetix.remote.TabActivity.";
    /**
     * Column order matters: tapFirst reads column 1 as the display name.
     */
    private static final String[] COLUMNS = {"_id", "_display_name", "_data"};
    private File clip;

    @Before
    public void setUp() throws Exception {
        clip = File.createTempFile("clip", ".mp4");
        // Two known bytes, so a streamed frame can be compared byte for byte.
        Files.write(clip.toPath(), new byte[] {4, 2});
        Robolectric.setupContentProvider(TestFilesProvider.class, MediaStore.AUTHORITY);
        // Rows 7 and 8 both point at the clip; the gallery test expects id 7 in the URI that gets
        // opened.
        TestFilesProvider.serve("video/mp4", clip, COLUMNS, new Object[] {7L, "beach.mp4", clip.getPath()},
                new Object[] {8L, "song.mp3", clip.getPath()});
    }

    private TabActivity launch(String version, String tab) throws Exception {
        // Both the key and the value carry the prefix: key
        // com.teltetix.remote.TabActivity.default_tab with value
        // com.teltetix.remote.TabActivity.photo_viewer, for example.
        TabActivity activity = projector.launch(projector.intent(version, FakeProjector.ALL)
                .putExtra(TAB + "default_tab", TAB + tab)).get();
        // Lets the tab's fragment and its list finish loading on the main looper before the test
        // looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapFirst(ListFragment list) {
        ListAdapter items = list.getListAdapter();
        // Both provider rows are listed, with beach.mp4 first.
        assertEquals(2, items.getCount());
        assertEquals("beach.mp4", ((Cursor) items.getItem(0)).getString(1));
        // Clicks by position 0 and that row's id, without needing a row view.
        list.getListView().performItemClick(null, 0, items.getItemId(0));
        // The click's handling runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryListsPhotosAndOpensTheTappedOne() throws Exception {
        // Version 1.0 makes the factory build a MirroringSession for this activity.
        TabActivity activity = launch("1.0", "photo_viewer");
        tapFirst((ListFragment) activity.getFragmentManager().findFragmentByTag(TAB + "photo_viewer"));
        // The tapped row's id, 7, appended to the external images URI must reach the opened
        // fragment under content_uri.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7),
                activity.getFragmentManager().findFragmentByTag(TAB + "saf_photo_viewer").getArguments().getParcelable("content_uri"));
    }

    @Test
    public void mediaListStreamsTheTappedFile() throws Exception {
        TabActivity activity = launch("1.0", "media_streaming");
        tapFirst((ListFragment) activity.getFragmentManager().findFragmentByTag(TAB + "media_streaming"));
        // The clip's two bytes arrive as one frame, which shows the tap streamed the file's
        // content.
        assertArrayEquals(new byte[] {4, 2}, projector.readFrame());
    }

    @Test
    public void dropboxButtonOpensThePicker() throws Exception {
        TabActivity activity = launch("1.0", "dropbox");
        // Clicks the fragment's root view.
        activity.getFragmentManager().findFragmentByTag(TAB + "dropbox").getView().performClick();
        // Robolectric records the started Intent instead of launching anything.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
    }

    @Test
    public void chosenRegionCarriesTheNextFrame() throws Exception {
        // Version 2.0 makes the factory build a MultiRegionsSession, which can carry a region.
        TabActivity activity = launch("2.0", "multi_regions_display");
        android.view.ViewGroup regions = (android.view.ViewGroup) activity.getFragmentManager()
                .findFragmentByTag(TAB + "multi_regions_display").getView();
        // Child 2 is the third button, labelled Region 3.
        assertEquals("Region 3", ((Button) regions.getChildAt(2)).getText().toString());
        regions.getChildAt(2).performClick();
        // The test expects this load's frame to carry region 3, so the load must share the session
        // the tab configured, which has the same address and port key.
        ImageLoaderUtils.loadRawResourceAsync(activity.getResources(), android.R.raw.loaderror, "2.0", "127.0.0.1",
                projector.server.getLocalPort());
        projector.readFrame();
        // readFrame stored the header's region, and 3 matches the Region 3 button.
        assertEquals(3, projector.region);
    }

    @Test
    public void findImageGivesThePhotosMediaItem() {
        // An images URI with id 7 yields an item, while a non-MediaStore URI or a null DataManager
        // yields null.
        Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        assertNotNull(ImageLoaderUtils.findImage(new DataManager(), photo));
        assertNull(ImageLoaderUtils.findImage(new DataManager(), Uri.parse("content://files/7")));
        assertNull(ImageLoaderUtils.findImage(null, photo));
    }

    @Test
    public void mimeTypeMatchesExactlyOrByWildcardTop() {
        String[] patterns = {"text/plain", "image/*"};
        assertEquals("text/plain", MimeTypeMatcher.match("text/plain", patterns));
        assertEquals("image/*", MimeTypeMatcher.match("image/png", patterns));
        // text/html is not text/plain, and no text wildcard is listed.
        assertNull(MimeTypeMatcher.match("text/html", patterns));
        assertNull(MimeTypeMatcher.match("imagery/png", patterns));
    }

    @Test
    public void getFileFindsOnlyLocalFiles() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A file URI resolves by its path without touching the provider.
        assertEquals(clip, FileUtils.getFile(context, Uri.fromFile(clip)));
        // The provider's first row gives the clip's path in _data.
        assertEquals(clip, FileUtils.getFile(context, MediaStore.Files.getContentUri("external")));
        // Serving the rows again with only a display name leaves no _data column, so getFile has
        // no path to return.
        TestFilesProvider.serve("video/mp4", clip, new String[] {"_display_name"}, new Object[] {"cloud.mp4"});
        assertNull(FileUtils.getFile(context, MediaStore.Files.getContentUri("external")));
    }
}
