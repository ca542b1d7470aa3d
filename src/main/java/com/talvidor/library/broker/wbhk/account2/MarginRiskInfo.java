/*
 * Carries a margin account's financing limit and usage, ratio thresholds, margin requirements,
 * risk level and margin calls as a list item. It is filled from JSON by fastjson and by Gson.
 */
package com.talvidor.library.broker.wbhk.account2;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;

import java.util.List;

public class MarginRiskInfo extends ListItem {
    /**
     * Amounts and rates stay strings exactly as parsed, with no numeric checks here.
     */
    public String maxMarginValue;  // 	最大融资额度
    public String marginAmountUsed;  // 使用融资额度
    public String marginRate; // 使用比率
    public String gearingRatio; // 杠杆倍数
    public String alarmRate; // 预警额度
    public String dangerRate; // 危险额度
    public String imRequirement;
    public String mmRequirement;
    /**
     * Both JSON libraries read this field from a "level" key and also accept "riskLevel", so
     * either payload spelling fills it.
     */
    @JSONField(alternateNames = "riskLevel",name = "level")
    @SerializedName(alternate = "riskLevel",value = "level")
    public String level; // 风险等级
    public String levelName; // 风控结果文案
    public long secAccountId;
    public boolean warning; // 是否警示用户
    public String debtBalance;
    public List<WbAssetsMarginCall> marginCalls;
    public String url;
}
