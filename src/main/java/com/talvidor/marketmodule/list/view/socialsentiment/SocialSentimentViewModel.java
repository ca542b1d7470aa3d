/*
 * The card model for the social sentiment ranking. dataList holds the rows, header then items,
 * that the card adapter shows. Each nested item carries one ticker with its sentiment figures as
 * strings.
 */
package com.talvidor.marketmodule.list.view.socialsentiment;

import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

public class SocialSentimentViewModel extends CommonBaseMarketViewModel{

    public List<CommonBaseMarketViewModel> dataList;
    public int regionId;

    public SocialSentimentViewModel(String id) {
        super(id);
        this.viewType = 67;
        dataList = new ArrayList<>();
    }


    public static class SentimentItemViewModel extends CommonBaseMarketViewModel {
        public SentimentItemViewModel(String id) {
            super(id);
            // Type 68 is the row type the rank adapter binds as a sentiment row.
            viewType = 68;
        }

        public Ticker tickerTupleV5;
        /**
         * convertItem does not set this field, so it keeps the "Buy" default.
         */
        public String analystAction ="Buy";
        public String analystRating;
        public String oneMonthVotes;
        public String bullRatio;
        public String bearRatio;
    }

}
