/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.util;

import android.content.res.Resources;

/**
 * Facts about the device's screen.
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
