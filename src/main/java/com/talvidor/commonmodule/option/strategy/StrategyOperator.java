/*
 * Declares the operations that build, rebuild and adjust strategies from legs. Several
 * buildStrategy variants take an OptionChainService plus more specific selectors, such as code,
 * strike, strike range or a focus leg. They return a Pair that carries a Boolean flag alongside
 * the bean. checkLeg, checkLegRange and applyLegs report through a LegUpdateTask listener. Two
 * default methods derive their behavior from other members: rolling support comes from
 * getMinLegCount, and side alignment goes through LegUtils.
 */
package com.talvidor.commonmodule.option.strategy;

import android.util.Pair;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService;

import java.util.List;

/**
 * 策略操作
 */
public interface StrategyOperator {

    boolean isAdjustable();

    Pair<Boolean, OptionStrategyBean> buildStrategy(OptionChainService optionDataProvider, List<OptionLeg> legs, String strategy);

    Pair<Boolean, OptionStrategyBean> buildStrategyByCode(OptionChainService optionDataProvider, List<OptionLeg> legs, String strategy, String expireDate, boolean isTextChanged);

    Pair<Boolean, OptionStrategyBean> buildStrategyWithStrike(OptionChainService optionDataProvider, List<OptionLeg> legs, String strategy, String expireDate, String callOrPut, int rows, boolean isTextChanged);

    Pair<Boolean, OptionStrategyBean> buildStrategyWithRange(OptionChainService optionDataProvider, List<OptionLeg> legs, String strategy, String expireDate, String callOrPut, int rows, int columns, boolean isTextChanged);

    Pair<Boolean, OptionStrategyBean> buildStrategyFromLeg(OptionChainService optionDataProvider, List<OptionLeg> legs, OptionLeg focusLeg, String strategy, String expireDate, float minPrice, boolean isTextChanged, int callOrPutIndex, int columns);

    /**
     * 重新创建策略，使用 strategy
     */
    OptionStrategyBean rebuildStrategy(List<OptionLeg> legs, String strategy);

    boolean checkLeg(OptionChainLookup lookup, OptionLeg leg, float strikePrice, boolean isCall, LegUpdateTask.LegTaskListener listener);

    boolean checkLegRange(OptionChainLookup lookup, OptionLeg leg, float strikePrice, float strikePrice1, LegUpdateTask.LegTaskListener listener);

    void applyLegs(OptionChainLookup lookup, List<OptionLeg> legs, boolean isBid, LegUpdateTask.LegTaskListener listener);

    /**
     * OptionStrategyBean.updateDataBySelf calls this with itself and its own legs, and ignores the
     * returned bean.
     */
    OptionStrategyBean fillOptionQuote(OptionStrategyBean optionStrategy, List<OptionLeg> legList);

    void setLegStrategy(List<OptionLeg> legList, String strategy);

    OptionStrategyBean createFromLegs(List<OptionLeg> legs);

    int[] getLegColumns();

    int getMinLegCount();

    /**
     * Whether a position in this strategy can be rolled to another contract: a single-leg one.
     */
    default boolean isSupportRolling() {
        // Rolling is enabled only when the minimum leg count is exactly one. A minimum of 2 or
        // more turns it off.
        return getMinLegCount() == 1;
    }

    int[] getLegIndexes();

    /**
     * Turns the legs to the given side ("BUY" or "SELL") of the strategy: when the primary leg
     * stands on the other side, every leg is reversed, so the strategy keeps its shape.
     */
    default void applyLegSide(List<OptionLeg> legs, String side) {
        // The sides are compared ignoring case, so "buy" matches "BUY". When the sides already
        // match, the legs are left untouched.
        if (!LegUtils.getMainSide(legs, null).equalsIgnoreCase(side)) {
            LegUtils.reverseLegSides(legs);
        }
    }

}
