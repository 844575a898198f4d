/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.map.gesture;

/**
 * Where the gesture states report a tilt, rotate or zoom gesture, for usage statistics. Nothing
 * collects them in this stand-in.
 */
public class GestureMonitor {

    public void handleOverlook() {
    }

    public void handleRotate() {
    }

    public void handleZoom(float level) {
    }
}
