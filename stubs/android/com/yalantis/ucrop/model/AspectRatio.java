/*
 * Small own stand-in for uCrop's AspectRatio (com.yalantis.ucrop.model), used only to pass crop
 * ratios to RxGalleryFinal. The served uCrop artifact drags in the old support library, so this
 * one class is written here from the app's call site; not the library's code.
 */
package com.yalantis.ucrop.model;

/**
 * A named crop ratio x:y, for example "3:3" with 30 and 30.
 */
public class AspectRatio {

    private final float aspectRatioX;
    private final float aspectRatioY;

    /**
     * The title is dropped here; uCrop keeps it for getAspectRatioTitle().
     */
    public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }
}
