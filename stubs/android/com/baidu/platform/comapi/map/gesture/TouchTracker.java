/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.map.gesture;

import android.content.res.Resources;
import android.util.Pair;
import android.view.MotionEvent;

import com.baidu.platform.comapi.map.gesture.MapGesture.Vector;

/**
 * Follows the first two fingers of a touch sequence: getMoveVectors() gives how far each has
 * moved since the first tracked event (zero vectors when nothing is tracked).
 */
public class TouchTracker {

    /** Movement in pixels (8 dp) below which a finger counts as still. */
    public int moveThreshold = (int) (8 * Resources.getSystem().getDisplayMetrics().density);

    private float[] firstPositions;
    private float[] lastPositions;

    public void addMotionEvent(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return;
        }
        float[] positions = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        if (firstPositions == null) {
            firstPositions = positions;
        }
        lastPositions = positions;
    }

    public Pair<Vector, Vector> getMoveVectors() {
        if (firstPositions == null) {
            return new Pair<>(new Vector(0, 0), new Vector(0, 0));
        }
        return new Pair<>(new Vector(lastPositions[0] - firstPositions[0], lastPositions[1] - firstPositions[1]),
                new Vector(lastPositions[2] - firstPositions[2], lastPositions[3] - firstPositions[3]));
    }

    /** Ends the touch sequence; the tracked positions are dropped. */
    public void finish() {
        reset();
    }

    public void reset() {
        firstPositions = null;
        lastPositions = null;
    }
}
