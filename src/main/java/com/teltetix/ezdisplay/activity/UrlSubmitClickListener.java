/*
 * Dialog button handler that reads the text in the given input field at click time and asks the
 * word viewer fragment to open it as a URL.
 */
package com.teltetix.ezdisplay.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class UrlSubmitClickListener implements DialogInterface.OnClickListener {
    final WordViewerFragment fragment;
    final EditText urlInput;

    UrlSubmitClickListener(WordViewerFragment fragment, EditText urlInput) {
        this.fragment = fragment;
        this.urlInput = urlInput;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.openUrl(this.urlInput.getText().toString());
    }
}
