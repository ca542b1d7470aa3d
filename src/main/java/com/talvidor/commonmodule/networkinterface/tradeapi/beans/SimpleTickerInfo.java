/*
 * Describes one IPO ticker's subscription terms and is shared by the order detail, order list and
 * ticker list beans. Nearly every value is a String as sent by the server; only the two apply-end
 * timestamps are longs. The nested classes hold tier tables: a margin interest rate for each
 * amount band, and an allotted amount for each requested amount and quantity.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleTickerInfo implements Serializable {

    public String symbol;                    // 代码
    public String tickerName;                // 名称
    public String tickerId;                  // ids
    public String applyStartDate;            //申购开始时间
    public String publicationDate;           //公告时间
    public String greyTradingTime;           //暗盘交易时间
    public String listDate;                  //上市日期
    public String finalPrice;                //成交价格
    public String winningRate;               //中签率
    public String cashApplyFee;              //现金申购手续费
    public String cashApplyEndTime;          //现金申购完成时间
    public long cashApplyEndTimeStamp;       //现金申购完成时间戳
    public String cashRemainDays;            //现金申购剩余天数
    public String applyMinAmount;            //最小申购金额
    public String marginApplyEndTime;        //融资申购完成时间
    public long marginApplyEndTimeStamp;     //融资申购完成时间戳
    public String marginDays;                //融资天数
    public String marginMaxAmount;           //最大融资申购金额
    public String marginMinAmount;           //最小融资申购金额
    public String marginRate;                //利率
    public String marginApplyFee;            //融资申购手续费
    public String marginMinInterest;         //最低利息
    public String marginRemainDays;          //融资申购剩余天数
    /**
     * Interest bands, each running from beginAmount to endAmount with its own rate; this class
     * does not settle whether the band ends are inclusive.
     */
    public List<InterestLevels> ipoInterestLevels;
    /**
     * Declared as an ArrayList rather than a List, unlike ipoInterestLevels above.
     */
    public ArrayList<QuantityLevel> ipoQuantityLevels;
    public String marginInterestRate;      // 保证金利率

    public String applyPrice;            // 申购价格

    public static class InterestLevels implements Serializable {
        public String beginAmount;
        public String endAmount;
        public String marginInterestRate;
    }

    public static class QuantityLevel implements Serializable {
        public String requestAmount;
        public String requestQuantity;
        public String allottedAmount;
    }
}
