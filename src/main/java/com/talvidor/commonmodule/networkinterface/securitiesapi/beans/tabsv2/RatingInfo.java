package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * The analysts' rating of a ticker: the consensus (ratingAnalysis, e.g. "buy"), how many analysts
 * rated it, and how their ratings spread.
 */
public class RatingInfo extends ListItem {
    public String ratingAnalysis;
    public String ratingAnalysisTotals;
    public RatingSpreadInfo ratingSpread;
}
