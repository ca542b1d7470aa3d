/*
 * Serializable position model that fastjson and Gson both populate, accepting alternate JSON keys
 * for several fields, such as quantity for position or todayProfitLoss for profitLoss. Server
 * figures arrive as strings, and the getReal* methods can shift them by a locally held
 * priceDifference. When priceDifference is null or zero, each returns its server value untouched.
 * Otherwise the total profit or loss and the market value get priceDifference added at their
 * original scale, and the rate is recomputed as the adjusted total over the absolute cost.
 * Exceptions in these calculations are caught and logged, and the method then returns an empty
 * string or the server rate.
 */
package com.talvidor.commonmodule.trade.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 神奇数据结构体
 * <>
 * 多期权：拿着 items，不使用posion
 * 单期权：拿着 items.get(0)
 * 正股：拿着 postion 就可以了，不需要items
 */
public class Position implements Serializable {
    public int brokerId;
    @JSONField(name = "id", alternateNames = {"positionId", "legId", "mlegId"})
    @SerializedName(value = "id", alternate = {"positionId", "legId", "mlegId"})
    public String id;
    public String lastPrice;//现价
    public String marketValue;// 市值
    public String unrealizedProfitLoss;// 累计盈亏
    public String unrealizedProfitLossBase;
    public String unrealizedProfitLossRate;// 累计盈亏率
    @JSONField(name = "profitLoss", alternateNames = {"todayProfitLoss"})
    @SerializedName(value = "profitLoss", alternate = {"todayProfitLoss"})
    public String profitLoss;// 当日盈亏
    public String todayProfitLossRatio;
    public String costPrice;// 成本价
    @JSONField(name = "cost", alternateNames = {"totalCost"})
    @SerializedName(value = "cost", alternate = {"totalCost"})
    public String cost;// 成本
    public String changeRatio;// 涨跌幅
    @JSONField(name = "position", alternateNames = {"quantity"})
    @SerializedName(value = "position", alternate = {"quantity"})
    public String position; // 持仓剩余可平 给界面展示使用；用于区别裸持仓和期权持仓
    public TickerBase ticker;
    public float exchangeRate;// 转换成usd的汇率
    @JSONField(name = "assetType", alternateNames = {"tickerSubType"})
    @SerializedName(value = "assetType", alternate = {"tickerSubType"})
    public String assetType; // MLEG多期权，option期权，stock正股
    @JSONField(name = "positionProportion", alternateNames = {"proportion"})
    @SerializedName(value = "positionProportion", alternate = {"proportion"})
    public String positionProportion; // 盈亏占比
    public String leverage; // 杠杆
    public String accountTaxType;

    public List<Position> items;
    @JSONField(name = "orders", alternateNames = {"filledOrderList"})
    @SerializedName(value = "orders", alternate = {"filledOrderList"})
    public List<Order2> orders;
    public List<Order2> activeOrders;//所有激活订单
    public List<ComboOrder> filledOrders;//所有已成交订单
    public String currency;//本位币
    public String realizedPnl; // 今日已实现盈亏。核算规则：当天可卖出的持仓中所实现的盈利亏损之和。代表今日通过股票市值变动实现的盈利与亏损部分。
    public String realizedProfitLoss;
    public String collateralValue; // 抵押值（股票市值*price ratio）

    /**
     * Read from the application-wide flag each time a Position is constructed, so
     * BaseApplication.instance must be set before any instance is created.
     */
    public boolean canFract = BaseApplication.instance.isFractionalSupported();
    public String yesterdayProfitLoss;
    /**
     * Local adjustment that the getReal* methods add to unrealizedProfitLoss and marketValue; null
     * or zero turns every adjustment off. Not printed by toString.
     */
    public BigDecimal priceDifference;
    // 锁股
    public boolean lock;

    public long updatePositionTimeStamp;
    public long lastOpenTime0;

    /**
     * Starts at 1 on every instance built through the default constructor.
     */
    public int tickerLotSize = 1;

    public HKIPOOrderDetail ipoOrderVO;

    // 用于火星跳转，0-借入, 1-借出，否则非法状态
    public String isLending;

    // 用于火星跳转，借入/借出的数量有值代表。空的时候，数量为0也代表没有在出借池里
    public String lendingQuantity;
    // 用于判断跳转火星，对比版本号做个更新使用
    public String lendingVersion;

    // 是否禁止交易，在账户概览页不展示
    public boolean tradeDeny;
    // 禁用交易的原因，展示在文案中
    public String limitReasonStr;
    // 禁用的解释地址
    public String limitReasonUrl;
    public String limitReasonUrlTxt;

    public InterestDetail interestDetail;

    // 持仓活跃度 用于排序
    public String activeness;

