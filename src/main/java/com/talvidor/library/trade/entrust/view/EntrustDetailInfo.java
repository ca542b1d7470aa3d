/*
 * Holds the display data for one order's detail header as public mutable fields, which
 * OptionOrderDetailsHeaderView reads when binding; it is Serializable so it can be passed whole.
 */
package com.talvidor.library.trade.entrust.view;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

public class EntrustDetailInfo implements Serializable {
    public String symbol;
    public String title;
    public String subTitle;
    /**
     * False by default, which makes bind build the title lines from ticker instead of title and
     * subTitle.
     */
    public boolean isOption = false;
    public String action;
    public String status;
    public String subStatusText;
    public String filledQuantity;
    public String filledAmount;
    public String totalQuantity;
    public String curProgress;
    public String totalProgress;
    public String accountTaxType;
    public int currencyId;
    public String accountTaxTypeDesc;
    public String amountOrderFilledQty;
    public String tcFilledAmount;
    public boolean isFinalState;
    public TickerBase ticker;
    public boolean isShowAmFlag = false;
    public boolean showCancelFracQty = false;
    public String cancelFracValue;
    public String entrustType;
}
