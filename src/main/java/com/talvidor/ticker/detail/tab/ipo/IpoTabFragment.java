/*
 * Hosts the IPO tab. It builds an IPOTabPresenter for the current ticker, shows a spinner and asks
 * the presenter to refresh on lazy load or reload, and binds the returned info into the IPOView.
 * onDestroy releases the presenter so its model stops calling back.
 */
package com.talvidor.ticker.detail.tab.ipo;

import android.view.View;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.ipo.IPOView;
import com.talvidor.ticker.detail.tab.base.BaseScrollTabFragment;

public class IpoTabFragment extends BaseScrollTabFragment {
    /**
     * Set in initView. showIpoInfo dereferences it, so results must not arrive before the view is
     * built.
     */
    private IPOView ipoView;
    private boolean loaded;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ipo_tab_layout;
    }

    protected IPOTabPresenter newPresenter() {
        // tickerKey must already be set, because the presenter reads tickerId from it in its
        // constructor.
        return new IPOTabPresenter(tickerKey);
    }

    @Override
    protected void initView() {
        super.initView();
        ipoView  = (IPOView) findViewById(R.id.view_ipo);
    }

    @Override
    public void updateTicker(TickerKey tickerConfig, boolean updated) {
        super.updateTicker(tickerConfig, updated);
        checkAttached();
    }

    public void showIpoInfo(TickerIpoInfo info) {
        this.hideLoading();
        // Binds with the fragment's current tickerKey, so the view uses the ticker most recently
        // passed to updateTicker.
        ipoView.bindData(tickerKey, info);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // This spinner is hidden by showIpoInfo on success. On failure the presenter calls
        // showError instead.
        showLoading();
        ((IPOTabPresenter) presenter).refreshIpo();
    }

    private void checkAttached() {
        if (!loaded && isAdded()) {
            getActivity();
        }
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onReload() {
        ((IPOTabPresenter) presenter).refreshIpo();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        checkAttached();
        // Hides any spinner when the tab becomes visible again, even if a request is still
        // running.
        this.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter may be null here, so it is checked before release.
        if (presenter != null) {
            ((IPOTabPresenter) presenter).release();
        }
    }
}
