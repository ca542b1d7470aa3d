package com.talvidor.commonmodule.option.strategy;

/**
 * What a strategy shows of itself beside its legs. Every strategy names the icon-font glyph of its
 * icon; the other descriptive members the strategies implement (titles, intros, links, codes) go by
 * different names per strategy family.
 */
public interface StrategyExtras {
    String getIconName();
}
