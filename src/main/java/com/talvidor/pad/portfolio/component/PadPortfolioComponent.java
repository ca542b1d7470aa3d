package com.talvidor.pad.portfolio.component;

import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.portfoliosmodule.component.PortfolioComponent;

/**
 * Portfolio component for the pad layout. It keeps the watchlist module's services and routes and
 * swaps in the pad home tab.
 */
public class PadPortfolioComponent extends PortfolioComponent {

    @Override
    public TabComponent createHomeTab() {
        return new PadPortfolioTab();
    }
}
