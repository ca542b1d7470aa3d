/*
 * Adds a nullable integer pending id to the order view model, stored and read back only through
 * its setter and getter.
 */
package com.talvidor.library.broker.talvidor.option.v3

open class BasePlaceOptionOrderFragmentViewModelV3(optionStrategyAsyncViewModel: OptionStrategyAsyncViewModelV3) :
    BasePlaceOptionOrderViewModelV3(optionStrategyAsyncViewModel) {

    private var pendingId: Int? = null

    fun getPendingId(): Int? {
        return pendingId
    }

    fun setPendingId(id: Int?) {
        pendingId = id
    }
}
