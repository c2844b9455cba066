/*
 * Builds an error alert from a title and an exception, keeping both as strings in the fragment's
 * arguments so the dialog can be rebuilt from them.
 */
package com.teltetix.ezdisplay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows an error's text under the given title, with an OK that closes it.
 */
public class ExceptionAlertDialogFragment extends DialogFragment {
    public static ExceptionAlertDialogFragment newInstance(String title, Exception error) {
        ExceptionAlertDialogFragment fragment = new ExceptionAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // Only the localized message is kept, not the exception itself, and the error must not be
        // null.
        args.putString("message", error.getLocalizedMessage());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null listener, the OK button just dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
