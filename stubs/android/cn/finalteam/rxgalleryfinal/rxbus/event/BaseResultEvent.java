/*
 * Small own stand-in for RxGalleryFinal 1.1.x, RxJava 2 flavour (cn.finalteam.rxgalleryfinal),
 * which the Maven registry does not serve. Written from the app's call sites; not the library's code.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

/**
 * Base of the results the gallery hands to an RxBusResultDisposable.
 */
public class BaseResultEvent {
}
