/*
 * Holds one row of the buying list as preformatted strings plus the raw Ticker. The list model
 * fills the row and sets its first status, the presenter may overwrite that status from account
 * data, and the view holder renders it.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.buying;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.Ticker;

public class MarketIPOCenterBuyingItemModel extends ListItem {
    /**
     * The view holder hides the status view for STATUS_UN_ABLE. It shows a clickable button that
     * opens the trade tab for STATUS_ING, and a non-clickable label for STATUS_HAVED and
     * STATUS_STOP.
     */
    public final static int STATUS_UN_ABLE = 0;
    public final static int STATUS_ING = 1;
    public final static int STATUS_HAVED = 2;
    public final static int STATUS_STOP = 3;

    public String tickerId;
    public String tickerName;
    public String disSymbol;
    public String disExchangeCode;
    public String offeringType;
    public int status;
    public int await;
    public String offerShares;
    public String ipoDate;
    public String closeDate;
    public String lastPrice;
    public String priceInterval;
    public Ticker ticker;
    public String tickerIconUrl;
    public String showPriceType;
    public String uplistingFlag;

    /**
     * The printed text leaves out lastPrice, showPriceType and uplistingFlag.
     */
    @Override
    public String toString() {
        return "MarketIPOCenterBuyingListViewModel{" +
                "tickerId='" + tickerId + '\'' +
                ", tickerName='" + tickerName + '\'' +
                ", disSymbol='" + disSymbol + '\'' +
                ", disExchangeCode='" + disExchangeCode + '\'' +
                ", offeringType='" + offeringType + '\'' +
                ", status=" + status +
                ", await=" + await +
                ", offerShares='" + offerShares + '\'' +
                ", ipoDate='" + ipoDate + '\'' +
                ", closeDate='" + closeDate + '\'' +
                ", priceInterval='" + priceInterval + '\'' +
                ", ticker=" + ticker +
                ", tickerIconUrl='" + tickerIconUrl + '\'' +
                '}';
    }
}
