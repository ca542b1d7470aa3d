package com.talvidor.library.tradenetwork.bean.position;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One option position (a strategy group) as the position detail page shows it: the group's
 * figures, its cost, contract size, currency, share of the account and the underlying's quote,
 * and its legs as real positions ({@link OptionPosition}).
 */
public class OptionPositionDetail implements Serializable {
    @JSONField(name = "comboId", alternateNames = {"id"})
    @SerializedName(value = "comboId", alternate = {"id"})
    public String comboId;
    public String quantity;
    public String costPrice;
    public String lastPrice;
    public String marketValue;
    public String unrealizedProfitLoss;
    public String unrealizedProfitLossRate;
    public BigDecimal dayProfitLoss;
    public String dayProfitLossRate;
    public String optionStrategy;
    public String underlyingSymbol;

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
     * The legs. Also read from "items".
     */
    @JSONField(name = "positions", alternateNames = {"items"})
    @SerializedName(value = "positions", alternate = {"items"})
    public List<OptionPosition> positions;

    /**
     * The per-unit price the position was opened at.
     */
    public String getOrderPrice() {
        return costPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnderlyingSymbol() {
        return underlyingSymbol;
    }

    /**
     * The first leg's ticker id; comboId when that leg has no ticker, null without legs.
     */
    public String getStockTickerId() {
        if (CollectionUtils.isEmpty(positions)) {
            return null;
        }
        OptionPosition optionPosition = positions.get(0);
        if (optionPosition == null) {
            return null;
        }
        if (optionPosition.ticker == null) {
            return comboId;
        }
        return optionPosition.ticker.getTickerId();
    }

    /**
     * One leg per position, each sized by the group quantity (sign dropped, at least 1) and the
     * first option leg's deliverable and multiplier. Never null.
     */
    public List<OptionLeg> buildOptionLegSimpleList() {
        List<OptionLeg> items = new ArrayList<>();
        if (positions == null || positions.isEmpty()) {
            return items;
        }
        int quantity = NumberUtils.toInt(this.quantity, 1);
        int val = Math.abs(quantity) != 0 ? Math.abs(quantity) : 1;
        int contractDeliverable = 100;
        String contractMultiplier = "";
        for (OptionPosition optionPosition : positions) {
            if (optionPosition == null) continue;
            if (optionPosition.isOption()) {
                contractDeliverable = NumberUtils.toInt(optionPosition.optionContractDeliverable, 100);
                contractMultiplier = optionPosition.optionContractMultiplier;
                break;
            }
        }
        if (contractDeliverable <= 0) {
            contractDeliverable = 100;
        }
        for (OptionPosition optionPosition : positions) {
            if (optionPosition == null) continue;
            OptionLeg optionLegInfo = new OptionLeg();
            if (optionPosition.isStock()) {
                TickerQuote quote = new TickerQuote();
                optionPosition.fixData(quote);
                optionLegInfo.setTickerRealtimeV2(quote);
            } else {
                TickerOptionBean bean = new TickerOptionBean();
                optionPosition.fixData(bean, costPrice);
                optionLegInfo.setTickerOptionBean(bean);
            }
            optionPosition.fixData(optionLegInfo, contractDeliverable, contractMultiplier, val);
            items.add(optionLegInfo);
        }
        return items;
    }

    /**
     * Takes over a position group from a position list; each of its order positions becomes a
     * real position with the same contract, quantity and prices.
     */
    public void updateFrom(PositionGroup group) {
        if (group == null) {
            return;
        }
        comboId = group.comboId;
        quantity = group.quantity;
        costPrice = group.costPrice;
        lastPrice = group.lastPrice;
        marketValue = group.marketValue;
        unrealizedProfitLoss = group.unrealizedProfitLoss;
        unrealizedProfitLossRate = group.unrealizedProfitLossRate;
        dayProfitLoss = group.dayProfitLoss;
        dayProfitLossRate = group.dayProfitLossRate == null ? null : group.dayProfitLossRate.toPlainString();
        optionStrategy = group.optionStrategy;
        positionProportion = group.proportion;
        if (group.positions == null) {
            positions = null;
            return;
        }
        positions = new ArrayList<>();
        for (com.talvidor.commonmodule.trade.model.OptionPosition item : group.positions) {
            if (item == null) continue;
            OptionPosition position = new OptionPosition();
            position.updateFrom(item);
            position.id = item.id;
            position.quantity = item.position;
            position.costPrice = item.costPrice;
            position.lastPrice = item.lastPrice;
            position.underlyingSymbol = item.symbol;
            position.setCurrency(item.currency);
            if (item.ticker instanceof TickerQuote) {
                position.ticker = (TickerQuote) item.ticker;
            }
            if (position.isOption()) {
                underlyingSymbol = item.symbol;
                optionContractMultiplier = item.optionContractMultiplier;
            }
            positions.add(position);
        }
    }
}
