/*
 * Builds a non-cancelable alert from a title resource, a message and an icon kept in the
 * arguments, plus an optional listener that callers set after newInstance.
 */
package com.teltetix.ezdisplay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * An alert that Back cannot close. Its OK button calls the listener, or leaves the activity when
 * none is set.
 */
public class NonCancelableDialogFragment extends DialogFragment {
    /**
     * Not kept in the arguments, so a fragment re-created by the system has no listener and its OK
     * falls back to NavigateUpListener.
     */
    private DialogInterface.OnClickListener listener;

    public static NonCancelableDialogFragment newInstance(int titleId, String message, int iconId) {
        NonCancelableDialogFragment fragment = new NonCancelableDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putString("message", message);
        args.putInt("icon", iconId);
        fragment.setArguments(args);
        // Back and touches outside the dialog cannot dismiss it, so OK is the way out.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setIcon(getArguments().getInt("icon"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok,
                        listener != null ? listener : new NavigateUpListener(getActivity()));
        // A title id of 0, which is also the default for a missing key, means the alert shows no
        // title.
        if (getArguments().getInt("title") != 0) {
            builder.setTitle(getArguments().getInt("title"));
        }
        return builder.create();
    }

}
