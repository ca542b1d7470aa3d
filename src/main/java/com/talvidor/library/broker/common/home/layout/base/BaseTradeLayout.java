/*
 * Provides a FrameLayout base whose presenter comes from the subclass factory createPresenter.
 * attachPresenter creates that presenter if none exists yet, registers it as an observer of the
 * hosting FragmentActivity's lifecycle and attaches this view to it. detachPresenter detaches the
 * view and drops any default EventBus registration.
 */
package com.talvidor.library.broker.common.home.layout.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.views.skin.listener.SkinChangeListener;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTradeLayout<T extends BasePresenter> extends FrameLayout implements SkinChangeListener {
    protected Context context;
    protected Activity activity;
    protected T presenter;

    public BaseTradeLayout(Context context) {
        this(context, null);
    }

    public BaseTradeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTradeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // activity stays null when the context is not itself an Activity, for example a wrapped
        // context; attachPresenter then skips lifecycle registration.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }




    public void attachPresenter() {
        // An existing presenter is reused, so calling this again does not replace it.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null && activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getLifecycle().addObserver(presenter);
        }
        if (presenter != null) {
            presenter.attachView(BaseTradeLayout.this);
        }
    }
    public void detachPresenter(){
        if (presenter != null) {
            presenter.detachView();
        }
        // Checked first so detaching works whether or not this view was ever registered with the
        // default EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    protected abstract T createPresenter();
    @Override
    public void onSkinChanged(int type) {

    }
}
