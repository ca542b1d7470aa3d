package com.talvidor.portfoliosmodule.list.fragment;

import android.os.Bundle;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A region list on the landscape watchlist of a phone: the tickers of all portfolios in that
 * market region.
 */
public class HorizontalPhoneRegionFragment extends HorizontalPhonePortfolioFragment {

    private static final String KEY_REGION_TYPE = "region_type";

    public static HorizontalPhoneRegionFragment newInstance(String regionType) {
        HorizontalPhoneRegionFragment fragment = new HorizontalPhoneRegionFragment();
        Bundle args = new Bundle();
        args.putString(KEY_REGION_TYPE, regionType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The region list's rows follow the portfolio entry the region stands for.
     */
    @Override
    protected int getListType() {
        return PortfolioUtils.getPortfolioIdByKey(getRegionType());
    }

    private String getRegionType() {
        return getArguments() == null ? null : getArguments().getString(KEY_REGION_TYPE);
    }

    @Override
    protected List<PortfolioTicker> loadTickers() {
        String regionType = getRegionType();
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        return portfolioService == null ? new ArrayList<>() : portfolioService.getRegionTickers(regionType);
    }
}
