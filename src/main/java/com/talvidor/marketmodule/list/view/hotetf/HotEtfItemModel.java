/*
 * Quote view model for one hot ETF cell, adding the sector name shown above the ticker.
 */
package com.talvidor.marketmodule.list.view.hotetf;

import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel;

public class HotEtfItemModel extends QuoteTickerViewModel {
    public String indexName;

    public HotEtfItemModel(String tickerId) {
        super(tickerId);
    }

}
