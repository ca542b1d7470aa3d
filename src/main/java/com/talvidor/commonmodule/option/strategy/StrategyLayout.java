package com.talvidor.commonmodule.option.strategy;

/**
 * The shape of a strategy's legs, compared against a strategy's own pattern to tell which
 * strategy a set of legs forms. OptionStrategyManager.buildLegPattern fills it from legs sorted
 * like the strategies list them: per leg, its side and call/put against the first leg's (1 same,
 * -1 opposite, 0 stock), its ratio against the first leg's, and each strike step against the first
 * step (strikeGap). A strategy fills the column layout it expects (minLegCount ... strategyTypes).
 */
public class StrategyLayout {
    public int legCount;
    public int[] sideSigns;
    public int[] callPutSigns;
    public int[] gravityRatios;
    public String[] strikeRatios;
    /** Strike distance between the first two option legs. */
    public float strikeGap;
    /** Strike the pattern is anchored at; 0 when the legs give none. */
    public float basePrice;

    public int minLegCount;
    public int[] summaryColumns;
    public int[] legColumns;
    public int[] legIndexes;
    public String[] strategyTypes;
}
