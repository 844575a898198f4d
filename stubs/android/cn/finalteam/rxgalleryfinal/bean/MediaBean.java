/*
 * Small own stand-in for RxGalleryFinal 1.1.x, RxJava 2 flavour (cn.finalteam.rxgalleryfinal),
 * which the Maven registry does not serve. Written from the app's call sites; not the library's code.
 */
package cn.finalteam.rxgalleryfinal.bean;

/**
 * One picked image, known by the path of its file.
 */
public class MediaBean {

    /**
     * Only the path is kept, while the library's bean also holds width, height and thumbnail
     * paths.
     */
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
