/*
 * Takes all its behaviour from WordViewerFragment and adds only the MIME types it accepts.
 */
package com.teltetix.ezdisplay.activity;

/**
 * The document viewer of the doc tab and of picked files, for the text types a web view shows.
 */
public class DocViewerFragment extends WordViewerFragment {
    public static final String[] SUPPORTED_MIME_TYPES = {"text/plain", "text/html"};
}
