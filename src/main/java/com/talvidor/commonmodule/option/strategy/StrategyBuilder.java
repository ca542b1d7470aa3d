/*
 * Declares how a strategy turns quote data into objects. buildViewModels groups a response into
 * per-expiration view models using the underlying price. checkLegsMatch compares two leg lists for
 * a named strategy at a given number of decimal places. createLeg pairs a strategy leg description
 * with an option leg.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.strategy.leg.StrategyDescribe;
import com.talvidor.commonmodule.option.viewmodel.ExpireDateStrategyGroup;

import java.math.BigDecimal;
import java.util.List;

public interface StrategyBuilder {
    /**
     * LongButterflyStrategy also returns this value as its call/put type.
     */
    String getStrategyType();

    List<ExpireDateStrategyGroup> buildViewModels(GetTickerOptionWithStrategyResponse response, BigDecimal underlyingPrice);

    /**
     * 判断两个leg集合是否匹配
     *
     * @return 是否匹配
     */
    boolean checkLegsMatch(List<OptionLeg> legList, List<OptionLeg> legList2, String strategyName, int decimalPlaces);

    StrategyDescribe createLeg(LegInStrategyBean leg, OptionLeg optionLeg);
}
