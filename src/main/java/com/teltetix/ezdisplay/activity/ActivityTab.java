/*
 * Wraps the shared fragment tab listener so that picking a tab first clears the activity's pending
 * back-press flag and cancels any scheduled exit, then lets the base class show the tab's
 * fragment.
 */
package com.teltetix.ezdisplay.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.teltetix.ezdisplay.ui.FragmentTabListener;

public class ActivityTab extends FragmentTabListener {
    final TabActivity activity;

    public ActivityTab(TabActivity activity, Activity host, String tag, Class clazz, Bundle args) {
        super(host, tag, clazz, args);
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        activity.backPressPending = false;
        activity.cancelPendingExit();
        super.onTabSelected(tab, ft);
    }
}
