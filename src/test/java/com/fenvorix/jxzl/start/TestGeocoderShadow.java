/*
 * Robolectric shadow for Geocoder. getFromLocation ignores the coordinates and maxResults and
 * returns the static list next, which a test fills before the code under test looks up an address.
 */
package com.fenvorix.jxzl.start;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The device's reverse geocoder for the tests: answers every location with the addresses in next. */
@Implements(Geocoder.class)
public class TestGeocoderShadow {

    /**
     * Static, so it is shared by every Geocoder and keeps its contents from one test to the next
     * unless a test replaces it.
     */
    public static List<Address> next = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Hands back this same list object, not a copy, and never trims it to maxResults.
        return next;
    }
}
