/*
 * A LinearLayout bound to a presenter. Its constructor inflates getLayoutId into itself, finds the
 * hosting Activity from the context, creates and attaches the presenter, then calls initViews.
 * When the host is a FragmentActivity, the presenter also observes its lifecycle. detachPresenter
 * and attachPresenter let the owner unhook and rehook the presenter later.
 */
package com.talvidor.core.framework.baseui.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ContextUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class MvpBaseLinearLayout<T extends BasePresenter> extends LinearLayout {
    protected T presenter;
    protected Context context;
    protected Activity activity;

    public MvpBaseLinearLayout(Context context) {
        this(context, null);
    }

    public MvpBaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvpBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These hooks run from the base constructor, so a subclass's own field initializers have
        // not run yet when getLayoutId, createPresenter and initViews are called.
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        this.context = context;
        try {
            // If the lookup fails, activity stays null and the presenter gets no lifecycle
            // observer.
            this.activity = ContextUtils.getActivity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPresenter();
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract T createPresenter();

    /**
     * presenter初始化
     */
    private void initPresenter() {
        presenter = createPresenter();

        if (presenter != null && activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().addObserver(presenter);
        }

        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * Detaches the presenter, removes it from the activity's lifecycle (a failed cast is only
     * printed) and unregisters this view from the default EventBus if it is registered.
     */
    public void detachPresenter() {
        if (presenter != null) {
            presenter.detachView();
            try {
                ((FragmentActivity) activity).getLifecycle().removeObserver(presenter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reuses the existing presenter or creates one, then attaches it again; the lifecycle observer
     * removed by detachPresenter is not added back.
     */
    public void attachPresenter() {
        if (this.presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.attachView(this);
        }
    }
}
