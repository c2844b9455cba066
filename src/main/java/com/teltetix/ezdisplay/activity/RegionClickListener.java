/*
 * Button handler for one numbered region of a MultiRegionsDisplayFragment.
 */
package com.teltetix.ezdisplay.activity;

import android.view.View;

class RegionClickListener implements View.OnClickListener {
    final MultiRegionsDisplayFragment fragment;
    final int region;

    RegionClickListener(MultiRegionsDisplayFragment fragment, int region) {
        this.fragment = fragment;
        this.region = region;
    }

    /**
     * The frames this device sends next go to the region chosen.
     */
    @Override
    public void onClick(View v) {
        // The session is read from the fragment at each click, so the fragment's onCreate must
        // have run first.
        fragment.session.setRegion(region);
    }
}
