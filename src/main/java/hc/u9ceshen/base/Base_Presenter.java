/*
 * Base presenter that holds its view only through a weak reference. Base_Fragment attaches and
 * detaches it, getView returns null when unbound or collected, and the lifecycle methods are empty
 * hooks for subclasses.
 */
package hc.u9ceshen.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * MVP设计中 Presenter的基类
 *
 * @param <V> view
 */

public class Base_Presenter<V> {
    private Reference<V> mViewRef;              //弱引用绑定V

    void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
        mViewRef.get();
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * Check this before using getView, since the garbage collector can clear the weak reference at
     * any time.
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public void checkRegister() {

    }

    public void onInit() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onResume(String result) {

    }

    public void onStop() {

    }

    public void onDestory() {

    }


}
