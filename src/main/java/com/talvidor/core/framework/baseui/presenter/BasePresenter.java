/*
 * Holds a presenter's view through a weak reference, so the presenter never keeps the view alive,
 * and logs each lifecycle event it observes. attachView replaces any earlier reference. getView
 * and isViewAttached read that reference and return null or false after detachView or after the
 * view has been garbage collected. On ON_DESTROY the presenter also passes itself to
 * ReleaseUtils.release.
 */
package com.talvidor.core.framework.baseui.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.talvidor.core.utils.ReleaseUtils;
import com.talvidor.networkapi.logging.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V> implements MvpPresenter<V> {

  private Reference<V> viewRef;

  @Override
  public void attachView(V view) {
    // Each call replaces the previous reference, so attaching a second view switches the target.
    viewRef = new WeakReference<>(view);
  }


  @Override
  public V getView() {
    // Null both before attachView and after the view is collected, so callers must check the
    // result or call isViewAttached first.
    return viewRef == null ? null : viewRef.get();
  }

  /** The attached view under the name the account presenters read it by; same as {@link #getView()}. */
  public V getAttachedView() {
    return getView();
  }


  @Override
  public boolean isViewAttached() {
    return viewRef != null && viewRef.get() != null;
  }

  @Override
  public void detachView() {
    if (viewRef != null) {
      viewRef.clear();
      // Nulling the field makes later getView calls return null and turns a repeated detachView
      // into a no-op.
      viewRef = null;
    }
  }

  /**
   * These handlers run only while this presenter is registered as an observer on a
   * LifecycleOwner's Lifecycle.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  protected void onCreate(LifecycleOwner owner) {
    Logger.log("lifeCycle", this.getClass().getName() + " it's liftcycleOwner's oncreate");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  protected void onDestroy(LifecycleOwner owner) {
    Logger.log("lifeCycle", this.getClass().getName() + " it's liftcycleOwner's ondestroy");
    // Runs after the destroy log line and receives the presenter itself, not its view.
    ReleaseUtils.release(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  protected void onStop(LifecycleOwner owner) {
    Logger.log("lifeCycle", this.getClass().getName() + " it's liftcycleOwner's onstop");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  protected void onPause(LifecycleOwner owner) {
    Logger.log("lifeCycle", this.getClass().getName() + " it's liftcycleOwner's ON_PAUSE");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  protected void onStart(LifecycleOwner owner) {
    Logger.log("lifeCycle", this.getClass().getName() + " it's liftcycleOwner's ON_START");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  protected void onResume(LifecycleOwner owner) {
    Logger.log("lifeCycle", this.getClass().getName() + " it's liftcycleOwner's ON_RESUME");
  }
}
