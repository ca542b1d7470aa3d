/*
 * Holds the popular card for the home page and its ticker rows. The card carries view type 65, the
 * region and a row list. Each TalvidorPopularItem carries view type 66 plus the quote and the text
 * values that both adapters render.
 */
package com.talvidor.marketmodule.list.view.webullpopular;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Card model with viewType 65. dataList holds the header row followed by TalvidorPopularItem rows.
 */
public class TalvidorPopularCard extends CommonBaseMarketViewModel {
    public int regionId;
    public List<CommonBaseMarketViewModel> dataList;

    public TalvidorPopularCard(String id) {
        super(id);
        this.viewType = 65;
        // Starts empty so convertCard can addAll into it without a null check.
        dataList = new ArrayList<>();
    }

    public static class TalvidorPopularItem extends CommonBaseMarketViewModel {
        public String popularty; //热门值
        public String analystRating; //分析师评级
        public String analystAction;
        public TickerQuote tickerTupleV5;

        public TalvidorPopularItem(String id) {
            super(id);
            viewType = 66;
        }
    }

}
