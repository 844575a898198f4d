/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.map;

/**
 * The map's view state: tilt, zoom level, rotation, centre and its screen offset, animation.
 */
public class MapState {

    public int overlooking;
    public int minOverlooking = -45;
    public float level = 12;
    public int rotation;
    public float xOffset;
    public float yOffset;
    public double centerPtX;
    public double centerPtY;
    public int hasAnimation;
    public int animationTime;
    public boolean bOverlookSpringback;

    public MapState() {
    }

    public MapState(MapState other) {
        overlooking = other.overlooking;
        minOverlooking = other.minOverlooking;
        level = other.level;
        rotation = other.rotation;
        xOffset = other.xOffset;
        yOffset = other.yOffset;
        centerPtX = other.centerPtX;
        centerPtY = other.centerPtY;
        hasAnimation = other.hasAnimation;
        animationTime = other.animationTime;
        bOverlookSpringback = other.bOverlookSpringback;
    }
}
