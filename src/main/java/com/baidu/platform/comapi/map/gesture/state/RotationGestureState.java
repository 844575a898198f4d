/*
 * Handles pinch zoom and two-finger rotation and keeps an anchored geographic point under the
 * fingers. Each onMove builds one transform from the gesture start and one from the previous
 * frame, sets zoom from the start level, may recenter on the anchor, decides whether rotation has
 * begun, then applies the state and queues the frame transform. onDown must run first to set the
 * anchor, start level and start rotation; onUp reports the lift and, if the last move was recent,
 * uses the queued samples and finger vectors for a final zoom and rotation.
 */
package com.baidu.platform.comapi.map.gesture.state;

import android.util.Pair;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapState;
import com.baidu.platform.comapi.map.MapViewInterface;
import com.baidu.platform.comapi.map.event.AnchorResetEvent;
import com.baidu.platform.comapi.map.event.GestureMoveEvent;
import com.baidu.platform.comapi.map.gesture.MapGesture.Line;
import com.baidu.platform.comapi.map.gesture.MapGesture.MultiTouch;
import com.baidu.platform.comapi.map.gesture.MapGesture.Point;
import com.baidu.platform.comapi.map.gesture.MapGesture.Transform;
import com.baidu.platform.comapi.map.gesture.MapGesture.Vector;
import com.baidu.platform.comapi.util.DeviceInfo;
import com.baidu.platform.comapi.util.EventCenter;

import java.util.LinkedList;
import java.util.Queue;

public class RotationGestureState extends GestureState {

    private boolean zoomIn = false;
    /**
     * Set once detectRotateStart passes its threshold; until then the map rotation is left alone
     * and computeRotateOffset returns 0.
     */
    private boolean rotateStarted = false;
    /**
     * Scale of the previous frame's transform; 0 means no frame yet, which disables the
     * sign-change check in detectRotateStart and updateZoomAndRotate.
     */
    private double lastRatio = 0;

    private Queue<Transform> samples = new LinkedList<>();
    private Transform firstSample;
    private Transform lastSample;
    /**
     * Geographic point under the initial finger midpoint; it stays null if onDown found no map
     * view, which disables recentering.
     */
    private GeoPoint anchorPoint;
    private float startLevel;
    private int startRotation;
    /**
     * Set in strict mode when rotation starts, so the next updateCenterPoint call re-projects the
     * anchor instead of moving the map.
     */
    private boolean needsRefresh = false;
    private MultiTouch currentEvent;
    /**
     * Time of the last onMove; onUp skips the final zoom when this is more than 100 ms old or
     * still 0.
     */
    private long lastFrameTime = 0;

    public RotationGestureState(MapController controller) {
        super(controller);
    }

    /**
     * Takes the second-newest queued sample's rotation times 8, clamped to ±179; e.g. 5.5 gives 44
     * and 30 gives 240, clamped to 179. Returns 0 before rotation starts or with fewer than two
     * samples.
     */
    private int computeRotateOffset() {
        int rotateOffset = 0;
        if (rotateStarted) {
            LinkedList<Transform> timeQueue = new LinkedList<>();
            timeQueue.addAll(samples);
            if (timeQueue.size() < 2) {
                return rotateOffset;
            }
            rotateOffset =
                    (int) (timeQueue.get(timeQueue.size() - 2).rotation * 8);
            if (rotateOffset >= 180) {
                rotateOffset = 179;
            } else if (rotateOffset <= -180) {
                rotateOffset = -179;
            }
        }
        return rotateOffset;
    }

    private void applyZoomLevel(MapState mapStatus) {
        // Zoom follows the base-2 log of the total scale since the start, with a floor of 4; e.g.
        // start level 12 with scale 2 gives 13, and scale 0.5 gives 11.
        float level = startLevel + (float) (Math.log(firstSample.scale) / Math.log(2));
        mapStatus.level = level;
        mapStatus.level = level < 4 ? 4 : level;
    }

    /**
     * Nonzero offsets are added and animated over 600 ms; Java's remainder keeps the sign, so
     * rotation 10 with offset -20 becomes -10.
     */
    private void applyRotation(MapState status, int offset) {
        if (offset != 0) {
            status.rotation = (status.rotation + offset) % 360;
            controller.setMapStateWithAnimation(status, 600);
        }
    }

