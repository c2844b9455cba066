/*
 * A helper that activities call to join the process-wide ProjectorRegistry; nothing in this class
 * removes them again, so unregistering is up to the caller.
 */
package com.teltetix.util;

import android.app.Activity;

import com.teltetix.registry.ProjectorRegistry;

public class ActivityUtils {
    /**
     * Registers the activity as one showing a projector when register is true.
     */
    public static void setup(Activity activity, boolean register) {
        if (register) {
            ProjectorRegistry.getInstance().register(activity);
        }
    }
}
