/*
 * Describes one ticker held in a portfolio, with listing, region and derivative details. Identity
 * rests only on tickerId: equals and hashCode ignore every other field, so the same ticker in two
 * portfolios compares equal and shares one HashSet slot or HashMap key. Both the fastjson and Gson
 * annotations write derivativeStatus under the key warrantStatus and also accept derivativeStatus
 * on input. toJson and toRemoteJson delegate to JsonUtils.
 */
package com.talvidor.commonmodule.networkinterface.fmstockapi.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Description:portfolio ticker list server <-> client
 */

public class PortfolioTickerBase implements Serializable {
    @Expose
    public String portfolioId;
    @Expose
    public int tickerId;
    @Expose
    public String symbol;                  // ticker symbol
    @Expose
    public String name;                    // ticker name
    @Expose
    public String exchangeCode;       // 交易所名称
    @Expose
    public String disSymbol;                  // display symbol
    @Expose
    public String disExchangeCode;       // display 交易所名称
    @Expose
    public boolean exchangeTrade;            // 是否是场内交易
    @Expose
    public String id;
    @Expose
    public String status;                   //状态
    @Expose
    public String holdings;
    @Expose
    public int listStatus;          //上市状态
    @Expose
    public int type;                //类型
    @Expose
    public int regionId;            //ticker地区码
    @Expose
    public int regionOrder;         //地区显示顺序
    @Expose
    public int[] secType;
    @Expose
    public String[] extType;
    @Expose
    public String updateTime;
    // 权证状态
    @JSONField(name = "warrantStatus", alternateNames = "derivativeStatus")
    @SerializedName(value = "warrantStatus", alternate = "derivativeStatus")
    public String derivativeStatus;
    @Expose
    public Date operationTime;
    @Expose
    public String template;
    @Expose
    public String[] dataLevel;
    //权证方向
    public String direction;
    //权证或牛熊证到期日
    public String expireDate;
    /**
     * From here on, the fields carry no Expose annotation, unlike the block above.
     */
    public int quoteMultiplier;
    public String strikePrice; //行权价
    public String showCode;
    public String quoteLotSize;
    public String derivativeId; //权证或牛熊证的id
    public String belongTickerId; //权证或牛熊证所属于的tickerId
    public String unSymbol; //权证或牛熊证所属于的ticker的symbol
    public int localPortfolioId = 0;//关联position的id
    public int currencyId;          // ticker 所属货币ID

    public int weekly;          // 是否是周权证


    public String getExchangeAndSymbol() {
        // Joins the two values without checks: exchange X and symbol Y give X:Y, and a null part
        // appears as the text null.
        return exchangeCode + ":" + symbol;
    }

    public int getTickerId() {
        return tickerId;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    public String toRemoteJson() {
        return JsonUtils.toRemoteJson(this);
    }

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

    public int getCurrencyId() {
        return currencyId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // base instance, even with the same tickerId.
        if (o == null || getClass() != o.getClass()) return false;

        PortfolioTickerBase that = (PortfolioTickerBase) o;

        return tickerId == that.tickerId;
    }

    @Override
    public int hashCode() {
        // Returns tickerId directly, which keeps it consistent with equals.
        return tickerId;
    }
}
