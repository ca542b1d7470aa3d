/*
 * Remaining day trades and the ticker's price step sections.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.trade.model.PriceSection;

import java.io.Serializable;
import java.util.ArrayList;

public class DayTradeLimitInfo implements Serializable{
    public int dayTradesRemaining;

    /**
     * Gson and fastjson read this from either "tickerPriceDefineVoList" or "tickerPriceSteps" and
     * write it under the first name.
     */
    @SerializedName(value = "tickerPriceDefineVoList", alternate = {"tickerPriceSteps"})
    @JSONField(name = "tickerPriceDefineVoList", alternateNames = {"tickerPriceSteps"})
    public ArrayList<PriceSection> tickerPriceDefineVoList;
}
