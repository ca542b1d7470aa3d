/*
 * Holds one IPO market card for the list: the mixed group and ticker items it shows, and whether
 * any ticker was taken for it. GroupViewModel and TickerViewModel2 are the two kinds of items the
 * adapter renders.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;

public class MarketIPOCenterViewModel extends CommonBaseMarketViewModel {
    /**
     * Mixed list: the converter adds GroupViewModel items first, then TickerViewModel2 items.
     */
    public ArrayList<PositionItem> iPODataList;
    public boolean hasBuyIpo = false;

    public MarketIPOCenterViewModel(String id) {
        super(id);
        viewType = 24;
        iPODataList = new ArrayList<>();
    }

    public MarketIPOCenterViewModel(String id, String cardType) {
        super(id);
        // cardType must be non-null, because a switch on a null String throws
        // NullPointerException. For any other value, viewType keeps whatever the superclass
        // constructor set.
        switch (cardType) {
            case "ipo":
                viewType = 24;
                break;
            case "hkipo":
                viewType = 89;
                break;
        }

        iPODataList = new ArrayList<>();
    }


    @Override
    public String toString() {
        return "MarketIPOCenterViewModel{" +
                "iPODataList=" + iPODataList +
                ", hasBuyIpo=" + hasBuyIpo +
                '}';
    }

    /**
     * num holds text already formatted by the converter, not a number.
     */
    public static class GroupViewModel extends PositionItem {
        // 分类id
        public String id;
        // 分类type
        public String type;
        // 分类名称
        public String name;
        // 分类数量
        public String num;


        @Override
        public String toString() {
            return "IPOCenterItemViewModel{" +
                    "id='" + id + '\'' +
                    ", type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", num='" + num + '\'' +
                    '}';
        }
    }

    /**
     * hasBuy and enableTrade default to false. While enableTrade is false, the adapter hides the
     * status label.
     */
    public static class TickerViewModel2 extends PositionItem {
        public Ticker mTicker;
        public String orderId;
        public boolean hasBuy;
        public boolean enableTrade;
        public String issueUpLimit;
        public String offeringType;
        public String issuePriceStr;
        public String showPriceType;
        public String lastPrice;
        public String uplistingFlag;
    }
}
