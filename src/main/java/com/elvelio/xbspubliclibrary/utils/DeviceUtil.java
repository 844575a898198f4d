package com.elvelio.xbspubliclibrary.utils;

import android.content.Context;
import android.os.Build;

/**
 * Describes the device the app runs on.
 */
public class DeviceUtil {

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
