/*
 * Pad version of the region chart presenter: each item has a fixed height, and the setup, refresh
 * and release hooks are empty, so those steps do nothing here.
 */
package com.talvidor.pad.portfolio.presenter;

import com.talvidor.portfoliosmodule.list.presenter.HorizontalRegionPresenter;

public class PadHorizontalRegionChartPresenter extends HorizontalRegionPresenter {

    public PadHorizontalRegionChartPresenter(String currencyCode) {
        super(currencyCode);
    }

    @Override
    public int getItemHeight() {
        return 36;
    }

    @Override
    protected void onSetupViews() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onReleaseData() {

    }
}
