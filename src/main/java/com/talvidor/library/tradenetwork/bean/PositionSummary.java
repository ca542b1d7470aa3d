/*
 * Summarises positions: total value, cost and profit figures, price step tables, grouped positions
 * and combo orders. Several fields accept alternate JSON names, so the same class reads payloads
 * that use either spelling.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.PriceSection;

import java.io.Serializable;
import java.util.List;

public class PositionSummary implements Serializable{

    public String profitLoss;
    public String totalMarketValue;
    public String totalCost;
    public String currency;
    public String unrealizedProfitLoss;

    /**
     * Also read from "unrealizedProfitLossRatio"; the same pattern maps "priceSteps" to
     * tickerPriceSteps and "openOrders" to orders below, with the first name used when writing.
     */
    @SerializedName(value = "unrealizedProfitLossRate", alternate = {"unrealizedProfitLossRatio"})
    @JSONField(name = "unrealizedProfitLossRate", alternateNames = {"unrealizedProfitLossRatio"})
    public String unrealizedProfitLossRate;

    public String positionProportion;

    @SerializedName(value = "tickerPriceSteps", alternate = {"priceSteps"})
    @JSONField(name = "tickerPriceSteps", alternateNames = {"priceSteps"})
    public List<PriceSection> tickerPriceSteps;

    /**
     * Has no alternate name, unlike tickerPriceSteps.
     */
    public List<PriceSection> priceOptionSteps;

    public List<PositionGroup> positions;

    @SerializedName(value = "orders", alternate = {"openOrders"})
    @JSONField(name = "orders", alternateNames = {"openOrders"})
    public List<ComboOrder> orders;

}
