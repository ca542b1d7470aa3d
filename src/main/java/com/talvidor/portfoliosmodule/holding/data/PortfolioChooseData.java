package com.talvidor.portfoliosmodule.holding.data;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

import java.util.List;

/**
 * What the portfolio selector of the trade and cash forms shows: the portfolios, the chosen one
 * (by id and by index) and whether the choice may be changed.
 */
public class PortfolioChooseData extends ListItem {
    public List<PortfolioInfo> portfolios;
    public int currentPorfolioId;
    public int currentIndex;
    /**
     * Set for an existing record, which can't be moved to another portfolio.
     */
    public boolean disChangePorfolio;
}
