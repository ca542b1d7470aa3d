/*
 * List item for a fund rating row; showDiv defaults to true.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.core.framework.baseui.model.ListItem;

public class FundRatingViewModel extends ListItem {

    public int ratingResults;
    public String rating;
    public String ratingCycle;
    public String ratingDate;
    public boolean showDiv = true;
}
