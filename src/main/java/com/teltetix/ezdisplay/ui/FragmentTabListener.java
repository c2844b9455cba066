/*
 * Keeps one fragment per tab in the activity's fragment manager under the tab's tag. Selecting a
 * tab attaches its fragment, creating it first if needed, and unselecting detaches it, so the
 * fragment's state survives tab switches. Subclasses override onFragmentSelected to act on the
 * fragment each time its tab is selected.
 */
package com.teltetix.ezdisplay.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Shows a tab's fragment under the tab's tag in the content area while the tab is selected.
 */
public class FragmentTabListener implements ActionBar.TabListener {
    private final Activity host;
    private final String tag;
    private final Class clazz;
    private final Bundle args;

    public FragmentTabListener(Activity host, String tag, Class clazz, Bundle args) {
        this.host = host;
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }

    /**
     * Attaches the fragment kept under the tag, or adds a new one made with the tab's arguments.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        Fragment fragment = host.getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // The tab's arguments are used only here, when the fragment is first created.
            fragment = Fragment.instantiate(host, clazz.getName(), args);
            ft.add(android.R.id.content, fragment, tag);
        } else {
            ft.attach(fragment);
        }
        onFragmentSelected(fragment);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        Fragment fragment = host.getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            ft.detach(fragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Runs for new and reattached fragments alike; it does nothing here.
     */
    protected void onFragmentSelected(Fragment fragment) {
    }
}
