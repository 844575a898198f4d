/*
 * Tells whether external storage is currently mounted with read and write access.
 */
package com.fenvorix.jxzl.utils;

import android.os.Environment;

public class SdCardUtils {

    /**
     * Whether external storage is mounted and usable.
     */
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
