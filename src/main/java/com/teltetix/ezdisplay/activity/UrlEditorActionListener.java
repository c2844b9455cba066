/*
 * Handles the address field's Go action or Enter key: it moves focus to the web view, passes the
 * typed text through a helper, loads the result, and hides the keyboard.
 */
package com.teltetix.ezdisplay.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final WebViewerFragment fragment;

    UrlEditorActionListener(WebViewerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // The key event is null for plain IME actions, so the null check guards the Enter test.
        if (EditorInfo.IME_ACTION_GO == actionId ||
                ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            this.fragment.webView.requestFocus();
            // A null result skips loading and leaves the keyboard open, but the event still counts
            // as handled.
            final String query = com.android.a.a_2.a(view.getText().toString());
            if (query != null) {
                this.fragment.webView.loadUrl(query);

                // hide the keyboard
                InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            handled = true;
        }
        return handled;
    }
}
