/*
 * Default hook that never blocks a toast. Subclasses override onShow to adjust the toast or
 * swallow it.
 */
package com.elvelio.xbspubliclibrary.utils.toast;

import android.widget.Toast;

/**
 * Sees each toast before it shows; returning true stops it from showing.
 */
public class ToastCallback {

    public boolean onShow(Toast toast, CharSequence text) {
        return false;
    }
}
