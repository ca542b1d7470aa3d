/*
 * Profit and yield for one named period, accepting two payload spellings for each field.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodStatisticsInfo implements Serializable{

    /**
     * Gson and fastjson read "periodName" or "bizDate", "profitLoss" or "profit", and "yieldRate"
     * or "profitRate" into the three fields, and write the first name of each pair.
     */
    @SerializedName(value = "periodName", alternate = {"bizDate"})
    @JSONField(name = "periodName", alternateNames = {"bizDate"})
    public String periodName;

    @SerializedName(value = "profitLoss", alternate = {"profit"})
    @JSONField(name = "profitLoss", alternateNames = {"profit"})
    public String profitLoss;

    @SerializedName(value = "yieldRate", alternate = {"profitRate"})
    @JSONField(name = "yieldRate", alternateNames = {"profitRate"})
    public String yieldRate;

    @Override
    public String toString() {
        return "PeriodStatisticsInfo{" +
                "periodName='" + periodName + '\'' +
                ", profitLoss='" + profitLoss + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                '}';
    }
}
