/*
 * Small own stand-in for RxGalleryFinal 1.1.x, RxJava 2 flavour (cn.finalteam.rxgalleryfinal),
 * which the Maven registry does not serve. Written from the app's call sites; not the library's code.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

/**
 * The image loader the caller names for the gallery's thumbnails. This stand-in shows thumbnails
 * with Glide whichever is named.
 */
public enum ImageLoaderType {
    GLIDE,
    UNIVERSAL
}
