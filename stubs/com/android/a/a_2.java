/*
 * Stand-in for outside code that can't be had: the address bar's URL fix-up that
 * UrlEditorActionListener calls. Written here from its caller; not the original.
 */
package com.android.a;

import java.util.regex.Pattern;

public class a_2 {
    private static final Pattern SCHEME = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://\\S+");
    private static final Pattern HOST = Pattern.compile("([\\w-]+\\.)+[\\w-]+(:\\d+)?(/\\S*)?|localhost(:\\d+)?(/\\S*)?");

    /**
     * Returns the trimmed text as a URL, with http:// put before a bare host name; null when the
     * text is empty or no URL.
     */
    public static String a(String text) {
        String url = text.trim();
        if (SCHEME.matcher(url).matches()) {
            return url;
        }
        if (HOST.matcher(url).matches()) {
            return "http://" + url;
        }
        return null;
    }
}
