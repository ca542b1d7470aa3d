/*
 * Fund hint row with a fixed id, view type 133 and no split line.
 */
package com.talvidor.marketmodule.list.viewmodel;

public class FundHintViewModel extends CommonBaseMarketViewModel {

    public FundHintViewModel() {
        super("MarketFundHintViewModel");
        this.viewType = 133;
        isShowSplit = false;
    }
}
