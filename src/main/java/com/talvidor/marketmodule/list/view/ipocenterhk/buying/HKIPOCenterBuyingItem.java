/*
 * Mutable row model for the IPO center list: the page model supplies the base rows, the presenter
 * copies subscription and timing fields onto them by ticker id, and the view holder reads
 * mViewType and showDate to pick which fields it displays.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.buying;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.Ticker;

public class HKIPOCenterBuyingItem extends ListItem {

    //ipo逻辑
    public String tickerId;
    /**
     * A non-empty orderId on a row with trade disabled makes the row show the already-subscribed
     * badge.
     */
    public String orderId;
    public String companyName;
    public String name;

    public int currencyId;
    //认购最低下手和认购上限
    public String issueUpLimit;
    public String applyMinAmount;

    public String winningRate;
    public String marginRate;
    public String marginInterestRate;

    public String cashApplyEndTime;
    public String cashRemainDays;
    public long cashApplyEndTimeStamp;
    public String marginApplyEndTime;
    public String marginRemainDays;
    public long marginApplyEndTimeStamp;

    public boolean enableTrade;
    public boolean enableMargin;

    //即将上市
    public String listDate;
    public String heardDate;
    public String publicationDate;
    public String lastDate;
    //暗盘交易时间
    public String greyTradingTime;
    //展示类型
    public int showDate;
    public static final int SHOW_TYPE_UPCOMING = 1;
    public static final int SHOW_TYPE_GREY_TRADE_TIME = 2;
    public static final int SHOW_TYPE_GREY_LAST_DATE = 3;

    /**
     * The view holder switches on this value; it expects "buying" or "upcoming", and any other
     * value gets only the ticker name, icon and padding.
     */
    public String mViewType;

    public static final int STATUS_UN_ABLE = 0;
    public static final int STATUS_ING = 1;
    public static final int STATUS_HAVED = 2;
    public static final int STATUS_STOP = 3;
    public static final int STATUS_UN_ATTENTION = 4;
    public static final int STATUS_ATTENTIONED = 5;

    public Ticker ticker;
}
