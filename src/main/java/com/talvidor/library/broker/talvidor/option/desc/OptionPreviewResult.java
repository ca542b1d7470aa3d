/*
 * Holds a preview response for an option order as string amounts and quantities, plus a fee
 * breakdown, currency and an open/close flag. It is Serializable.
 */
package com.talvidor.library.broker.talvidor.option.desc;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.trade.model.OrderFeeDetail;

import java.io.Serializable;

public class OptionPreviewResult implements Serializable {
    public String fee;
    public String orderAmount;
    public String liquidableQty;
    public String reqOptionBp;
    public String buyPower;
    /**
     * Gson and fastjson both accept "cashBuyPower" or "optionCashBuyPower" as the key.
     */
    @SerializedName(value = "cashBuyPower",alternate = "optionCashBuyPower")
    @JSONField(name = "cashBuyPower",alternateNames = "optionCashBuyPower")
    public String cashBuyPower;
    public String canCashBuyQuantity;
    public String availableSettledFunds;
    public String receivableFee;
    public String totalCost;
    public String errorMsg;

    // 币种
    public String currency;

    public OrderFeeDetail feeDetail;
    public String canSellQuantity;
    public String canShortQuantity;
    /**
     * Boxed so that null means the response gave no value, which makes OptionPreviewManager fall
     * back to its local flag.
     */
    public Boolean isClosePos;
    public String curOptionBp;
    public String canBuyQuantity;
}
