package com.talvidor.pad.portfolio.fragment;

import android.os.Bundle;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.presenter.HorizontalRegionPresenter;

/**
 * Pad list page of one market region of the watchlist: the tickers of all portfolios in that
 * region, with the pad list page's refresh and taps. A region takes no tickers, so it has no add
 * row.
 */
public class PadHorizontalRegionFragment extends PadHorizontalPortfolioFragment {
    private String regionType;

    public static PadHorizontalRegionFragment newInstance(String regionType) {
        PadHorizontalRegionFragment fragment = new PadHorizontalRegionFragment();
        Bundle args = new Bundle();
        args.putString("region_type", regionType);
        // The rows follow the settings of the portfolio entry the region stands for.
        args.putInt("portfolio_id", PortfolioUtils.getPortfolioIdByKey(regionType));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            regionType = getArguments().getString("region_type");
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        return new HorizontalRegionPresenter(regionType);
    }

    @Override
    protected void initView() {
        super.initView();
        HorizontalRegionPresenter presenter = (HorizontalRegionPresenter) this.presenter;
        portfolioListView.setItemHeight(ScreenUtils.dpToPx(getContext(), presenter.getItemHeight()));
        portfolioListView.setForceHideAdd(true);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyActionView.setVisibility(android.view.View.GONE);
    }
}
