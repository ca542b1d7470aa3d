package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

/**
 * One row of the combination order details list, filled by CombinationOrderDetailsPresenter from
 * an Order2 or from an option ComboOrder. comboType is the row's role in the combo ("MASTER",
 * "STOP_LOSS", "STOP_PROFIT" ...).
 */
public class CombinationOrderItem implements Serializable {
    public String orderId;
    public String comboType;
    public String action;
    public String orderType;
    public String lmtPrice;
    public String auxPrice;
    public String trailingStopStep;
    public String avgFilledPrice;
    public String filledQuantity;
    public String totalQuantity;
    public String statusCode;
    public String statusStr;
    public String timeInForce;
    public TickerBase ticker;
    public boolean outsideRegularTradingHour;
    public boolean canModify;
    public boolean canCancel;
    /**
     * Set on the MASTER order of a stop-loss/take-profit combination that is itself the parent
     * order; its children are edited through it.
     */
    public boolean isParent;
}
