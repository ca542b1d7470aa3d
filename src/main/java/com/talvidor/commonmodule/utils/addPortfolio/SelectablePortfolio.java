/*
 * Pairs a portfolio with its current and starting checked state. Comparing the two tells callers
 * whether to add, remove or skip.
 */
package com.talvidor.commonmodule.utils.addPortfolio;

import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;

import java.io.Serializable;

public class SelectablePortfolio implements Serializable {
    public PortfolioInfo portfolio;
    public boolean isSelected;
    public boolean originSelected;

    public SelectablePortfolio(PortfolioInfo portfolio, boolean checked) {
        isSelected = checked;
        originSelected = checked;
        this.portfolio = portfolio;
    }
}
