package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

import java.util.List;

/**
 * Display side of a strategy. OptionStrategyBean.getSide returns getLegSummary for its legs.
 */
public interface StrategyDisplay {
    /**
     * 生成腿的类型文字
     *
     * @param legList 腿列表
     * @return 策略显示类型
     */
    String getLegSummary(List<OptionLeg> legList);

    int[] getSummaryColumns();

    /**
     * 是否允许自定义策略
     *
     * @return true or false
     */
    boolean isCustomizable();
}
