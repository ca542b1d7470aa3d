package com.talvidor.pad.market.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;

/**
 * Pad title card backed by a presenter that is created and attached when the view is constructed.
 */
public abstract class PadMvpItemBaseViewWithTitle extends PadItemBaseViewWithTitle {
    protected BasePresenter mPresenter;

    public PadMvpItemBaseViewWithTitle(Context context) {
        super(context);
        initPresenter();
    }

    public PadMvpItemBaseViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter();
    }

    public PadMvpItemBaseViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }

    /**
     * Runs after the base constructor, so onViewsReady has already run when the presenter is made.
     * The presenter follows the activity's lifecycle when the view sits in a FragmentActivity.
     */
    private void initPresenter() {
        mPresenter = obtainPresenter();
        if (mPresenter == null) {
            return;
        }
        if (getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver(mPresenter);
        }
        mPresenter.attachView(this);
    }

    protected abstract BasePresenter obtainPresenter();
}
