package com.talvidor.portfoliosmodule.list.model;

/**
 * One row of the default-portfolio setting: the portfolio's name and id (-1 for the overview) and
 * whether it is the chosen one.
 */
public class PortfolioItem {
    public String portfolioName;
    public int portfolioId;
    public boolean selectStatus;

    public PortfolioItem(String portfolioName, int portfolioId) {
        this.portfolioName = portfolioName;
        this.portfolioId = portfolioId;
    }
}
