/*
 * Small own stand-in for the Baidu Location SDK (com.baidu.location), which the Maven registry
 * does not serve. Written from the app's call sites; not the SDK's code. Locations come from
 * the device's own android.location services.
 */
package com.baidu.location;

/**
 * Settings of a LocationClient.
 */
public class LocationClientOption {

    String coorType = "gcj02";
    boolean openGps;
    int scanSpan;
    boolean ignoreKillProcess = true;
    boolean isNeedAddress;

    /** Coordinate system of the result ("bd09ll", "gcj02", "wgs84"); only addresses are reported here. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Whether the GPS provider is asked as well. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Below 1000 ms: one result per start(); otherwise a result every scanSpan ms until stop(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Kept for the SDK's service process, which this stand-in does not have. */
    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    /** Whether the result carries an address (reverse-geocoded on the device). */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
