/*
 * Shows one portfolio's tickers on the landscape watchlist and switches between a loading view, an
 * empty view with an add button, and the list, as HorizontalPortfolioPresenter calls the
 * PortfolioView methods. The portfolio id comes from the arguments bundle and is handed to the
 * presenter when it is created. The presenter's data and quotes start when the page becomes
 * visible to the user and its quotes stop when the page is hidden. A host that has set a callback
 * hears when a refresh completes.
 */
package com.talvidor.portfoliosmodule.list.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.presenter.HorizontalPortfolioPresenter;
import com.talvidor.portfoliosmodule.list.view.horizontal.PortfolioHorizontalListView;

import java.util.List;

/**
 * One portfolio on the landscape watchlist: its tickers in rows whose quote columns scroll
 * sideways together, with an empty state that offers to add a ticker. HorizontalPortfolioPresenter
 * feeds it while the page is visible.
 */
public class HorizontalPortfolioFragment extends BasePortfolioFragment implements View.OnClickListener,
        HorizontalPortfolioPresenter.PortfolioView {

    /**
     * Stays 0 when the fragment has no arguments or the bundle lacks the id.
     */
    protected int portfolioId;
    protected PortfolioHorizontalListView portfolioListView;
    protected LoadingLayout emptyLayout;
    protected View emptyActionView;
    private PortfolioFragmentListener callback;
    /**
     * Once set by hideAddStock it is never cleared, so every later empty state also keeps the add
     * button hidden.
     */
    private boolean addStockHidden;

    public static HorizontalPortfolioFragment newInstance(int portfolioId) {
        HorizontalPortfolioFragment fragment = new HorizontalPortfolioFragment();
        Bundle args = new Bundle();
        args.putInt("portfolio_id", portfolioId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(PortfolioFragmentListener callback) {
        this.callback = callback;
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            portfolioId = getArguments().getInt("portfolio_id");
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Uses the id that readArguments stored, so the arguments must have been read first or the
        // presenter is built for portfolio 0.
        return new HorizontalPortfolioPresenter(portfolioId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_horizontal_portfolio_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        portfolioListView = (PortfolioHorizontalListView) findView(R.id.portfolio_list_view);
        portfolioListView.setPortfolioType(portfolioId);
        jumpSource = portfolioListView;
        emptyLayout = (LoadingLayout) findView(R.id.portfolio_empty_layout);
        emptyActionView = findView(R.id.portfolio_empty_action);
        emptyActionView.setOnClickListener(this);
        // The page starts in the loading state until the presenter calls showContent or showEmpty.
        showLoading();
    }

    /**
     * The empty state's add button opens the search page.
     */
    @Override
    public void onClick(View view) {
        JumpRouter.jump(getContext(), ActionCollection.searchRoute());
    }

    protected HorizontalPortfolioPresenter getPortfolioPresenter() {
        // The cast holds because createPresenter builds a HorizontalPortfolioPresenter; a subclass
        // that overrides createPresenter must still return one.
        return (HorizontalPortfolioPresenter) presenter;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The presenter reloads the tickers from PortfolioService and starts polling and
        // subscribing quotes.
        getPortfolioPresenter().onVisible();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Quotes stop while the page is hidden; the loaded rows stay as they are.
        getPortfolioPresenter().onInvisible();
    }

    public void refreshPortfolio() {
        getPortfolioPresenter().refresh();
    }

    /**
     * The pre- and after-hours column shows only when one of the tickers has such a quote.
     */
    @Override
    public void showTickers(List<PortfolioTicker> list, boolean isVisibleToUser, boolean isFull) {
        // Stays false for an empty list. For three tickers where only the second has a pChRatio,
        // the loop stops at the second and the column is shown.
        boolean showPreChangeRatio = false;
        for (PortfolioTicker ticker : list) {
            if (!TextUtils.isEmpty(ticker.getpChRatio())) {
                showPreChangeRatio = true;
                break;
            }
        }
        // Rows animate only on a page in sight; a hidden page is simply redrawn.
        portfolioListView.setTickers(list, showPreChangeRatio, isVisibleToUser);
    }

    @Override
    public void showContent() {
        emptyLayout.setVisibility(View.GONE);
        emptyActionView.setVisibility(View.GONE);
        portfolioListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        portfolioListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.showEmpty();
        // A locked or special portfolio whose add button was hidden keeps it hidden here too.
        emptyActionView.setVisibility(addStockHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        portfolioListView.setVisibility(View.GONE);
        emptyActionView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.showLoading();
    }

    @Override
    public void refreshItem(int position) {
        // The presenter passes an index into its ticker list; adding the header count turns it
        // into a row position of the list view, which is the same index while getHeaderCount
        // returns 0.
        portfolioListView.refreshItem(position + getPortfolioPresenter().getHeaderCount());
    }

    /**
     * The host hears that the page has finished loading.
     */
    @Override
    public void onRefreshComplete() {
        if (callback != null) {
            // The callback is optional, so a page without a host listener finishes silently.
            callback.onLoadFinished();
        }
    }

    @Override
    public List<PortfolioTicker> getVisibleTickers() {
        return portfolioListView.getVisibleTickers();
    }

    @Override
    public int getFirstVisiblePosition() {
        return portfolioListView.getFirstVisiblePosition();
    }

    @Override
    public void resetScrollPosition() {
        portfolioListView.scrollToTop();
    }

    @Override
    public void showSubscriptionTip() {
        HkSubscriptionHelper.showTip(getContext());
    }

    @Override
    public void showSubscriptionDialog() {
        HkSubscriptionHelper.showDialog(getContext());
    }

    @Override
    public void hideAddStock() {
        addStockHidden = true;
        portfolioListView.setForceHideAdd(true);
        // The empty view's button is hidden at once as well, in case the empty state is already
        // showing.
        emptyActionView.setVisibility(View.GONE);
    }

    @Override
    public boolean isPageVisible() {
        return isUserVisible();
    }

    public void scrollToTop() {
        // Scrolls with animation, unlike resetScrollPosition, which the presenter uses before a
        // portfolio's first showing.
        portfolioListView.smoothScrollToPosition(0);
    }
}
