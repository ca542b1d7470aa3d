package com.talvidor.core.framework.baseui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * An MVP page set up in steps: arguments ({@link #initArguments()}, then {@link #parseArguments()}),
 * layout ({@link #getLayoutResId()}), views ({@link #initViews()}, then {@link #setupViews()}), and
 * {@link #loadData()} when the page is first seen, or at once when lazy loading is off.
 */
public abstract class MvpFragment<T extends MvpPresenter> extends BaseViewPagerVisibleFragment<T> {

    @Override
    protected void readArguments() {
        super.readArguments();
        parseArguments();
    }

    /**
     * Reads the page's arguments after {@link #initArguments()}.
     */
    public void parseArguments() {
    }

    /**
     * Extra parameters sent with the page's report; none by default.
     */
    public String getPageParams() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    /**
     * The page layout.
     */
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initView() {
        initViews();
        setupViews();
    }

    /**
     * Finds the page's views.
     */
    protected void initViews() {
    }

    /**
     * Sets up the views found by {@link #initViews()}: adapters, listeners, texts.
     */
    protected void setupViews() {
    }

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    /**
     * The page's first load.
     */
    protected void loadData() {
    }

    @Override
    protected void onReload() {
        onLoadingRetry();
    }

    /**
     * The loading layout's retry was tapped: loads again.
     */
    protected void onLoadingRetry() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeFragments();
    }

    /**
     * The page is resumed: the place for a page that holds child pages to bring them up to date.
     */
    public void onResumeFragments() {
    }

    /**
     * Places the page's child fragments in its containers; a page that has them calls this once
     * its views exist.
     */
    public void setupFragments() {
    }

    /**
     * Asks the MVP pages among this page's children to refresh theirs in turn.
     */
    public void refreshChildFragments() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof MvpFragment) {
                ((MvpFragment<?>) fragment).refreshChildFragments();
            }
        }
    }
}
