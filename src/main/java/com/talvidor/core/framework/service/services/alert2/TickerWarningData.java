/*
 * Serializable record of one warning with public, directly mutable fields and no methods.
 * TYPE_DOWN and TYPE_UP are direction constants, and the FROM_ constants mark where the warning
 * came from.
 */
package com.talvidor.core.framework.service.services.alert2;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.Date;

public class TickerWarningData implements Serializable {

    private static final String TAG = "TickerWarningData";
    public static final int TYPE_DOWN = 1;
    public static final int TYPE_UP = 2;

    public static final int FROM_PUSH_REPORTED = 10;
    public static final int FROM_PUSH = 11;
    public static final int FROM_LOCAL = 22;

    /**
     * 10： 推送 服务端已经上报过的   , 11:  收到服务端数据弹窗   , 22: 本地推送
     */
    public int from = 11;

    public String title;
    public String name;
    public int type;
    public Date date;
    public int order;
    public int tickerId;
    public long alertId;
    public int currencyId;
    public JsonElement ext;
    public String[] extType;
    public int createAt;

    public int regionId;
    public String exchangeCode;
    public String disExchangeCode;
    public String exchangeId;
    public String symbol;
    public String disSymbol;
    public String[] dataLevel;
    public int[] secType;

    private static final String PRICE = "Price";

    private static final String ABOVE = "Above";
}
