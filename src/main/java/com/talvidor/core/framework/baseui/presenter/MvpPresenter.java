/*
 * Contract for presenters that hold one view and observe a Lifecycle.
 */
package com.talvidor.core.framework.baseui.presenter;

import androidx.lifecycle.LifecycleObserver;

public interface MvpPresenter<V> extends LifecycleObserver {

    void attachView(V view);

    V getView();

    boolean isViewAttached();

    void detachView();
}
