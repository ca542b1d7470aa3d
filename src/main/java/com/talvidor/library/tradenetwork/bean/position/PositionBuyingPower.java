/*
 * Holds buying-power figures tied to one position as strings. Alias keys let payloads using
 * buyPower or priceOfTrade fill buyingPower and costOfTrade under both fastjson and Gson.
 */
package com.talvidor.library.tradenetwork.bean.position;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PositionBuyingPower implements Serializable {
    // 所属持仓数量
    public String belongPositionQuantity;
    // 购买力
    @SerializedName(value = "buyingPower", alternate = "buyPower")
    @JSONField(name = "buyingPower", alternateNames = "buyPower")
    public String buyingPower;
    //交易费用
    @SerializedName(value = "costOfTrade", alternate = "priceOfTrade")
    @JSONField(name = "costOfTrade", alternateNames = "priceOfTrade")
    public String costOfTrade;
    // 购买力变化
    public String buyingPowerEffect;



}
