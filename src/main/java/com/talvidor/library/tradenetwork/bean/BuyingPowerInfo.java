/*
 * Holds a buying-power query result: cash and margin trading permissions, the ticker, buying
 * power, and the maximum quantities for cash and margin.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo;
import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

public class BuyingPowerInfo implements Serializable {
    /**
     * Margin error codes, one for insufficient buying power and one for insufficient margin.
     */
    public static final String MARGIN_ERROR_NO_BP = "BP_NOT_ENOUGH";
    public static final String MARGIN_ERROR_NO_COMP = "COMP_MRGN_NOT_ENOUGH";

    /**
     * 是否保证金交易
     */
    public boolean enableMargin;
    /**
     * 是否现金交易
     */
    public boolean enableCash;
    /**
     * 是否有交易权限
     */
    public boolean enableTrade;
    /**
     * 可交易标的
     */
    public TickerBase ticker;
    public SimpleTickerInfo simpleTickerInfo;

    public boolean withinMarginTime;

    /**
     * Kept as text as received; callers parse it when they need a number.
     */
    public String buyingPower;
    public String accountType;
    public String orderId;

    //现金可买数量
    public String cashMaxQuantity;
    //保证金可买数量
    public String marginMaxQuantity;
    /**
     * 保证金可买数量说明
     */
    public String marginQtyDescName;
    /**
     * Code that goes with marginQtyDescName.
     */
    public String marginQtyDescCode;


    public String brokerAccountId;
}
