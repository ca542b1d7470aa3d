/*
 * Holds a list of strategy items in LiveData for observers. setStrategyItems assigns through
 * value, so callers must be on the main thread.
 */
package com.talvidor.ticker.detailsub.activity.option.viewmodel

import androidx.lifecycle.MutableLiveData

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.ticker.detailsub.activity.option.view.StrategyItem

class OptionDiscoverStrategyViewModel : AppViewModel<Int>() {
    val strategyItems = MutableLiveData<List<StrategyItem>>()

    fun setStrategyItems(items: List<StrategyItem>) {
        strategyItems.value = items
    }
}
