package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;

/**
 * A ticker's analyst view: the rating row, the target price row and the EPS forecast.
 */
public class AnalysisInfo implements Serializable {
    public RatingInfo rating;
    public TargetPriceInfo targetPrice;
    public ForecastEpsInfo forecastEps;
}
