package com.talvidor.commonmodule.trade.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order of several legs placed together: a bracket (a master order with its STOP_LOSS and
 * STOP_PROFIT orders), an option strategy, or a leg-in/leg-out of a position. The legs are in
 * orders; the fields here describe the combination as a whole.
 */
public class ComboOrder implements Serializable {
    public static final String COMBO_TYPE_NORMAL = "NORMAL";
    public static final String COMBO_TYPE_MASTER = "MASTER";
    public static final String COMBO_TYPE_STOP_LOSS = "STOP_LOSS";
    public static final String COMBO_TYPE_STOP_PROFIT = "STOP_PROFIT";

    public String id;
    public String orderId;
    public String comboId;
    /**
     * NORMAL, MASTER, STOP_LOSS or STOP_PROFIT.
     */
    public String comboType = COMBO_TYPE_NORMAL;
    public String comboTickerType;
    public int brokerId;
    public TickerBase ticker;
    public String tickerId;
    public String tickerType;
    public String currency;

    public String action;
    public String orderType;
    public String timeInForce;
    public String entrustType;
    public boolean outsideRegularTradingHour;
    public String lmtPrice;
    public String auxPrice;
    public String trailingStopStep;
    public String quantity;
    public String totalQuantity;
    public String filledQuantity;
    public String avgFilledPrice;
    public String filledAmount;
    public String totalAmount;
    public String filledTotalAmount;

    public String status;
    public String statusCode;
    public String statusStr;
    public boolean canModify;
    public boolean canCancel;
    public String allowClientModify;
    public String createTime;
    public long createTime0;
    public String filledTime;

    public String comboName;
    public String comboIntroduce;
    public String optionStrategy;
    public OptionLeg optionLeg;
    public String mlegId;
    public String legInOrLegOut;
    public String legPositionId;
    public String legInStrategy;
    public String rollingPositionId;

    public List<OptionOrder> orders = new ArrayList<>();

    public ComboOrder() {
    }

    public ComboOrder(String comboType) {
        this.comboType = comboType;
    }

    /**
     * Whether the order may fill outside regular hours, which the order list marks as
     * pre-market/after-hours.
     */
    public boolean isShowAmFlag() {
        return outsideRegularTradingHour;
    }
}
