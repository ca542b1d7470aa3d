/*
 * Menu row for one portfolio; the adapter reads mWBPortfolio for title, ticker count, selection
 * and click callback, and serialNumber is stored as passed.
 */
package com.talvidor.portfoliosmodule.menu.item;

import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

public class PortfolioItem extends MenuListItem {

    public int serialNumber;
    public PortfolioInfo mWBPortfolio;

    public PortfolioItem(int serialNumber, PortfolioInfo mWBPortfolio) {
        viewType = VIEW_TYPE_PORTFOLIO_ITEM;
        this.serialNumber = serialNumber;
        this.mWBPortfolio = mWBPortfolio;

    }
}
