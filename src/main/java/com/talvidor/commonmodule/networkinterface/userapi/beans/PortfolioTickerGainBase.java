/*
 * Public-field holder for one ticker's position figures. Gains, ratios, prices and amounts are
 * kept as decimal strings that start at "0.0", and currencyId starts at 1. totalBonuseGain,
 * marketRatio, tickerId and the event list start as null.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class PortfolioTickerGainBase implements Serializable {
    public int localPositionId;
    public Integer currencyId = 1;
    public String disExchangeCode;
    public String exchangeCode;
    public String symbol;
    public int order;
    public String name;
    public Integer tickerId;
    public String dayGain = "0.0";
    public String dayGainRatio = "0.0";
    public String unrealizedGain = "0.0";
    public String unrealizedGainRatio = "0.0";
    public String totalGain = "0.0";
    public String totalGainRatio = "0.0";
    public String marketValue = "0.0";
    public String holdings = "0.0";
    public String lastPrice = "0.0";
    public String totalCost = "0.0";
    public String costPrice = "0.0";
    public String totalBonuseGain;
    public List<TickerEventMsg> eventMsgVoList;
    public String marketRatio;

    /**
     * Returns the event list as JSON text, or an empty string when the list is null or empty, so
     * callers never get null.
     */
    public String getEventMsg() {
        if (eventMsgVoList != null && eventMsgVoList.size() > 0) {
            return JsonUtils.toJson(eventMsgVoList);
        }
        return "";
    }

}
