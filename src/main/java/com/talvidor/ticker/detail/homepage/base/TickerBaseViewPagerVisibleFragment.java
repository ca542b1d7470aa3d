/*
 * Routes a pager fragment's resume, pause, activity-created, hint and hidden-changed calls into a
 * ViewPagerVisibleHelper, which reports user-visible changes back through onUserVisibleChanged.
 * That method turns them into first-time and repeated callbacks that subclasses override. The
 * class also supplies empty defaults for the remaining view callbacks and holds ticker and page
 * fields for subclasses.
 */
package com.talvidor.ticker.detail.homepage.base;

import android.os.Bundle;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.fragment.ViewPagerVisibleHelper;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

public abstract class TickerBaseViewPagerVisibleFragment<T extends MvpPresenter> extends TickerMVPFragment<T> implements ViewPagerVisibleHelper.VisibleListener {
    protected int lastPosition = 0;
    protected int pageIndex;
    protected TickerKey tickerKey;
    protected TickerData tickerArgs;
    private boolean firstVisible = true;
    private boolean firstInvisible = true;
    /**
     * Built at field initialization with this fragment as both the host and the listener.
     */
    private ViewPagerVisibleHelper visibleHelper = new ViewPagerVisibleHelper(this, this);

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    public void onHidden() {

    }

    @Override
    public void onResume() {
        super.onResume();
        visibleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibleHelper.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibleHelper.onActivityCreated();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHelper.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean isFragmentVisible() {
        return visibleHelper.isFragmentVisible();
    }

    @Override
    public void setIgnoreVisibleChange(boolean ignore) {
        visibleHelper.setIgnoreVisibleChange(ignore);
    }

    protected void onInitialize() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Maps fragment hide and show onto the visible hint, so hidden fragments go through the
        // same helper path as pager page changes.
        setUserVisibleHint(!hidden);
    }

    @Override
    public boolean isVisibleInParent() {
        return visibleHelper.isVisibleInParent();
    }

    @Override
    public void superSetUserVisibleHint(boolean visible) {
        // Lets the helper set the platform hint without re-entering the override above, which
        // would feed the helper again.
        super.setUserVisibleHint(visible);
    }

    @Override
    public final void onUserVisibleChanged(boolean visible, boolean firstTrigger) {
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                onFirstVisible();
            } else {
                onVisibilityChanged(false);
            }
        } else {
            if (firstInvisible) {
                firstInvisible = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    public void onFirstVisible() {
        onVisibilityChanged(true);
    }

    public void onFirstHidden() {
        onHidden();
    }

    @Override
    public void onBeforeLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onUnload() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSchemeNavigate(String s) {

    }
}
