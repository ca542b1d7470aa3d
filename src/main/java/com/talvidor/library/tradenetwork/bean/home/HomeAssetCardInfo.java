/*
 * Data for a home asset card: day and unrealized profit, net liquidation and grouped positions,
 * read through fastjson or Gson. Alias pairs let dayYieldRate, netLiquidationValue or positions2
 * fill the matching fields. Payloads using either naming therefore map onto this one model.
 */
package com.talvidor.library.tradenetwork.bean.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.trade.model.PositionGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAssetCardInfo implements Serializable {
    // 今日盈亏
    public String dayProfitLoss;
    /**
     * A second day-profit value kept beside dayProfitLoss. Nothing here combines the two, and
     * toString leaves this one out.
     */
    public String dayProfitLossBase;
    @JSONField(name = "dayProfitLossRate", alternateNames = {"dayYieldRate"})
    @SerializedName(value = "dayProfitLossRate", alternate = "dayYieldRate")
    public String dayProfitLossRate;
    public String currency;
    public String unrealizedProfitLoss;
    public String unrealizedProfitLossRate;
    // 净资产
    @JSONField(name = "netLiquidation", alternateNames = {"netLiquidationValue"})
    @SerializedName(value = "netLiquidation", alternate = {"netLiquidationValue"})
    public String netLiquidation;
    //持仓信息
    @JSONField(name = "positions", alternateNames = {"positions2"})
    @SerializedName(value = "positions", alternate = {"positions2"})
    public ArrayList<PositionGroup> positions;

    /**
     * Prints every field except dayProfitLossBase. The positions list is rendered through each
     * group's own toString.
     */
    @Override
    public String toString() {
        return "HomeAssetCardInfo{" +
                "dayProfitLoss='" + dayProfitLoss + '\'' +
                ", dayProfitLossRate='" + dayProfitLossRate + '\'' +
                ", currency='" + currency + '\'' +
                ", unrealizedProfitLoss='" + unrealizedProfitLoss + '\'' +
                ", unrealizedProfitLossRate='" + unrealizedProfitLossRate + '\'' +
                ", netLiquidation='" + netLiquidation + '\'' +
                ", positions=" + positions +
                '}';
    }
}
