package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import com.talvidor.core.framework.bean.TickerQuote;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the stocks section of the global search. modelType tells what it is (10001 a ticker,
 * other types sectors and the like); highlight holds the matched words.
 */
public class SearchGlobalStockItem implements Serializable {
    public int modelType;
    public String id;
    public List<String> highlight;
    public Sector sector;
    public TickerQuote ticker;

    /**
     * The sector a sector row opens.
     */
    public static class Sector implements Serializable {
        public String name;
        public String regionid;
        public String groupId;
        public String groupType;
    }
}
