/*
 * Tab listener that opens the file picker both when its tab is selected and when it is tapped
 * again while already selected; leaving the tab does nothing.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;

class TabSelectionListener implements ActionBar.TabListener {
    final TabActivity activity;

    TabSelectionListener(TabActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        activity.openFilePicker();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        activity.openFilePicker();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
