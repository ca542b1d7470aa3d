package com.talvidor.core.framework.baseui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ToastHelper;

/**
 * An MVP fragment for pager pages: it creates its presenter ({@link #createPresenter()}), attaches
 * itself as the presenter's view once its views exist, and tells {@link #onUserVisible()} /
 * {@link #onUserInvisible()} when the page is really seen (resumed, current page, not hidden).
 */
public abstract class BaseViewPagerVisibleFragment<T extends MvpPresenter> extends BaseFragment
        implements VisibilityHelper.Callback, ActivityCallbacks {
    protected T presenter;
    private VisibilityHelper visibilityHelper;
    private boolean requestsPaused;
    private long visibleStartTime;

    protected abstract T createPresenter();

    protected VisibilityHelper helper() {
        if (visibilityHelper == null) {
            visibilityHelper = new VisibilityHelper(this, this);
        }
        return visibilityHelper;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        initPresenter();
    }

    /**
     * Creates the presenter; a page that needs more around its presenter overrides this and calls
     * super. The page attaches itself to it once its views exist (onViewCreated), as presenters
     * set the page's views up when they attach.
     */
    @SuppressWarnings("unchecked")
    protected void initPresenter() {
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
    }

    /**
     * Reads the page's arguments before the presenter is created.
     */
    protected void readArguments(@Nullable Bundle arguments) {
        readArguments();
    }

    /**
     * Reads the page's arguments (from {@link #getArguments()}) before the presenter is created.
     */
    protected void readArguments() {
        initArguments();
    }

    /**
     * Takes the page's values from {@link #getArguments()}; runs before the presenter is created.
     */
    protected void initArguments() {
    }

    /**
     * Whether the first load waits until the page is first seen ({@link #onLazyLoad()}); a page
     * that answers false loads as soon as its views exist, even when it is not the current page.
     */
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    protected T getPresenter() {
        return presenter;
    }

    /**
     * Whether a pad page container may close this page by a swipe; a page with horizontal
     * gestures of its own answers false.
     */
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
        helper().onActivityCreated();
        if (!isLazyLoadEnabled()) {
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        onStopLoad();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper().onResume();
        if (isUserVisible()) {
            onFragmentResume();
        }
    }

    /**
     * The page came back to the front (its activity resumed) while it is shown to the user.
     */
    protected void onFragmentResume() {
    }

    /**
     * Whether the page's views exist yet.
     */
    public boolean isPageInitialized() {
        return getView() != null;
    }

    /**
     * Reports a view of this page and starts timing how long it stays in sight.
     */
    protected void markVisible() {
        // A System.nanoTime reading, meaningful only as a difference from another nanoTime value.
        visibleStartTime = System.nanoTime();
        TalvidorReportManager.reportPageView(getTrackPageName(), SuperBaseActivity.lastPageName, null);
    }

    /**
     * Reports how long this page stayed in sight since {@link #markVisible()}.
     */
    protected void markInvisible() {
        TalvidorReportManager.reportPageResidence(getTrackPageName(), visibleStartTime);
        // Reset so a later call cannot reuse this start time.
        visibleStartTime = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        helper().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        helper().onVisibleHintChanged(isVisibleToUser);
    }

    @Override
    public void setVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible, boolean fromUser) {
        if (isVisible) {
            if (requestsPaused) {
                // Image loads held by pauseRequests go on once the page is seen again.
                requestsPaused = false;
                Glide.with(this).resumeRequests();
            }
            // The helper still counts this as the first showing while it reports it.
            if (isFirstVisible() && isLazyLoadEnabled()) {
                onLazyLoad();
            }
            onShow();
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    @Override
    public boolean isUserVisible() {
        return helper().isUserVisible();
    }

    @Override
    public void dispatchVisibility(boolean visible) {
        helper().dispatchVisibility(visible);
    }

    @Override
    public boolean isFirstVisible() {
        return helper().isFirstVisible();
    }

    /**
     * The page is seen for the first time: the place to start its first load.
     */
    protected void onLazyLoad() {
    }

    /**
     * The page's views are going away: the place to stop what {@link #onLazyLoad()} started.
     */
    protected void onStopLoad() {
    }

    /**
     * The page is shown to the user; runs just before {@link #onUserVisible()}.
     */
    protected void onShow() {
    }

    /**
     * The page became visible to the user.
     */
    protected void onUserVisible() {
    }

    /**
     * The page stopped being visible to the user.
     */
    protected void onUserInvisible() {
    }

    /**
     * Holds this page's image loads while it is out of sight; they go on when it is seen again.
     */
    protected void pauseRequests() {
        if (isAdded()) {
            Glide.with(this).pauseRequests();
            requestsPaused = true;
        }
    }

    /**
     * Cancels this page's image loads still in progress, its child pages' included.
     */
    protected void cancelRequests() {
        if (isAdded()) {
            Glide.with(this).pauseAllRequests();
            requestsPaused = true;
        }
    }

    /**
     * Hook for a page whose own visibility handling calls it when it is shown to the user.
     */
    protected void onPageShown() {
    }

    /**
     * Hook for a page whose own visibility handling calls it when it is no longer shown.
     */
    protected void onPageHidden() {
    }

    @Override
    public void onSchemeNavigate(String path) {
        showErrorMessage(path);
    }

    @Override
    public void onMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void onBeforeLoad() {
    }

    @Override
    public void onUnload() {
        showEmpty();
    }

    @Override
    public boolean isActivityAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
