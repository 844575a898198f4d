/*
 * Small own stand-in for the Baidu Location SDK (com.baidu.location), which the Maven registry
 * does not serve. Written from the app's call sites; not the SDK's code. Locations come from
 * the device's own android.location services.
 */
package com.baidu.location;

/**
 * Receives the locations a LocationClient finds, on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
