package com.elvelio.xbspubliclibrary.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent builder of the extras handed to the next screen.
 */
public class ParamsBuilder {

    private final Bundle bundle = new Bundle();

    public ParamsBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public ParamsBuilder put(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public ParamsBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public ParamsBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public ParamsBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public ParamsBuilder putStringList(String key, List<String> value) {
        bundle.putStringArrayList(key, value == null ? null : new ArrayList<>(value));
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
