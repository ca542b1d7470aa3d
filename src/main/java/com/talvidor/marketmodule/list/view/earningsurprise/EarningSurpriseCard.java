/*
 * Holds the data for one earning-surprise card: its region and the ordered rows that
 * EarningSurpriseConvertUtils fills, with a header model first and then one EarningSurpriseItem
 * per ticker. The card uses view type 63 and each item uses view type 64, which the adapters
 * switch on to choose layouts.
 */
package com.talvidor.marketmodule.list.view.earningsurprise;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

public class EarningSurpriseCard extends CommonBaseMarketViewModel {
    public int regionId;
    public List<CommonBaseMarketViewModel> dataList;

    public EarningSurpriseCard(String id) {
        super(id);
        viewType = 63;
        dataList = new ArrayList<>();
    }

    public static class EarningSurpriseItem extends CommonBaseMarketViewModel {

        // 以下是接口字段
        public String eps;
        public String surpriseRatio;
        public String releaseDate;
        public String afterLast;
        public String year;
        public String quarter;
        public TickerQuote tickerTupleV5;

        public EarningSurpriseItem(String id) {
            super(id);
            viewType = 64;
        }
    }
}
