/*
 * View model for a topic detail page: topic summary fields plus dataList, the table rows (a header
 * row and ticker rows) built by the detail model.
 */
package com.talvidor.marketmodule.list.view.topic.detail;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

public class MarketTopicDetail extends CommonBaseMarketViewModel {
    public String description;
    public String img;
    public String source;

    public String changeRatio;

    public int advancedNum;
    public int declinedNum;
    public int flatNum;


    public int regionId;
    public List<CommonBaseMarketViewModel> dataList = new ArrayList<>();


    public MarketTopicDetail(String id) {
        super(id);
    }

    /**
     * Sums the three counts. For example, advancedNum 5, declinedNum 2 and flatNum 3 give 10.
     */
    public int getTotalNumber() {
        return declinedNum + flatNum + advancedNum;
    }

    public static class TickerItem extends CommonBaseMarketViewModel {
        public TickerQuote ticker;

        public TickerItem(String id) {
            super(id);
            // The detail adapter keys on viewType 103 to create and bind ticker rows in both the
            // fixed and scrolling columns.
            viewType = 103;
        }
    }
}
