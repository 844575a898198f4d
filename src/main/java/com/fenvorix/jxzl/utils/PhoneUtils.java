/*
 * Starts a phone call or opens the dialer for a number, chosen by whether the CALL_PHONE
 * permission is held.
 */
package com.fenvorix.jxzl.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

public class PhoneUtils {

    /**
     * Calls the number directly when CALL_PHONE is granted, otherwise opens the dialer with it.
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_CALL dials at once and needs the permission, or startActivity throws a
        // SecurityException. ACTION_DIAL only fills in the dialer, so no permission is asked for
        // here.
        String action = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        Intent intent = new Intent(action, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
