/*
 * Small own stand-in for ImageLoaderInterface of Youth Banner 1.4.x (com.youth.banner), which the
 * Maven registry does not serve in this version.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and shows an image in it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
