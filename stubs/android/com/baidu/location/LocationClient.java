/*
 * Small own stand-in for the Baidu Location SDK (com.baidu.location), which the Maven registry
 * does not serve. Written from the app's call sites; not the SDK's code. Locations come from
 * the device's own android.location services.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * start() answers on the main looper through the registered listeners with the device's last
 * known location (the newest of the gps, network and fused providers), reverse-geocoded by
 * android.location.Geocoder into an address: admin area, locality, sub-locality and thoroughfare,
 * or else the first address line. Without a location or address the result's address is null.
 */
public class LocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locateTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    /**
     * Only the providers' cached last-known fixes are read, and no new fix is ever requested. The
     * SDK instead runs its own positioning, so here a device with no cached fix always gets a null
     * address.
     */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return result;
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                continue;
            }
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                location = null;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null && option.isNeedAddress) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.addrStr = format(addresses.get(0));
                }
            } catch (IOException | IllegalArgumentException e) {
                result.addrStr = null;
            }
        }
        return result;
    }

    private static String format(Address address) {
        StringBuilder text = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(), address.getThoroughfare()};
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && text.indexOf(part) < 0) {
                text.append(part);
            }
        }
        if (text.length() == 0 && address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        return text.length() == 0 ? null : text.toString();
    }
}
