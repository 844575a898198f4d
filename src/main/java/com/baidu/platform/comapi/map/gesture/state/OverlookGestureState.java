/*
 * Tilts the map while two fingers drag vertically. Each move picks one finger's vertical delta,
 * adjustOverlooking turns it into a fixed tilt step, and the edited state is written back to the
 * controller. On lift, when springback is set, the tilt snaps to 0 if positive or otherwise to the
 * minimum, animated over 200 ms.
 */
package com.baidu.platform.comapi.map.gesture.state;

import android.util.Pair;

import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapState;
import com.baidu.platform.comapi.map.gesture.MapGesture.Line;
import com.baidu.platform.comapi.map.gesture.MapGesture.MultiTouch;
import com.baidu.platform.comapi.map.gesture.MapGesture.Vector;

/**
 * Control the state of the oblique view.
 */
public class OverlookGestureState extends GestureState {

    private boolean firstFrame = true;
    private long lastTime;

    public OverlookGestureState(MapController t) {
        super(t);
    }

    /**
     * Tilt changes only when consecutive moves are at most 50 ms apart and the delta is at least 4
     * px; the first call sets lastTime itself, so its interval is 0 and passes. A positive delta
     * such as 10 lowers overlooking by 4, and a negative one such as -10 raises it by 2.
     */
    private void adjustOverlooking(double diff, MapState mapStatus) {
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
        }
        long lastMoveTime = lastTime;
        lastTime = System.currentTimeMillis();
        long time = lastTime - lastMoveTime;
        if (time > 50) {
            return;
        }
        if (Math.abs(diff) < 4.0) {
            return;
        }
        int tempOverlooking = mapStatus.overlooking;
        if (diff > 0) {
            tempOverlooking -= 4;
        } else {
            tempOverlooking += 2;
        }
        mapStatus.overlooking = tempOverlooking;
    }

    @Override
    public void onUp(MultiTouch event, Pair<Vector, Vector> pair) {
        MapState mapStatus = controller.getMapState();
        if (mapStatus.bOverlookSpringback) {
            mapStatus.overlooking =
                    (mapStatus.overlooking > 0 ? 0 : mapStatus.minOverlooking);
            controller.setMapStateWithAnimation(mapStatus, 200);
        }
    }

    @Override
    public void onMove(MultiTouch event) {
        Line event1 = event.previous;
        Line event2 = event.current;

        MapState tmpStatus = controller.getMapState();
        double diff1 = event2.first.y - event1.first.y;
        double diff2 = event2.second.y - event1.second.y;
        double multi = diff1 * diff2;
        // Fingers moving the same way use the first delta; if one finger is still, the moving one
        // is used; if they move in opposite directions, the larger magnitude wins, so 5 and -8
        // picks -8.
        if (multi > 0) {
            adjustOverlooking(diff1, tmpStatus);
        } else if (multi == 0) {
            if (diff1 != 0) {
                adjustOverlooking(diff1, tmpStatus);
            } else if (diff2 != 0) {
                adjustOverlooking(diff2, tmpStatus);
            }
        } else {
            if (Math.abs(diff1) > Math.abs(diff2)) {
                adjustOverlooking(diff1, tmpStatus);
            } else {
                adjustOverlooking(diff2, tmpStatus);
            }
        }

        controller.setMapState(tmpStatus);
        // The gesture monitor is told about the tilt once per state instance.
        if (firstFrame) {
            firstFrame = false;
            controller.getGestureMonitor().handleOverlook();
        }
    }
}
