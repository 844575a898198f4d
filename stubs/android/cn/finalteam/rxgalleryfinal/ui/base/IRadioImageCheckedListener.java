/*
 * Small own stand-in for RxGalleryFinal 1.1.x, RxJava 2 flavour (cn.finalteam.rxgalleryfinal),
 * which the Maven registry does not serve. Written from the app's call sites; not the library's code.
 */
package cn.finalteam.rxgalleryfinal.ui.base;

/**
 * Told about the cropped image of a single pick with crop on.
 */
public interface IRadioImageCheckedListener {

    /** Called with the cropped image file (a java.io.File). */
    void cropAfter(Object t);

    /** true: the gallery closes after the crop. */
    boolean isActivityFinish();
}