    private void updateCenterPoint(MapState mapStatus) {
        if (anchorPoint == null) {
            return;
        }
        // Acts only when the last frame's transform has a nonzero translation; in strict mode the
        // finger midpoint must also have travelled at least 100 px from its start.
        if (Math.abs(lastSample.translation.x) > 0 || Math.abs(lastSample.translation.y) > 0) {
            Point p0 = currentEvent.start.midpoint();
            Point p1 = currentEvent.current.midpoint();
            double d = Math.sqrt((p1.x - p0.x) * (p1.x - p0.x) + (p1.y - p0.y) * (p1.y - p0.y));

            if (MapController.strictGestureMode && d < 100) {
                return;
            }

            // Normally the center becomes the anchor, offset by the midpoint's distance from the
            // screen center with y flipped; e.g. midpoint (600, 900) on a 1080x1920 screen gives
            // offsets 60 and 60. Strict mode or a pending refresh re-projects the anchor from the
            // current midpoint instead.
            if (!MapController.strictGestureMode && !needsRefresh) {
                // Keep the anchor point under the gesture focus
                mapStatus.centerPtX = anchorPoint.getLongitude();
                mapStatus.centerPtY = anchorPoint.getLatitude();
                Point pt = currentEvent.current.midpoint();
                mapStatus.xOffset = (float) (pt.x - controller.getScreenWidth() / 2);
                mapStatus.yOffset =
                        (float) (pt.y - controller.getScreenHeight() / 2) * -1.0f;
            } else {
                needsRefresh = false;
                EventCenter.getInstance().post(new AnchorResetEvent());
                MapViewInterface view = controller.getMapView();
                if (view == null) {
                    return;
                }
                Point pt = currentEvent.current.midpoint();
                anchorPoint = view.getProjection().fromPixels((int) pt.x, (int) pt.y);
            }
        }
    }

    /**
     * Builds a transform from each finger's step line and the previous finger line, then either
     * keeps the map rotation following the gesture or decides whether rotation should start; a
     * sign change between consecutive scales ends the frame early without updating lastRatio.
     */
    private void detectRotateStart(MapState status) {
        Transform l0 =
                new Transform(new Line(currentEvent.previous.first, currentEvent.current.first),
                        this.currentEvent.previous);
        double oldDir = l0.rotation;
        double d0 = Math.abs(oldDir);
        Transform l1 =
                new Transform(new Line(currentEvent.previous.second, currentEvent.current.second),
                        this.currentEvent.previous);
        double oldDir2 = l1.rotation;
        double d1 = Math.abs(oldDir2);

        boolean zoomOut = lastRatio != 0 && lastRatio * lastSample.scale < 0;
        if (zoomOut) {
            return;
        }

        // If it has been allowed to rotate,
        // keep the map rotation in the same direction as the gesture.
        if (rotateStarted) {
            status.rotation = (int) ((startRotation + firstSample.rotation) % 360);
        } else {
            // Judging the gestures of rotation and expansion,
            // if the input value is greater than 1, it is judged to be a zoom gesture;
            // if it is less than 1, it is judged to be a narrowing gesture.
            boolean l0IsRotatingGesture =
                    (lastSample.scale < 1 && d0 > 60) || (lastSample.scale > 1 && Math.abs(d0 - 180) > 60);
            boolean l1IsRotatingGesture =
                    (lastSample.scale > 1 && d1 > 60) || (lastSample.scale < 1 && Math.abs(d1 - 180) > 60);
            // Rotation starts when either finger's direction test passes and the total rotation
            // exceeds 30 in strict mode or 10 otherwise; finger 1 needs a magnitude over 60 while
            // the scale shrinks, or more than 60 away from 180 while it grows, and finger 2 uses
            // the reverse pairing.
            if ((l0IsRotatingGesture || l1IsRotatingGesture) && (Math
                    .abs(firstSample.rotation)) > (MapController.strictGestureMode ? 30 : 10)) {
                rotateStarted = true;
                controller.getGestureMonitor().handleRotate();
                // Subtracting the rotation so far makes startRotation plus firstSample.rotation
                // equal the current map rotation; e.g. start 0 and rotation 12 give -12, so a
                // later rotation of 15 sets 3.
                startRotation -= firstSample.rotation;

                if (MapController.strictGestureMode) {
                    needsRefresh = true;
                    EventCenter.getInstance().post(new AnchorResetEvent());
                }
            }
        }
        lastRatio = lastSample.scale;
    }

