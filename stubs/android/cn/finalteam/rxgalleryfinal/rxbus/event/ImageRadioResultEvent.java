/*
 * Small own stand-in for RxGalleryFinal 1.1.x, RxJava 2 flavour (cn.finalteam.rxgalleryfinal),
 * which the Maven registry does not serve. Written from the app's call sites; not the library's code.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

/**
 * Result of a single (radio) pick.
 */
public class ImageRadioResultEvent extends BaseResultEvent {

    private final ImageCropBean result;

    public ImageRadioResultEvent(ImageCropBean result) {
        this.result = result;
    }

    public ImageCropBean getResult() {
        return result;
    }
}
