package com.teltetix.ezdisplay.activity;

import android.app.ActionBar;

import com.teltetix.falcon.Falcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
    private static String tags(ActionBar bar) {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < bar.getTabCount(); i++) {
            tags.append(bar.getTabAt(i).getTag()).append(' ');
        }
        return tags.toString().trim();
    }

    @Test
    public void opensTabsByFeaturesWithDefaultAndSavedTab() throws Exception {
        FakeProjector projector = new FakeProjector();
        ActivityController<TabActivity> controller = projector.launch(projector.intent("1.0", FakeProjector.ALL)
                .putExtra("com.teltetix.remote.TabActivity.default_tab", "com.teltetix.remote.TabActivity.web_viewer"));
        ActionBar bar = controller.get().getActionBar();
        assertEquals("com.teltetix.remote.TabActivity.photo_viewer com.teltetix.remote.TabActivity.doc_viewer "
                + "com.teltetix.remote.TabActivity.web_viewer com.teltetix.remote.TabActivity.dropbox "
                + "com.teltetix.remote.TabActivity.media_streaming SAF", tags(bar));
        assertEquals(2, bar.getSelectedNavigationIndex());
        assertTrue(controller.get().getFragmentManager().findFragmentByTag("com.teltetix.remote.TabActivity.web_viewer")
                instanceof WebViewerFragment);

        bar.setSelectedNavigationItem(3);
        controller.recreate();
        assertEquals(3, controller.get().getActionBar().getSelectedNavigationIndex());
        assertTrue(controller.get().getFragmentManager().findFragmentByTag("com.teltetix.remote.TabActivity.dropbox").isVisible());
    }
}
