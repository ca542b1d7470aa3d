/*
 * Holds the option strategy for one leg being added to a cart, together with the ticker, position
 * leg and leg index it was opened with. Description and summary text start empty and are filled in
 * by callers.
 */
package com.talvidor.ticker.detailsub.activity.option

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.strategy.leg.StrategyDescribe
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel

class CartViewModel(val ticker: TickerBase, val positionLeg: OptionLeg, val legInStrategy: LegInStrategyBean, val legIndex: Int): AppViewModel<List<OptionLeg>>() {
    var strategy: StrategyDescribe
        private set
    var legDescription: String = ""
    var legSummary: String = ""

    init {
        // Resolved by strategy name and built from the position leg once at construction; the
        // private setter keeps it fixed afterwards.
        strategy = OptionStrategyManager.getStrategyByName(legInStrategy.legInStrategy)
            .createLeg(legInStrategy, positionLeg)
    }
}
