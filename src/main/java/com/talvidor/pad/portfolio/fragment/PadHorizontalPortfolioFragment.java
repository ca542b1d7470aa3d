/*
 * Tablet version of the horizontal portfolio list that adds pull-to-refresh, opens ticker details
 * on tap and the order page on long press, and starts search on click. It reuses the base
 * fragment's list, presenter and empty layout, and only replaces the layout resource, the empty
 * text and the click handling.
 */
package com.talvidor.pad.portfolio.fragment;

import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.pad.portfolio.R;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.fragment.HorizontalPortfolioFragment;
import com.talvidor.portfoliosmodule.list.presenter.HorizontalPortfolioPresenter;
import com.talvidor.portfoliosmodule.list.view.horizontal.PortfolioTickerItemListener;

public class PadHorizontalPortfolioFragment extends HorizontalPortfolioFragment implements OnRefreshListener, PadPortfolioPage, PortfolioTickerItemListener {
    private WbSwipeRefreshLayout swipeRefreshLayout;

    public static PadHorizontalPortfolioFragment newInstance(int portfolioId) {
        PadHorizontalPortfolioFragment portfolioFragment = new PadHorizontalPortfolioFragment();
        Bundle args = new Bundle();
        args.putInt("portfolio_id", portfolioId);
        portfolioFragment.setArguments(args);
        Logger.debug("PadPortfolioFragment", portfolioFragment.hashCode() + "  PadHorizontalPortfolioFragment newInstance  portfolioId: " + portfolioId);
        return portfolioFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_horizontal_portfolio_layout;
    }


    /**
     * Runs after the base initView, so the list view and layout already exist when the refresh
     * listener and item click listener are attached.
     */
    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = (WbSwipeRefreshLayout) findView(R.id.mWbSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        portfolioListView.setOnItemClickListener(this);
        portfolioListView.setForceHideAdd(false);
    }

    @Override
    public void onItemClick(View view, int position, PortfolioTicker ticker) {
        TickerData tickerData = new TickerData(ticker);

        JumpRouter.jump(jumpSource, getActivity(), ActionCollection.tickerDetailUrl(TrackUtils.createTickerEntry(tickerData)));

    }

    @Override
    public void onClick(View view) {
        GlobalSearchPadActivity.start(getContext());
    }

    /**
     * Jumps to the order page only outside edit mode, but returns true either way, so the long
     * press is always consumed.
     */
    @Override
    public boolean onItemLongClick(View view, int position, PortfolioTicker ticker) {
        HorizontalPortfolioPresenter presenter = (HorizontalPortfolioPresenter) this.presenter;
        if (!presenter.isEditMode()) {
            JumpRouter.jump(getActivity(), PortfolioUtils.buildPortfolioOrderUrl(ticker, position));
        }
        return true;
    }

    /**
     * Lets the base class handle completion first, then closes the pull-to-refresh header.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshPortfolio();
    }


    /**
     * Asks the presenter for the first ticker and opens its detail page; nothing happens when it
     * returns null.
     */
    @Override
    public void openFirstTicker() {
        HorizontalPortfolioPresenter presenter = (HorizontalPortfolioPresenter) this.presenter;
        PortfolioTicker item = presenter.getFirstTicker();
        if (item != null) {
            JumpRouter.jump(jumpSource, getActivity(), ActionCollection.tickerDetailUrl(TrackUtils.createTickerEntry(new TickerData(item))));
        }

    }


    /**
     * Runs after the base showEmpty so this text and the visible action view override whatever the
     * base set.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyLayout.setEmptyViewText(R.string.Portfolio_Holding_Scl_1027);
        emptyActionView.setVisibility(View.VISIBLE);

    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }
}
