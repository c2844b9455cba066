/*
 * Turns the activity's screen into console text. describe walks a view tree depth-first and lists
 * the text views, list sizes and other leaves, and run applies it to each tab's fragment after
 * selecting that tab. A tab with no fragment is reported by the action of the Intent it started
 * instead. The last loop polls Robolectric's latest AlertDialog so that each newly shown dialog is
 * printed once, and it stops early when the activity finishes.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetix.falcon.Falcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, left out of the default test run: it does the host's part and no more. It launches
 * TabActivity with the Intent its host gives (a projector with every feature at -Dprojector.address
 * and -Dprojector.port, default 127.0.0.1:2425, version -Dprojector.version, default 1.0), selects
 * each tab and prints what it shows, then runs the main looper for -Dexample.seconds (default 10),
 * printing each dialog that appears.
 */
@RunWith(RobolectricTestRunner.class)
public class TabActivityExample {
    /**
     * Each leaf gives one entry starting with a space: a TextView, buttons included, shows its
     * text, a ListView its item count, and any other leaf only its class name. A group returns its
     * children's entries joined, such as " Button[Region 1] Button[Region 2]".
     */
    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            return " " + name + "[" + ((TextView) view).getText() + "]";
        } else if (view instanceof ListView) {
            return " " + name + "[" + ((ListView) view).getCount() + " items]";
        } else if (!(view instanceof ViewGroup) || view instanceof WebView) {
            return " " + name;
        }
        StringBuilder views = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            views.append(describe(((ViewGroup) view).getChildAt(i)));
        }
        return views.toString();
    }

    @Test
    public void run() throws Exception {
        // Registers one camera, id 0, with Robolectric's camera shadow, so code that asks for
        // cameras finds one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // These are the extras the host gives; 127 sets all seven feature bits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra("com.teltetix.remote.TabActivity.server_address", System.getProperty("projector.address", "127.0.0.1"))
                .putExtra("com.teltetix.remote.TabActivity.server_version", System.getProperty("projector.version", "1.0"))
                .putExtra("com.teltetix.remote.TabActivity.ez_display_port_number", Integer.getInteger("projector.port", 2425))
                .putExtra("com.teltetix.remote.TabActivity.projector_info", new Falcon.ProjectorInfo(127));
        TabActivity activity = Robolectric.buildActivity(TabActivity.class, intent).setup().windowFocusChanged(true).get();
        ActionBar bar = activity.getActionBar();
        for (int i = 0; i < bar.getTabCount(); i++) {
            // Selecting a tab and idling the looper lets its fragment attach, or its Intent start,
            // before the lookup.
            bar.setSelectedNavigationItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Each tab's tag is the tag of its fragment.
            Fragment fragment = activity.getFragmentManager().findFragmentByTag((String) bar.getTabAt(i).getTag());
            // Takes the next recorded Intent whether or not it is used, so one tab's Intent is
            // never read for a later tab.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Tab " + bar.getTabAt(i).getText() + ": " + (fragment != null
                    ? fragment.getClass().getSimpleName() + describe(fragment.getView()) : "opens " + started.getAction()));
        }
        // Seconds from the property, default 10, turned into milliseconds: 10 gives 10000.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("example.seconds", 10);
        AlertDialog shown = null;
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Compared by identity with the last dialog printed, so a dialog is printed once
            // however long it stays on screen.
            if (latest != shown && latest != null && latest.isShowing()) {
                shown = latest;
                System.out.println("Dialog: " + shadowOf(latest).getTitle() + " - " + shadowOf(latest).getMessage());
            }
            // Gives the session threads time to post work between rounds of the looper.
            Thread.sleep(100);
        }
    }
}
