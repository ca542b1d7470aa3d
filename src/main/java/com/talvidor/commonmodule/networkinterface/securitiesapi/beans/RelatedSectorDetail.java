package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a sector's detail: the headline (marketSector) and its tickers.
 */
public class RelatedSectorDetail implements Serializable {
    public RelatedSectorDetailHead marketSector;
    public List<RelatedSectorPosition> tickerTupleList;
}
