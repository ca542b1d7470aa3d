package com.talvidor.option.unusual.bean;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;

/**
 * A tab of the unusual-options card; the filter tab shows an arrow after its name.
 */
public class UnusualOptionTabBean extends MarketCommonTabBean {
    public boolean showArrow;

    public boolean isShowArrow() {
        return showArrow;
    }
}
