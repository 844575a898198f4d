package com.baidu.platform.comapi.map.gesture.state;

import android.util.Pair;

import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.gesture.MapGesture;
import com.baidu.platform.comapi.map.gesture.MapGesture.Line;
import com.baidu.platform.comapi.map.gesture.MapGesture.MultiTouch;
import com.baidu.platform.comapi.map.gesture.MapGesture.Vector;
import com.baidu.platform.comapi.map.gesture.TouchTracker;

import java.util.LinkedList;

/**
 * Control the gesture of two fingers
 */
public class MultiTouchGestureState implements MultiTouch.Listener {

    private LinkedList<Line> recentPoints = new LinkedList<>();
    private TouchTracker rotationTracker = new TouchTracker();
    private GestureState currentState;
    private MapController mapController;
    private int minDistance;
    private boolean judged = false;


    public MultiTouchGestureState(MapController controller) {
        this.mapController = controller;
        // A third of the tracker's move threshold, so a tilt is recognised after less vertical
        // travel than a plain move.
        minDistance = rotationTracker.moveThreshold / 3;
    }

    private boolean isRotationGesture() {

        // Set before any early return so the judgement runs at most once per touch sequence.
        judged = true;

        //Every recorded line between the fingers must not lie between 45 and 135 degrees from the horizontal axis.
        for (Line line : recentPoints) {
            // Any line steeper than 45 degrees means the fingers are stacked vertically rather
            // than side by side, which rules out a tilt.
            Double value = Vector.angle(MapGesture.HORIZONTAL_AXIS.toVector(), line.toVector());
            if (Math.abs(value) > 45 && Math.abs(value) < 135) {
                return false;
            }
        }

        //The vertical movement of both vectors must exceed minDistance.
        Pair<Vector, Vector> vectors = rotationTracker.getMoveVectors();
        Vector vector1 = vectors.first;
        Vector vector2 = vectors.second;
        // Both fingers must travel vertically; one finger moving alone does not count.
        boolean v1 = Math.abs(vector1.y) > minDistance && Math.abs(vector2.y) > minDistance;

        // recentPoints holds exactly five lines here, so getFirst and getLast never throw.
        Line fisrt = recentPoints.getFirst();
        Line last = recentPoints.getLast();
        //Movement of each finger between the first and the last recorded line.

        Line lastLine0 = new Line(last.first, fisrt.first);

        Line lastLine1 = new Line(last.second, fisrt.second);

        //The angle between each movement and the vertical axis is required to be less than 40 degrees.
        Line axis;
        // If either finger moves up or not at all, the upward axis is used; the downward axis is
        // used only when both move down.
        if (vector1.y <= 0 || vector2.y <= 0) {
            axis = MapGesture.VERTICAL_AXIS_NEGATIVE;
        } else {
            axis = MapGesture.VERTICAL_AXIS_POSITIVE;
        }

        Vector d0 = lastLine0.toVector();
        int angle00 = (int) Vector.angle(d0, axis.toVector());
        Vector d1 = lastLine1.toVector();
        int angle01 = (int) Vector.angle(d1, axis.toVector());
        boolean lines = Math.abs(angle00) < 40 && Math.abs(angle01) < 40;

        //Both checks must pass.
        return v1 && lines;
    }

    private void collectPoint(MultiTouch event) {
        // Only the first five lines are sampled; after that the gesture is judged once and later
        // frames are ignored.
        if (recentPoints.size() < 5) {
            recentPoints.addLast(event.current);
            // Record the history validity data and use it to judge the gesture
            rotationTracker.addMotionEvent(event.motionEvent);
        } else if (!judged && recentPoints.size() == 5 && isRotationGesture()) {
            switchToOverlookState(event);
        }
    }

    private void switchToOverlookState(MultiTouch event) {
        if (mapController.isOverlookGestureEnabled()) {
            // The rotation state is closed first so it can finish its own onUp work before the
            // tilt state takes over.
            currentState.onUp(event, null);
            currentState = new OverlookGestureState(mapController);
            currentState.onDown(event);
        }
    }

    @Override
    public boolean onMultiTouchMove(MultiTouch event) {
        // Intervene in the judgment of the gesture and the switch of states
        collectPoint(event);
        // The first collected frame doubles as the down event for the starting state, because
        // onMultiTouchDown does not call onDown.
        if (recentPoints.size() == 1) {
            currentState.onDown(event);
        }
        currentState.onMove(event);
        return true;
    }

    @Override
    public boolean onMultiTouchUp(MultiTouch event) {
        // Read the movement vectors before finish(), which may clear the tracked history.
        Pair<Vector, Vector> lastFrame = rotationTracker.getMoveVectors();
        rotationTracker.finish();
        currentState.onUp(event, lastFrame);
        return true;
    }

    @Override
    public boolean onMultiTouchDown(MultiTouch event) {
        // initialize
        recentPoints.clear();
        rotationTracker.reset();
        // Every touch sequence starts in rotation/zoom mode and may switch to tilt after five
        // frames.
        currentState = new RotationGestureState(mapController);
        judged = false;
        return true;
    }
}
