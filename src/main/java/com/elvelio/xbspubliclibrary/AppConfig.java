package com.elvelio.xbspubliclibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.elvelio.xbspubliclibrary.utils.DeviceUtil;

/**
 * App-wide settings: the backend address (read from the serverUrl string resource by
 * initServerUrl) and the protocol pages built on it.
 */
public class AppConfig {

    /** Base address of every API call, ending in "/". */
    public static String serverUrl = "";
    public static String BASE_URL = "";
    public static String SERVER_URL = "";

    /** Cancel-account notice, privacy policy, user agreement and invitation rules. */
    public static String protocolUrlOne = "";
    public static String protocolUrlTwo = "";
    public static String protocolUrlThree = "";
    public static String protocolUrlFour = "";

    /** The app's id at WeChat, as the pay screens register it. */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Needs setAppContext first. The three names of the base address hold the same value.
     */
    public static void initServerUrl() {
        serverUrl = appContext.getString(R.string.serverUrl);
        BASE_URL = serverUrl;
        SERVER_URL = serverUrl;
        protocolUrlOne = serverUrl + "app/article/u/protocolInfo?type=1";
        protocolUrlTwo = serverUrl + "app/article/u/protocolInfo?type=2";
        protocolUrlThree = serverUrl + "app/article/u/protocolInfo?type=3";
        protocolUrlFour = serverUrl + "app/article/u/protocolInfo?type=4";
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceInfo() {
        return DeviceUtil.getDeviceInfo(appContext);
    }
}