    @Override
    public void onDown(MultiTouch event) {
        // MultiTouchGestureState calls this on the first collected move; without a map view
        // nothing is set, so the anchor stays null and recentering is skipped.
        MapViewInterface view = controller.getMapView();
        if (view == null) {
            return;
        }
        MapState mapStatus = controller.getMapState();
        Point centerPoint = event.start.midpoint();
        anchorPoint =
                view.getProjection().fromPixels((int) centerPoint.x,
                        (int) centerPoint.y);
        // Remember the starting zoom level and rotation angle
        startLevel = controller.getZoomLevel();
        startRotation = mapStatus.rotation;
        lastRatio = 0;
        rotateStarted = false;
        samples.clear();
    }

    @Override
    public void onUp(MultiTouch event, Pair<Vector, Vector> pair) {
        MapViewInterface view = controller.getMapView();
        if (view == null) {
            return;
        }
        // Lift coordinates are clamped at 0 and packed with y in the high 16 bits; e.g. x 300 and
        // y 500 give 32768300.
        int x = (int) event.motionEvent.getX();
        int y = (int) event.motionEvent.getY();
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        GeoPoint centerPtIndoor =
                view.getProjection().fromPixels(controller.getScreenWidth() / 2,
                        controller.getScreenHeight() / 2);
        double centerPtX = 0;
        double centerPtY = 0;
        if (centerPtIndoor != null) {
            centerPtX = centerPtIndoor.getLongitude();
            centerPtY = centerPtIndoor.getLatitude();
        }
        int screenPt = (y << 16) | x;
        controller.sendGestureMessage(5, 1, screenPt, 0, 0,
                centerPtX, centerPtY, 0, 0);

        controller.getGestureMonitor().handleZoom(controller.getZoomLevel());
        long timeInterval = System.currentTimeMillis() - lastFrameTime;
        // No fling when the last move frame is older than 100 ms
        if (timeInterval > 100) {
            return;
        }

        // A null pair, as passed when MultiTouchGestureState switches to the tilt state, makes
        // updateZoomAndRotate return at once.
        if (controller.isZoomGestureEnabled()) {
            updateZoomAndRotate(controller.getMapState(), event, pair);
        }
    }

    @Override
    public void onMove(MultiTouch event) {
        this.currentEvent = event;
        // Both transforms must be set before the helpers below, which all read them.
        firstSample = new Transform(event.start, event.current);
        lastSample = new Transform(event.previous, event.current);
        MapState mapStatus = controller.getMapState();
        // Zoom only when zoom gestures are enabled
        if (controller.isZoomGestureEnabled()) {
            applyZoomLevel(mapStatus);
        }

        // Rotate only when rotation is enabled outside street view
        if (controller.isRotateGestureEnabled() && controller
                .getMapControlMode() != MapController.MapControlMode.STREET) {
            // Recentering needs an untilted map and move gestures enabled; it runs before
            // detectRotateStart, so a strict-mode refresh flagged there is handled on the next
            // frame.
            if (mapStatus.overlooking == 0 && controller
                    .isMoveGestureEnabled()) {
                updateCenterPoint(mapStatus);
            }
            detectRotateStart(mapStatus);
        }

        controller.setMapState(mapStatus);
        if (controller.isGestureNotifyEnabled() && controller.getMapViewListener() != null) {
            controller.getMapViewListener().onAction(520, null);
        }
        controller.updateMap();

        // Keep the last 10 samples for the analysis when the fingers are lifted.
        if (samples.size() >= 10) {
            samples.poll();
        }
        samples.offer(lastSample);
        EventCenter.getInstance().post(new GestureMoveEvent());
        lastFrameTime = System.currentTimeMillis();
    }


