/*
 * Base for one phase of a two-finger map gesture: subclasses receive down, move and up events and
 * act on the shared MapController, while onDown does nothing unless overridden.
 */
package com.baidu.platform.comapi.map.gesture.state;

import android.util.Pair;

import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.gesture.MapGesture.MultiTouch;
import com.baidu.platform.comapi.map.gesture.MapGesture.Vector;

public abstract class GestureState {

    protected MapController controller;

    public GestureState(MapController t) {
        this.controller = t;
    }

    public void onDown(MultiTouch event) {
    }

    public abstract void onUp(MultiTouch event, Pair<Vector, Vector> pair);

    public abstract void onMove(MultiTouch event);
}
