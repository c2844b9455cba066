/*
 * Opens one multi-region projector session per fragment instance in onCreate and releases it in
 * onDestroy, so the session outlives view re-creation. Each of the four buttons gives its region
 * number to a RegionClickListener, which sets that region on the shared session.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teltetix.ezdisplay.R;
import com.teltetix.session.MultiRegionsSession;
import com.teltetix.session.ProjectorSessionFactory;

/**
 * Four buttons, the regions of the projector's split screen: the frames this device sends go to
 * the one chosen.
 */
public class MultiRegionsDisplayFragment extends Fragment {
    MultiRegionsSession session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The cast assumes the factory returns a MultiRegionsSession for the given server version.
        session = (MultiRegionsSession) ProjectorSessionFactory.create(
                args.getString("com.teltetix.remote.MultiRegionsDisplayFragment.server_version"),
                args.getString("com.teltetix.remote.MultiRegionsDisplayFragment.server_address"),
                args.getInt("com.teltetix.remote.MultiRegionsDisplayFragment.server_port_number"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout regions = new LinearLayout(getActivity());
        regions.setOrientation(LinearLayout.VERTICAL);
        // Regions are numbered 1 to 4, the same numbers passed to setRegion and formatted into
        // each label.
        for (int region = 1; region <= 4; region++) {
            Button button = new Button(getActivity());
            button.setText(getString(R.string.label_region, region));
            button.setOnClickListener(new RegionClickListener(this, region));
            regions.addView(button);
        }
        return regions;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Done in onDestroy rather than onDestroyView, matching the onCreate that opened the
        // session.
        ProjectorSessionFactory.release(session);
    }
}
