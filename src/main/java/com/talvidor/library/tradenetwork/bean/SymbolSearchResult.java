/*
 * One block of symbol search results: the search key and its matching tickers, plus clientOrder
 * and hasNumber as plain ints.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;
import java.util.List;

public class SymbolSearchResult implements Serializable {
    public SearchUnit unit;
    public int clientOrder;
    public int hasNumber;

    public static class SearchUnit implements Serializable {
        public String searchKey;
        public List<TickerBase> tickers;
    }
}
