/*
 * Keeps the strategy view model given at construction and forwards new option legs to it, paired
 * with its current strategy.
 */
package com.talvidor.library.broker.talvidor.option.v3

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.core.framework.model.AppViewModel

open class BasePlaceOptionOrderViewModelV3(
    optionStrategyAsyncViewModel: OptionStrategyAsyncViewModelV3
) : AppViewModel<Int>() {

    val strategyViewModel: OptionStrategyAsyncViewModelV3 = optionStrategyAsyncViewModel

    fun updateOptionLegs(optionLegList: List<OptionLeg>) {
        // The strategy is read at call time, so the legs attach to whatever strategy the shared
        // view model holds then.
        strategyViewModel.updateOptionLegList(strategyViewModel.getStrategy(), optionLegList)
    }
}
