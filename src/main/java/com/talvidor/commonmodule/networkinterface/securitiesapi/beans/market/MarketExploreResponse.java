package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;

import java.io.Serializable;
import java.util.List;

/**
 * A market region's page: its cards in order.
 */
public class MarketExploreResponse implements Serializable {
    public List<MarketHomeCard> groups;
}
