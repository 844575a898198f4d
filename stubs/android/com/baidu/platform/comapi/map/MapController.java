/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.map.gesture.GestureMonitor;

/**
 * Holds the map state and the settings the gesture states read (every gesture is enabled, the
 * mode is DEFAULT). Without a map engine, updateMap() and sendGestureMessage() have nothing to
 * drive.
 */
public class MapController {

    /** Strict mode asks for larger movements before a gesture rotates or moves the map. */
    public static boolean strictGestureMode = false;

    public enum MapControlMode {
        DEFAULT,
        STREET
    }

    private MapState mapState = new MapState();
    private final GestureMonitor gestureMonitor = new GestureMonitor();
    private MapViewInterface mapView;
    private MapViewListener mapViewListener;
    private final MapControlMode mapControlMode = MapControlMode.DEFAULT;
    private int screenWidth;
    private int screenHeight;
    private final boolean overlookGestureEnabled = true;
    private final boolean rotateGestureEnabled = true;
    private final boolean zoomGestureEnabled = true;
    private final boolean moveGestureEnabled = true;
    private final boolean gestureNotifyEnabled = true;

    /** A copy of the current state; change it and hand it back with setMapState. */
    public MapState getMapState() {
        return new MapState(mapState);
    }

    public void setMapState(MapState state) {
        mapState = new MapState(state);
    }

    public void setMapStateWithAnimation(MapState state, int durationMs) {
        mapState = new MapState(state);
        mapState.hasAnimation = 1;
        mapState.animationTime = durationMs;
    }

    public float getZoomLevel() {
        return mapState.level;
    }

    public GestureMonitor getGestureMonitor() {
        return gestureMonitor;
    }

    public MapViewInterface getMapView() {
        return mapView;
    }

    public MapViewListener getMapViewListener() {
        return mapViewListener;
    }

    public MapControlMode getMapControlMode() {
        return mapControlMode;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isOverlookGestureEnabled() {
        return overlookGestureEnabled;
    }

    public boolean isRotateGestureEnabled() {
        return rotateGestureEnabled;
    }

    public boolean isZoomGestureEnabled() {
        return zoomGestureEnabled;
    }

    public boolean isMoveGestureEnabled() {
        return moveGestureEnabled;
    }

    public boolean isGestureNotifyEnabled() {
        return gestureNotifyEnabled;
    }

    /**
     * Hands a gesture message to the map engine; there is none here, so it is not handled.
     */
    public boolean sendGestureMessage(int what, int arg1, int arg2, int arg3, int arg4, double x, double y, double z, double w) {
        return false;
    }

    /** Asks the map engine to redraw; there is none here. */
    public void updateMap() {
    }
}
