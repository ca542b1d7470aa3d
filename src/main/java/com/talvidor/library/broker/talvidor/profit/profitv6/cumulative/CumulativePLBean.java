/*
 * Holds cumulative profit-and-loss totals for one currency, per-market and asset figures as
 * Strings, and a dated series of NetLiquidItem points for a net-value trend. getCurrencyId
 * resolves the id from the currency name when no numeric id was set.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.cumulative;

import com.talvidor.core.utils.CurrencyUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 累计盈亏
 */
public class CumulativePLBean implements Serializable {
    public int currencyId;
    public String currency;
    /**
     * 总盈亏
     */
    public BigDecimal totalProfitLoss;

    /**
     * 总收益率
     */
    public BigDecimal totalYieldRate;

    /**
     * 总已实现盈亏
     */
    public BigDecimal totalRealizedProfitLoss;
    /**
     * Market totals, and the start, end and inflow asset figures, are kept as text rather than
     * BigDecimal.
     */
    public String usTotalProfitLoss;
    public String hkTotalProfitLoss;
    public String ashareTotalProfitLoss;
    public String startAsset;
    public String endAsset;
    public String inflowAsset;

    /**
     * 净值列表
     */
    public List<NetLiquidItem> datas;

    /**
     * Any id of zero or below counts as unset; for example currencyId 0 with currency filled in
     * returns the id CurrencyUtils maps that name to, while a positive stored id comes back
     * unchanged.
     */
    public int getCurrencyId() {
        // 没有currencyId时按货币名称解析
        if (currencyId <= 0) {
            return CurrencyUtils.getCurrencyId(currency).intValue();
        }

        return currencyId;
    }

    @Override
    public String toString() {
        return "CumulativePLBean{" +
                "currencyId=" + currencyId +
                ", currency='" + currency + '\'' +
                ", totalProfitLoss=" + totalProfitLoss +
                ", totalYieldRate=" + totalYieldRate +
                ", totalRealizedProfitLoss=" + totalRealizedProfitLoss +
                ", datas=" + datas +
                '}';
    }

    /**
     * One point of the trend series, with its date held as a String.
     */
    public static final class NetLiquidItem implements Serializable {
        public String date;//日期
        public BigDecimal totalProfitLoss;//当天总盈亏
        public BigDecimal totalYieldRate;//当天总收益率
        public BigDecimal totalRealizedProfitLoss;//当天总已实现盈亏

        @Override
        public String toString() {
            return "NetLiquidItem{" +
                    "date='" + date + '\'' +
                    ", totalProfitLoss=" + totalProfitLoss +
                    ", totalYieldRate=" + totalYieldRate +
                    '}';
        }
    }
}
