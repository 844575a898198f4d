/*
 * Small own stand-in for RxGalleryFinal 1.1.x, RxJava 2 flavour (cn.finalteam.rxgalleryfinal),
 * which the Maven registry does not serve. Written from the app's call sites; not the library's code.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import io.reactivex.observers.DisposableObserver;

/**
 * Receives the gallery's result on the main thread through onEvent, unless it has been disposed.
 */
public abstract class RxBusResultDisposable<T extends BaseResultEvent> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        throw new RuntimeException(e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onEvent(T t) throws Exception;
}
