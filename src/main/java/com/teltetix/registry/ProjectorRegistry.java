/*
 * Keeps a process-wide list of activities through one instance that is built eagerly. register and
 * unregister lock that instance, so they can be called from any thread.
 */
package com.teltetix.registry;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are showing a projector.
 */
public class ProjectorRegistry {
    private static final ProjectorRegistry instance = new ProjectorRegistry();
    /**
     * Registering an activity twice lists it twice, and each unregister removes only the first
     * matching entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ProjectorRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Activity activity) {
        activities.add(activity);
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }
}
