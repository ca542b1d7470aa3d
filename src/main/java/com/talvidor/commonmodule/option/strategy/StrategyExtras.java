package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.option.strategy.leg.DescribeInfo;

import java.util.List;

/**
 * What a strategy shows of itself beside its legs: its key, names, texts, links and pictures.
 */
public interface StrategyExtras {
    /**
     * Key the strategy is registered under and that beans and orders carry, e.g. "IronCondor".
     */
    String getName();

    /**
     * Short camel-case name, e.g. "longCondor".
     */
    String getShortName();

    /**
     * Display name of the strategy.
     */
    String getTitle();

    /**
     * One-line introduction shown under the title in the strategy picker.
     */
    String getIntro();

    /**
     * Longer explanation of the strategy.
     */
    String getDescription();

    /**
     * Help page of the strategy.
     */
    String getMoreUrl();

    /**
     * Picture of the strategy's payoff for the current theme.
     */
    String getLabel();

    /**
     * Position in the strategy picker, ascending.
     */
    int getSortOrder();

    /**
     * Icon-font glyph of the strategy's icon.
     */
    String getIconName();

    /**
     * Guide items shown with the strategy, each a text and a picture.
     */
    List<DescribeInfo> getGuideItems();

    /**
     * Whether one of the strategy's legs is the underlying stock itself.
     */
    boolean hasStockLeg();
}