    /**
     * 更新地图的缩放和旋转
     *
     * @param mapStatus The updated map state
     * @param event     gesture event
     * @param pair      finger movement vectors
     */
    public void updateZoomAndRotate(MapState mapStatus, MultiTouch event, Pair<Vector, Vector> pair) {
        if (pair == null) {
            return;
        }
        // Each early exit below applies this offset through applyRotation; a distance under the
        // threshold applies nothing.
        int rotateOffset = computeRotateOffset();

        // First check if the image shift direction is consistent,
        // if it is the same way, then according to the angle of the image offset to rotate
        if (pair.first.x * pair.second.x > 0 && pair.first.y * pair.second.y > 0) {
            applyRotation(mapStatus, rotateOffset);
            return;
        }

        // Nearly equal movement on one axis only rotates
        if (Math.abs(pair.first.x - pair.second.x) < 1 || Math
                .abs(pair.first.y - pair.second.y) < 1) {
            applyRotation(mapStatus, rotateOffset);
            return;
        }

        Transform l0 =
                new Transform(new Line(event.previous.first, event.current.first), event.previous);
        double d0 = Math.abs(l0.rotation);
        Transform l1 =
                new Transform(new Line(event.previous.second, event.current.second), event.previous);
        double d1 = Math.abs(l1.rotation);

        boolean zoomOut = lastRatio != 0 && lastRatio * lastSample.scale < 0;
        if (zoomOut) {
            applyRotation(mapStatus, rotateOffset);
            return;
        }

        // Twice the combined length of both finger vectors; e.g. (30,40) and (-30,-40) give
        // 2*sqrt(5000), about 141.
        float distance = 2 * (float) Math.sqrt(pair.first.x * pair.first.x + pair.second.x * pair.second.x +
                pair.first.y * pair.first.y + pair.second.y * pair.second.y);

        // The threshold is 100 px at 320 dpi and 150 at 480 dpi.
        if (distance > (DeviceInfo.getInstance().getDensityDpi() * 100 / 320)) {
            mapStatus.hasAnimation = 1;
            mapStatus.animationTime = 600;

            int count = 0;

            Transform cur = null;
            Transform zoomInSample = null;
            Transform zoomOutSample = null;
            // Every sample is visited once and removed from the queue by poll().
            while (!samples.isEmpty()) {
                Transform temp = samples.poll();
                if (temp == null) {
                    continue;
                }
                // If the newest sample is within 0.01 of scale 1, only rotation is applied; the
                // queue is already empty by then.
                if (samples.isEmpty()) {
                    double diff = Math.abs(temp.scale - 1.0);
                    if (diff < 0.01) {
                        applyRotation(mapStatus, rotateOffset);
                        return;
                    }
                }

                if (temp.scale > 1) {
                    zoomInSample = temp;
                    count++;
                } else {
                    zoomOutSample = temp;
                    count--;
                }
            }

            if (count < 0) {
                cur = zoomOutSample;
            } else {
                cur = zoomInSample;
            }

            if (cur != null && Math.abs(cur.scale - 1.0) < 0.01) {
                applyRotation(mapStatus, rotateOffset);
                return;
            }


            boolean l0IsDistanceGesture =
                    (cur.scale < 1 && d0 > 60) || (cur.scale > 1 && Math.abs(d0 - 180) > 60);
            boolean l1IsDistanceGesture =
                    (cur.scale > 1 && d1 > 60) || (cur.scale < 1 && Math.abs(d1 - 180) > 60);
            // A rotation-like final step, with total rotation over 30 in strict mode or 15
            // otherwise, rotates without zooming.
            if ((l0IsDistanceGesture || l1IsDistanceGesture) && (Math
                    .abs(firstSample.rotation)) > (MapController.strictGestureMode ? 30 : 15)) {
                applyRotation(mapStatus, rotateOffset);
                return;
            }

            zoomIn = cur.scale > 1;

            // At 320 dpi verticalR is 2500, so a distance of 141 px zooms by about 0.06 levels,
            // and 5000 px or more by the cap of 2.
            int verticalR =
                    800000 / DeviceInfo.getInstance().getDensityDpi();
            float dis = distance / verticalR;

            // Zoom by at most 2 levels in the dominant direction of the samples
            float level = zoomIn ? (mapStatus.level + (dis > 2 ? 2 : dis)) :(mapStatus.level - (dis > 2 ? 2 : dis));
            mapStatus.level = level < 4 ? 4 : level;

            // The rotation is written directly with the animation fields set above, not through
            // applyRotation.
            if (rotateOffset != 0) {
                mapStatus.rotation = (mapStatus.rotation + rotateOffset) % 360;
            }
            controller.setMapState(mapStatus);
        }
    }
}
