package com.talvidor.library.tradenetwork.bean.summary;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.commonmodule.trade.model.OrderFeeDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A combination (option strategy) order as the trade API sends it, with its legs in orders.
 */
public class ComboOrder implements Serializable {
    public String orderId;
    public String comboId;
    public String comboType;
    public String comboTickerType;
    public TickerBase ticker;
    public String action;
    public String orderType;
    public String timeInForce;
    public String optionStrategy;
    public String lmtPrice;
    public String auxPrice;
    public String quantity;
    public String filledQuantity;
    public String avgFilledPrice;
    public String filledTime;
    public String status;
    public String statusStr;
    public String currency;
    public boolean outsideRegularTradingHour;
    public boolean canModify;
    public boolean canCancel;
    public String allowClientModify;
    /**
     * Last price of the underlying stock when the order was read.
     */
    public String stockPrice;
    public String legInOrLegOut;
    public String legPositionId;
    public String legInStrategy;
    /**
     * Id of the position a rolling order rolls; empty for other orders.
     */
    public String rollingPositionId;
    public ArrayList<OrderRequest> legInDetails;
    public ArrayList<ComboOrderLeg> orders;
    public String orderTime;
    public String orderFailedReason;
    public String cancelReason;
    public String orderSource;
    public String orderCategory;
    public String fee;
    public String receivableFee;
    public OrderFeeDetail feeDetail;

    /**
     * Gives a stock leg's quote the combo's underlying: its ticker and last price.
     */
    public void fixData(TickerQuote quote) {
        if (quote == null) {
            return;
        }
        if (ticker != null) {
            quote.setTickerId(ticker.getTickerId());
            quote.setSymbol(ticker.getSymbol());
        }
        quote.setClose(stockPrice);
    }

    /**
     * An order that rolls an option position: it carries a leg-in or leg-out mark.
     */
    public boolean isRollingOrder() {
        return legInOrLegOut != null && !legInOrLegOut.isEmpty();
    }

    /**
     * Side of the leg rolled into, as the strategies count it: 1 for "BUY", -1 otherwise.
     */
    public int getRollingAction() {
        OrderRequest leg = legInDetails == null || legInDetails.isEmpty() ? null : legInDetails.get(0);
        return leg != null && "BUY".equalsIgnoreCase(leg.action) ? 1 : -1;
    }

    /**
     * "call" or "put" of the first option leg; empty when there is none.
     */
    public String getRollingCallOrPut() {
        if (orders != null) {
            for (ComboOrderLeg leg : orders) {
                if (leg != null && leg.isOptionType() && leg.optionType != null) {
                    return leg.optionType.toLowerCase();
                }
            }
        }
        return "";
    }

    /**
     * Whether the leg rolled into is an option (otherwise a stock or ETF).
     */
    public boolean isLegInFromOption() {
        OrderRequest leg = legInDetails == null || legInDetails.isEmpty() ? null : legInDetails.get(0);
        return leg != null && "OPTION".equalsIgnoreCase(leg.tickerType);
    }
}
