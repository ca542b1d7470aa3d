/*
 * Mutable holder for a picked portfolio's type, id and title, with id defaulting to -1.
 */
package com.talvidor.portfoliosmodule.holding.widget;

public class PortfolioSelection {
    public int portfolioType = 0;
    public int portfolioId = -1;
    public String portfolioTitle = "";
}
