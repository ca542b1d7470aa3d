/*
 * Holds a list of ticker alerts and an edit-mode flag, and exposes both read-only as LiveData.
 * Deletion first drops the matching alerts from the held list. It then sends their ids through a
 * request model, whose load result is turned into a success or error uiState.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.accountmodule.alert.model.TickerWarningDeleteRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.alert2.TickerAlert

class AlertManagerCryptoViewModel : AppViewModel<Int>() {
    private val alertsData:ObservableData<ArrayList<TickerAlert>> = ObservableData(ArrayList())
    val alertsLiveData:LiveData<ArrayList<TickerAlert>> = alertsData
    private val editModeData = ObservableData<Boolean>(false)
    val editModeLiveData:LiveData<Boolean> = editModeData
    val uiState = ObservableData<PageRequestState>()

    /**
     * Built on the first deleteAlerts call and bound to this view model. The first callback does
     * nothing, and only Error or Success states change uiState.
     */
    private val deleteRequest by lazy {
        
            TickerWarningDeleteRequestModel(
                { },
                { state ->
                    if (state is LoadState.Error) {
                        uiState.value = PageRequestState.ErrorState { }
                    } else if (state is LoadState.Success) {
                        uiState.value = PageRequestState.SuccessState()
                    }
                }).bindToViewModel(this) as TickerWarningDeleteRequestModel
    }

    fun setEditMode(edit:Boolean) {
        // Skips the write when the flag already matches, so observers never get the same value
        // twice in a row.
        if (editModeData.value != edit) {
            editModeData.value = edit
        }
    }

    fun setAlerts(alerts: ArrayList<TickerAlert>) {
        alertsData.value = alerts
    }

    private fun removeAlerts(ids: Set<String>) {
        // Edits the held list in place, using the iterator so items can be removed during the
        // loop. The stored reference is not reassigned, and a null value removes nothing.
        alertsData.value?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val tickerAlert = iterator.next()
                if (ids.contains(tickerAlert.tickerId)) {
                    iterator.remove()
                }
            }
        }
    }

    fun deleteAlerts(ids: Set<String>) {
        // The local list shrinks before the request runs, even if that request later fails. An
        // empty set still triggers a load with no ids.
        removeAlerts(ids)
        deleteRequest.tickerIds = ids.toMutableList()
        deleteRequest.load()
    }
}
