/*
 * Supplies one pad portfolio fragment for each entry in the inherited portfolios list. It chooses
 * among four fragment classes by whether the entry is a region and whether chart mode is on. Chart
 * mode starts from the stored AppSettings value and can be switched with setChartMode, which
 * notifies the adapter. Every created fragment gets the host listener as its callback.
 */
package com.talvidor.pad.portfolio.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.pad.portfolio.fragment.PadHorizontalPortfolioChartFragment;
import com.talvidor.pad.portfolio.fragment.PadHorizontalPortfolioFragment;
import com.talvidor.pad.portfolio.fragment.PadHorizontalRegionChartFragment;
import com.talvidor.pad.portfolio.fragment.PadHorizontalRegionFragment;
import com.talvidor.portfoliosmodule.list.fragment.PortfolioFragmentListener;

public class PadPortfolioPagerAdapter extends com.talvidor.portfoliosmodule.list.adapter.PortfolioPagerAdapter {
    private Context context;
    private PortfolioFragmentListener host;
    /**
     * Read by createFragment at call time, so a change affects only fragments created afterwards.
     */
    private boolean chartMode = false;

    public PadPortfolioPagerAdapter(Context context, FragmentManager fm, PortfolioFragmentListener host) {
        super(fm, host);
        this.context = context;
        this.host = host;
        this.chartMode = AppSettings.getInstance().isChartMode();
    }

    public void setChartMode(boolean chartMode) {
        this.chartMode = chartMode;
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        // position must be a valid index into portfolios; the entry's title is logged for each
        // fragment built.
        PortfolioInfo info = portfolios.get(position);
        Logger2.log("PortfolioV2Fragment", "createFragment :" + info.getTitle());
        BaseViewPagerVisibleFragment targetFragment;
        // Region entries are keyed by their portfolio type converted to a string, while other
        // entries are keyed by their id.
        if (info.isRegion()) {
            if (chartMode) {
                targetFragment = PadHorizontalRegionChartFragment.newInstance(String.valueOf(info.getPortfolioType()));
                PadHorizontalRegionChartFragment portfolioFragment = (PadHorizontalRegionChartFragment) targetFragment;
                portfolioFragment.setCallback(host);
            } else {
                targetFragment = PadHorizontalRegionFragment.newInstance(String.valueOf(info.getPortfolioType()));
                PadHorizontalRegionFragment portfolioFragment = (PadHorizontalRegionFragment) targetFragment;
                portfolioFragment.setCallback(host);
            }
        } else {
            if (chartMode) {
                targetFragment = PadHorizontalPortfolioChartFragment.newInstance(info.getId());
                PadHorizontalPortfolioChartFragment portfolioFragment = (PadHorizontalPortfolioChartFragment) targetFragment;
                portfolioFragment.setCallback(host);
            } else {
                targetFragment = PadHorizontalPortfolioFragment.newInstance(info.getId());
                PadHorizontalPortfolioFragment portfolioFragment = (PadHorizontalPortfolioFragment) targetFragment;
                portfolioFragment.setCallback(host);
            }
        }
        return targetFragment;
    }

    /**
     * Returns what createFragment builds, so callers of either method get the same fragment choice
     * for a position.
     */
    @Override
    public Object createItem(int position) {
        return createFragment(position);
    }
}
