/*
 * Gives the tab a single centred button that opens the hosting activity's file picker.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.teltetix.ezdisplay.R;

/**
 * Dropbox is reached through the cloud storage picker, where its app shows.
 */
public class DropboxFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button button = new Button(getActivity());
        button.setText(R.string.action_open_cloud_storage);
        // The FrameLayout params centre the button only when its parent is a FrameLayout.
        button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The host must be a TabActivity, or this cast throws ClassCastException.
        button.setOnClickListener(new OpenPickerClickListener((TabActivity) getActivity()));
        return button;
    }
}
