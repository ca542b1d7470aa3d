package com.talvidor.portfoliosmodule.list.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;

/**
 * A page of the watchlist pager (one portfolio or one region). It reads its arguments, sets up its
 * views, hears preference changes (type 2, the display preferences) and is told when it is shown
 * and hidden. A preference change marks the page for a reload on its next showing.
 */
public abstract class BasePortfolioFragment<T extends MvpPresenter> extends BaseViewPagerVisibleFragment<T>
        implements PreferenceService.PreferenceChangeListener {

    /**
     * Set by a preference change; cleared once the page has been shown again.
     */
    protected boolean needsRefresh = false;
    /**
     * Whether the page's performance trace is flushed when it is hidden.
     */
    protected boolean shouldTrackPage = true;
    /**
     * The view a jump to a ticker page starts from: the page's root, unless the page sets its list.
     */
    protected View jumpSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            preferenceService.addListener(2, this);
        }
    }

    @Override
    public void onDestroy() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferenceService != null) {
            preferenceService.removeListener(2, this);
        }
        super.onDestroy();
    }

    @Override
    protected final void readArguments(@Nullable Bundle arguments) {
        readArguments();
    }

    protected void readArguments() {
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
    }

    protected void initViews() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (jumpSource == null) {
            jumpSource = view;
        }
        initData();
    }

    /**
     * Fills the page once its views are set up.
     */
    protected void initData() {
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        doOnResume();
    }

    /**
     * The page's activity came back to the front while the page is shown.
     */
    public void doOnResume() {
    }

    @Override
    public void onPause() {
        // Read before the pause, which ends the page's visibility.
        boolean wasVisible = isUserVisible();
        super.onPause();
        if (wasVisible) {
            doOnPause();
        }
    }

    /**
     * The page's activity went to the background while the page was shown.
     */
    public void doOnPause() {
    }

    protected View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public boolean isFragmentVisible() {
        return isUserVisible();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        onFragmentShow();
        needsRefresh = false;
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        onFragmentHide();
    }

    public void onFragmentShow() {
    }

    public void onFragmentHide() {
    }

    @Override
    public void onPreferenceChange(int code) {
        needsRefresh = true;
    }
}
