/*
 * Shared state for the finance tab: the loaded view data, a loading flag, a view-state code and a
 * card selection. The show methods set the view state to 2 for loaded, 3 for empty and 4 for
 * error.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FinanceTabViewModelV700 : ViewModel() {
    val loadState = MutableLiveData<FinanceTabViewData>()
    val loadingFlag = MutableLiveData<Boolean>()
    val viewState = MutableLiveData<Int>()
    val dataLiveData = MutableLiveData<FinanceCardSelection>()

    fun showEmpty() {
        this.viewState.value = 3
    }

    fun showError() {
        this.viewState.value = 4
    }

    fun showLoaded() {
        this.viewState.value = 2
    }

    companion object {
    }
}
