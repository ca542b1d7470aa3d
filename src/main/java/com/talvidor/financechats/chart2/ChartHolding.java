/*
 * Holds one position of the account as public fields, with most amounts as strings, the ticker it
 * is in and its order lists; because it is Serializable, it travels whole inside objects such as
 * ChartTouchEvent.
 */
package com.talvidor.financechats.chart2;

import java.io.Serializable;
import java.util.List;

/**
 * 持仓信息: a holding as the chart side keeps it, with its orders.
 */
public class ChartHolding implements Serializable {
    public String id;
    public TickerInfo ticker;
    public String assetType;
    public String position;
    public String positionProportion;
    public String lastPrice;
    public String marketValue;
    public String cost;
    public String costPrice;
    public String changeRatio;
    public String currency;
    public float exchangeRate;
    public String leverage;
    public String collateralValue;
    public String realizedPnl;
    public String unrealizedProfitLoss;
    public String unrealizedProfitLossRate;
    public boolean lock;
    /**
     * Starts at 1 rather than 0 when nothing sets it.
     */
    public int tickerLotSize = 1;
    public boolean canFract;
    public List<OrderInfo> orders;
    //所有激活订单
    public List<OrderInfo> activeOrders;
}
