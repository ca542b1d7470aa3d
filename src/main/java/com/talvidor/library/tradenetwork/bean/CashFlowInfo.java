/*
 * Cash flow record list: a total in one currency plus the individual movements behind it.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 现金流水
 */

public class CashFlowInfo implements Serializable{
    public String totalAmount;
    public String currency;
    public int currencyId;

    /**
     * Gson and fastjson both accept "item" as well as "items" when reading, and write the field as
     * "items".
     */
    @JSONField(name="items", alternateNames={"item"})
    @SerializedName(value="items", alternate={"item"})
    public List<CashFlowItem> items;

    public static class CashFlowItem implements Serializable {
        public String amount;

        public String currency;
        public int currencyId;

        public String type;

        /**
         * Likewise read from either "occurredTime" or "date"; actualOccurredTime has no alternate
         * name.
         */
        @JSONField(name="occurredTime", alternateNames={"date"})
        @SerializedName(value="occurredTime", alternate={"date"})
        public String occurredTime;     // 发生时间

        public String actualOccurredTime;   // 实际发生时间
    }

}
