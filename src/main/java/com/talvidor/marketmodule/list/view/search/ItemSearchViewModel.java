/*
 * An empty model for the search row: it sets viewType 82 and reports every instance as unchanged,
 * since it carries no content.
 */
package com.talvidor.marketmodule.list.view.search;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class ItemSearchViewModel extends CommonBaseMarketViewModel {

    public ItemSearchViewModel(){
        super("MarketSearchViewModel");
        this.viewType = 82;
    }


    @Override
    public boolean areContentsTheSame(CommonBaseMarketViewModel oldItem) {
        return true;
    }
}
