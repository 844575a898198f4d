/*
 * Keeps the application, style and callback in static fields that init and setToastCallback fill,
 * and these are shared by every caller. show builds a short toast and applies the style's gravity
 * and y offset. It then lets the callback veto the toast before showing it. Calls made on other
 * threads are posted to the main looper and handled there.
 */
package com.elvelio.xbspubliclibrary.utils.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvelio.xbspubliclibrary.style.DefaultStyle;

/**
 * Shows short toasts from any thread, in the style given to init.
 */
public class ToastUtil {

    private static Application application;
    private static DefaultStyle style;
    private static ToastCallback toastCallback = new ToastCallback();

    public static void init(Application app, DefaultStyle defaultStyle) {
        application = app;
        style = defaultStyle;
    }

    public static void setToastCallback(ToastCallback callback) {
        toastCallback = callback;
    }

    public static void show(int stringId) {
        show(application.getString(stringId));
    }

    public static void show(CharSequence text) {
        // Before init, or for null or empty text, nothing is shown.
        if (application == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters show on the main thread, where the checks run again.
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        if (style != null) {
            toast.setGravity(style.getGravity(), 0, style.getYOffset());
        }
        if (!toastCallback.onShow(toast, text)) {
            toast.show();
        }
    }
}
