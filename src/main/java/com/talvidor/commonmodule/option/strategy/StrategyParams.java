package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

import java.util.List;

/**
 * 策略参数
 */
public interface StrategyParams {
    /**
     * 设置策略名称
     *
     * @param strategyName 策略名
     */
    void setStrategyName(String strategyName);


    /**
     * 生成腿的文字说明
     *
     * @param legList 腿列表
     * @return 腿的说明
     */
    String buildLegText(List<OptionLeg> legList);

    /**
     * Returns the leg counts of this strategy as an int array.
     */
    int[] getLegCounts();

    /**
     * 是否允许编辑腿
     *
     * @return boolean
     */
    boolean isAllowLegEdit();
}
