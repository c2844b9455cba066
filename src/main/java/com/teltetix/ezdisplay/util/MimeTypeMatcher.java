/*
 * Matches a MIME type against a list of exact types and top-level wildcards.
 */
package com.teltetix.ezdisplay.util;

public class MimeTypeMatcher {
    /**
     * Returns the first pattern equal to the type, or of the form top/* with the type's top part;
     * null when none matches.
     */
    public static String match(String type, String[] patterns) {
        String top = type.substring(0, type.indexOf('/') + 1);
        for (String pattern : patterns) {
            if (pattern.equals(type) || pattern.equals(top + "*")) {
                return pattern;
            }
        }
        return null;
    }
}
