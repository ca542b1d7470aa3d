package com.talvidor.commonmodule.option.strategy;

/**
 * 期权策略API
 */
public interface OptionStrategyApi extends
        StrategyExtras,
        StrategyBuilder,
        StrategyParams,
        StrategyOperator,
        StrategyRules,
        StrategyDisplay,
        StrategyListProvider {
}
