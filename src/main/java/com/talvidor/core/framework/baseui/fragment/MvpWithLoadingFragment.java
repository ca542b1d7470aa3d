package com.talvidor.core.framework.baseui.fragment;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * An MVP page that shows BaseFragment's loading, error and empty layers while it loads. Its
 * arguments are read in {@link #initParameter()}, before the presenter is created.
 */
public abstract class MvpWithLoadingFragment<T extends MvpPresenter> extends BaseViewPagerVisibleFragment<T> {

    @Override
    protected void initArguments() {
        initParameter();
    }

    /**
     * Takes the page's values from {@link #getArguments()}.
     */
    protected void initParameter() {
    }

    /**
     * The host shows this page again (for example a pad panel that holds it became visible).
     */
    public void onShown() {
        onShow();
    }
}
