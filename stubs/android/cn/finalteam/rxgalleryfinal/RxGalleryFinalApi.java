/*
 * Small own stand-in for RxGalleryFinal 1.1.x, RxJava 2 flavour (cn.finalteam.rxgalleryfinal),
 * which the Maven registry does not serve. Written from the app's call sites; not the library's code.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

/**
 * Shortcuts over RxGalleryFinal.
 */
public class RxGalleryFinalApi {

    private RxGalleryFinalApi() {
    }

    /** Opens the gallery for one image, without crop; the pick goes to the given subscriber. */
    public static void openRadioSelectImage(Activity activity, RxBusResultDisposable<ImageRadioResultEvent> disposable) {
        RxGalleryFinal.with(activity)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(disposable)
                .openGallery();
    }

    /** Same, the app's bookkeeping fragments pass true; flag true crops the picked image first. */
    public static void openRadioSelectImage(Activity activity, RxBusResultDisposable<ImageRadioResultEvent> disposable, boolean flag) {
        RxGalleryFinal gallery = RxGalleryFinal.with(activity).image().radio();
        if (flag) {
            gallery.crop();
        }
        gallery.imageLoader(ImageLoaderType.GLIDE)
                .subscribe(disposable)
                .openGallery();
    }
}
