package com.talvidor.library.tradenetwork.bean.position;

import com.talvidor.commonmodule.trade.model.PositionGroup;

/**
 * One option position (a strategy group) as the position detail page shows it: the group's
 * fields plus its cost, contract size, currency, share of the account and the underlying's quote.
 */
public class OptionPositionDetail extends PositionGroup {
    public String totalCost;
    public String optionContractMultiplier;
    public String currency;
    public String positionProportion;

    /**
     * Last price, bid and ask of the underlying stock.
     */
    public String stockPrice;
    public String stockBid;
    public String stockAsk;

    /**
     * The per-unit price the position was opened at.
     */
    public String getOrderPrice() {
        return costPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Takes over every field of a position group from a position list.
     */
    public void updateFrom(PositionGroup group) {
        if (group == null) {
            return;
        }
        comboId = group.comboId;
        quantity = group.quantity;
        unrealizedProfitLoss = group.unrealizedProfitLoss;
        unrealizedProfitLossBase = group.unrealizedProfitLossBase;
        unrealizedProfitLossRate = group.unrealizedProfitLossRate;
        marketValue = group.marketValue;
        dayProfitLoss = group.dayProfitLoss;
        dayProfitLossRate = group.dayProfitLossRate;
        comboTickerType = group.comboTickerType;
        costPrice = group.costPrice;
        positions = group.positions;
        optionStrategy = group.optionStrategy;
        priceDifference = group.priceDifference;
        activeness = group.activeness;
        lastPrice = group.lastPrice;
        proportion = group.proportion;
    }
}
