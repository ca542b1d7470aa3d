/*
 * Records one buy or sell of a ticker inside a portfolio, keeping amount, price and commission as
 * strings. A new record defaults to a buy dated today. The copy constructor clones the server
 * fields, and isNeedPushToService decides whether a record is complete enough to send. positionId
 * carries no Expose annotation.
 */
package com.talvidor.commonmodule.networkinterface.fmstockapi.beans;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description:单条 交易记录
 */

public class TickerTradingItemBase implements Serializable {

    public static final int TRADING_TYPE_BUY = 1;  // 买入
    public static final int TRADING_TYPE_SELL = 2; // 卖出

    //server <-> client
    @Expose
    public String portfolioId;                 // 组合id
    @Expose
    public String tradingId;                   // 交易id
    @Expose
    public int tickerId;
    @Expose
    public String googleId = "";
    @Expose
    public String amount;                   // 交易数量
    @Expose
    public String price;                    // 成交价
    @Expose
    public int type = TRADING_TYPE_BUY;     // 买入/卖出
    @Expose
    public String date;                     // 交易日期
    @Expose
    public String commission;               // 手续费
    @Expose
    public String commissionRatio;          // 手续费比例
    @Expose
    public Date operationTime;
    @Expose
    public Date showDate;

    // 客户端私有变量
    public String positionId;

    public TickerTradingItemBase() {
        // Today's date in the default time zone, formatted as year-month-day with dashes.
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    //复制
    public TickerTradingItemBase(TickerTradingItemBase transaction) {
        // googleId, showDate and positionId are not copied: googleId keeps its empty default, and
        // the other two stay null.
        this.amount = transaction.amount;
        this.commission = transaction.commission;
        this.commissionRatio = transaction.commissionRatio;
        this.operationTime = transaction.operationTime;
        this.portfolioId = transaction.portfolioId;
        this.price = transaction.price;
        this.tickerId = transaction.tickerId;
        this.tradingId = transaction.tradingId;
        this.type = transaction.type;
        String newDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A null or empty source date is replaced with today, so a copy always carries a date.
        this.date = transaction.date == null || "".equals(transaction.date) ? newDate : transaction.date;
    }

    public boolean isNeedPushToService() {
        // Requires a portfolio id, a trading id, a positive tickerId and a date; price is compared
        // as text against the literal 0.0 only.
        return !TextUtils.isEmpty(portfolioId)
                && !TextUtils.isEmpty(tradingId) && tickerId > 0
                && !TextUtils.isEmpty(date)
                && !"0.0".equals(price);
    }

    public String toRemoteJson() {
        return JsonUtils.toRemoteJson(this);
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public boolean isWbTicker() {
        // Applies the same positive-tickerId test that isNeedPushToService uses.
        return tickerId > 0;
    }
}
