/*
 * Title card base that owns a presenter. After the base constructor has built the layout, it calls
 * the subclass's createPresenter. It then registers the presenter as a lifecycle observer when
 * activity is a FragmentActivity, and attaches this view to it.
 */
package com.talvidor.marketmodule.list.view.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.list.callback.TopClickListener;
import com.talvidor.views.skin.listener.SkinChangeListener;

public abstract class MvpItemBaseViewWithTitle<T extends BasePresenter> extends ItemBaseViewWithTitle implements TopClickListener, SkinChangeListener {
    protected T presenter;
    protected Activity activity;

    public MvpItemBaseViewWithTitle(Context context) {
        this(context, null);
    }

    public MvpItemBaseViewWithTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvpItemBaseViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor, so the content hooks and onInitialized execute while
        // presenter is still null.
        initPresenter();
    }

    private void initPresenter() {
        presenter = createPresenter();
        // The presenter follows the lifecycle only when activity is a FragmentActivity; otherwise
        // it is attached but not registered as an observer.
        if (presenter != null && activity instanceof FragmentActivity)
            ((FragmentActivity) activity).getLifecycle().addObserver(presenter);
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * May return null, in which case nothing is registered or attached.
     */
    protected abstract T createPresenter();

}
