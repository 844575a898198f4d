/*
 * Small own stand-in for the Baidu Location SDK (com.baidu.location), which the Maven registry
 * does not serve. Written from the app's call sites; not the SDK's code. Locations come from
 * the device's own android.location services.
 */
package com.baidu.location;

/**
 * One location result. The address is null when the device has no location or no address for
 * it.
 */
public class BDLocation {

    /**
     * Only the address is kept here, while the SDK's BDLocation also reports latitude, longitude
     * and result codes.
     */
    String addrStr;

    public String getAddrStr() {
        return addrStr;
    }
}
