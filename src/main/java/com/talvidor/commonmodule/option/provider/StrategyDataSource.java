package com.talvidor.commonmodule.option.provider;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.option.order.OptionChainLookup;

import java.util.List;

/**
 * The legs of the strategy a chart shows, and the strike labels and data derived from them.
 */
public interface StrategyDataSource {
    String getStrategyKey();

    String[] calculateStrikeTexts();

    void setLegs(List<OptionLeg> legs);

    List<OptionLeg> getLegs();

    void refreshChartData();

    OptionLeg getFirstOptionLeg();

    /**
     * Moves the legs to the strikes the chain offers; byHand marks a change the user made.
     */
    void updateLegs(OptionChainLookup lookup, boolean byHand, LegUpdateTask.LegTaskListener callback);
}
