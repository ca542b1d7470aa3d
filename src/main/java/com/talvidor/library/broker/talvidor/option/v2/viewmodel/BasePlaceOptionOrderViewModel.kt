/*
 * Holds the strategy view model passed in at construction and forwards replacement option legs to
 * it. The strategy's current name is passed back unchanged, so only its legs are replaced.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.core.framework.model.AppViewModel

open class BasePlaceOptionOrderViewModel(optionStrategyAsyncViewModel: OptionStrategyAsyncViewModel): AppViewModel<Int>() {

    val strategyViewModel = optionStrategyAsyncViewModel

    fun applyOptionLegs(optionLegList: List<OptionLeg>) {
        strategyViewModel.updateStrategy(strategyViewModel.strategyName, optionLegList)
    }
}
