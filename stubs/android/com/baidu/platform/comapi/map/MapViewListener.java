/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.map;

/**
 * Told about map actions (for example 520 while a gesture moves the map).
 */
public interface MapViewListener {

    void onAction(int action, Object data);
}
