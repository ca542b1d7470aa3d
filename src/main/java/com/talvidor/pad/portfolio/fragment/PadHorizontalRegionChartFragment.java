package com.talvidor.pad.portfolio.fragment;

import android.os.Bundle;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.pad.portfolio.presenter.PadHorizontalRegionChartPresenter;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;

/**
 * Pad chart-card page of one market region of the watchlist: the region's tickers as the chart
 * page's grid of cards.
 */
public class PadHorizontalRegionChartFragment extends PadHorizontalPortfolioChartFragment {
    private String regionType;

    public static PadHorizontalRegionChartFragment newInstance(String regionType) {
        PadHorizontalRegionChartFragment fragment = new PadHorizontalRegionChartFragment();
        Bundle args = new Bundle();
        args.putString("region_type", regionType);
        // The cards' column header follows the portfolio entry the region stands for.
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
        return new PadHorizontalRegionChartPresenter(regionType);
    }
}
