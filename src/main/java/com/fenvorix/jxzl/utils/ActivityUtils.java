/*
 * Holds a static list of weak references to the activities handed to addActivity, so a registered
 * activity can still be garbage collected.
 */
package com.fenvorix.jxzl.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps weak references to the activities that registered themselves, so the list never holds a
 * finished screen in memory.
 */
public class ActivityUtils {
    /**
     * Entries whose activity has been collected stay in the list until the next addActivity prunes
     * them.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Registers an activity; references whose activity has been collected are dropped on the way.
     */
    public static void addActivity(Activity activity) {
        // Pruning goes through the Iterator because removing from the list inside a for-each loop
        // throws ConcurrentModificationException.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == null) {
                iterator.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
