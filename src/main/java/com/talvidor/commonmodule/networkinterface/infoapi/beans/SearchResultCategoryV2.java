package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The stock and ETF rows kept from a global search answer; clientOrder carries the page index
 * they came from.
 */
public class SearchResultCategoryV2 implements Serializable {
    public int clientOrder;
    public List<SearchGlobalStockItem> stockAndEtfs;
}
