package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import java.io.Serializable;
import java.util.List;

/**
 * The topics of the market topic card: those shown in the scrolling banner and those in the
 * plain list below it.
 */
public class MarketTopicGroupBean implements Serializable {
    public List<MarketTopicBean> scrollList;
    public List<MarketTopicBean> normalList;
}
