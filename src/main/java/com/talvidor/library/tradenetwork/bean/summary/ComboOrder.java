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
}
