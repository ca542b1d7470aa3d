/*
 * View-model types for the dropers card and its rows. The card bean holds the region, name and the
 * prepared row and tab lists. The nested item bean holds one ticker together with its change,
 * change ratio and price as strings.
 */
package com.talvidor.marketmodule.list.view.dropers;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;

public class TopDropersCardBean extends MarketBlockViewModel {
    /**
     * Kept as an int and handed out as a string by getRegionId.
     */
    public int regionId;

    public TopDropersCardBean(String id) {
        super(id);
        // top dropers card view type
        viewType = 87;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getRegionId() {
        return String.valueOf(this.regionId);
    }

    public static class TopDropersItemBean extends CommonBaseMarketViewModel {
        public TickerQuote tickerTupleV5;

        public String change;
        public String changeRatio;
        /**
         * Filled either from the ranking values or from the ticker, depending on the rank type
         * passed to TopDropersConvertUtils.convertItem.
         */
        public String price;

        public TopDropersItemBean(String id) {
            super(id);
            // top dropers item view type
            viewType = 88;
        }
    }

}