    /**
     * Labels the output NewPosition and leaves out items, priceDifference, canFract and several
     * profit fields, so it shows the unadjusted server values rather than the getReal* results.
     */
    @Override
    public String toString() {
        return "NewPosition{" +
                "brokerId=" + brokerId +
                ", id='" + id + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", marketValue='" + marketValue + '\'' +
                ", unrealizedProfitLoss='" + unrealizedProfitLoss + '\'' +
                ", unrealizedProfitLossRate='" + unrealizedProfitLossRate + '\'' +
                ", profitLoss='" + profitLoss + '\'' +
                ", costPrice='" + costPrice + '\'' +
                ", cost='" + cost + '\'' +
                ", changeRatio='" + changeRatio + '\'' +
                ", position='" + position + '\'' +
                ", ticker=" + ticker +
                ", exchangeRate=" + exchangeRate +
                ", assetType='" + assetType + '\'' +
                ", positionProportion='" + positionProportion + '\'' +
                ", leverage='" + leverage + '\'' +
                ", orders=" + orders +
                ", activeOrders=" + activeOrders +
                ", filledOrders=" + filledOrders +
                ", ipoOrderVO=" + ipoOrderVO +
                ", currency='" + currency + '\'' +
                ", realizedPnl='" + realizedPnl + '\'' +
                ", collateralValue='" + collateralValue + '\'' +
                ", lock=" + lock +
                ", updatePositionTimeStamp=" + updatePositionTimeStamp +
                ", tickerLotSize=" + tickerLotSize +
                ", isLending='" + isLending + '\'' +
                ", lendingQuantity='" + lendingQuantity + '\'' +
                ", lendingVersion='" + lendingVersion + '\'' +
                ", tradeDeny=" + tradeDeny +
                ", limitReasonStr='" + limitReasonStr + '\'' +
                ", limitReasonUrl='" + limitReasonUrl + '\'' +
                ", limitReasonUrlTxt='" + limitReasonUrlTxt + '\'' +
                ", interestDetail=" + interestDetail +
                ", activeness=" + activeness +
                '}';
    }

    /**
     * Adds priceDifference to unrealizedProfitLoss and rounds HALF_UP back to the scale
     * NumberUtils.getScale gives for the original string. If that scale is 2, "10.50" plus a
     * priceDifference of 0.255 gives 10.755, returned as "10.76".
     */
    public String getRealTotalProfitLoss() {
        // With no adjustment the server string passes through as-is, even when it is null or
        // non-numeric.
        if (!isNeedCalc()) {
            return unrealizedProfitLoss;
        }
        try {
            if (NumberUtils.isNumber((Object) unrealizedProfitLoss)) {
                int tmp = NumberUtils.getScale(unrealizedProfitLoss);
                return NumberUtils.toBigDecimal(unrealizedProfitLoss).add(priceDifference).setScale(tmp, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            Logger2.d("PositionCalc", e);
        }
        // Reached when unrealizedProfitLoss fails the number check or the calculation throws. The
        // result is then an empty string, not the server value.
        return "";
    }

    /**
     * Divides the adjusted total profit or loss by the absolute value of cost, to 4 decimal places
     * with HALF_UP, and formats the result with toEngineeringString. For example, an adjusted
     * "25.00" over a cost of "-500" gives "0.0500". cost itself is not shifted by priceDifference.
     */
    public String getRealTotalProfitLossRate() {
        try {
            if (!isNeedCalc()) {
                return unrealizedProfitLossRate;
            }
            String totalProfitLoss = getRealTotalProfitLoss();
            if (NumberUtils.isNumber((Object) totalProfitLoss) && NumberUtils.isNumber((Object) cost)) {
                BigDecimal tb = NumberUtils.toBigDecimal(cost).abs();
                // compareTo rather than equals, so a cost of "0.00" also counts as zero and the
                // division is skipped.
                if (tb.compareTo(BigDecimal.ZERO) != 0) {
                    return NumberUtils.toBigDecimal(totalProfitLoss).divide(tb, 4, RoundingMode.HALF_UP).toEngineeringString();
                }
            }
        } catch (Exception e) {
            Logger2.d("PositionCalc", e);
        }
        // Reached when either value fails NumberUtils.isNumber, when cost is zero, or when
        // anything throws; the server rate is then returned unchanged.
        return unrealizedProfitLossRate;
    }

    /**
     * Applies the same shift as getRealTotalProfitLoss to marketValue. Returns the server value
     * when no adjustment is set, and an empty string when marketValue fails the number check or
     * the calculation throws.
     */
    public String getRealMarketValue() {
        if (!isNeedCalc()) {
            return marketValue;
        }
        try {
            if (NumberUtils.isNumber((Object) marketValue)) {
                int tmp = NumberUtils.getScale(marketValue);
                return NumberUtils.toBigDecimal(marketValue).add(priceDifference).setScale(tmp, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            Logger2.d("PositionCalc", e);
        }
        return "";
    }

    /**
     * Parses position with NumberUtils.toFloat and compares its absolute value, so a short holding
     * of -100 qualifies just like 100, while 99.5 does not.
     */
    public boolean canLegIn() {
        return Math.abs(NumberUtils.toFloat(position)) >= 100.0F;
    }

    /**
     * Gates all three getReal* methods. compareTo ignores scale, so a priceDifference of 0.00 also
     * disables the adjustment. The method is protected, unlike the private copy in PositionGroup,
     * so a subclass can override it.
     */
    protected boolean isNeedCalc() {
        // 任何一个priceDifference有值，都需要计算
        return priceDifference != null && priceDifference.compareTo(BigDecimal.ZERO) != 0;
    }

    /**
     * Interest breakdown attached to a position; all three values are strings and are printed
     * through the enclosing toString.
     */
    public static class InterestDetail implements Serializable {
        // 计息方式
        public String interestType;
        // 计息利率
        public String interestRate;
        // 利息
        public String interest;

        @Override
        public String toString() {
            return "InterestDetail{" +
                    "interestType='" + interestType + '\'' +
                    ", interestRate='" + interestRate + '\'' +
                    ", interest='" + interest + '\'' +
                    '}';
        }
    }
}
