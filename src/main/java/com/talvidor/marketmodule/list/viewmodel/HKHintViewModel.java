/*
 * Hong Kong hint row with a fixed id, view type 5 and no split line.
 */
package com.talvidor.marketmodule.list.viewmodel;

public class HKHintViewModel extends CommonBaseMarketViewModel {

    public HKHintViewModel() {
        super("MarketHKHintViewModel");
        this.viewType = 5;
        isShowSplit = false;
    }
}
