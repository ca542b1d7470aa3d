/*
 * Loads the user's option alerts, turns each server record into a ticker group, and labels each
 * option from its last active alert with a value before publishing the list. Deleting removes
 * matching options from the published list at once, then sends a delete request for the same ids.
 * Loading progress goes to the inherited pageRequestState and delete progress goes to
 * requestState, so a delete result never replaces the list page state. Both requests are created
 * lazily, on first refresh or delete.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.model.OptionWarningDeleteRequestModel
import com.talvidor.accountmodule.alert.model.OptionWarningListRequestModel
import com.talvidor.commonmodule.ticker.chart.common.model.alert.AlertConverter
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.framework.service.services.alert2.OptionAlert
import com.talvidor.core.framework.service.services.alert2.TickerOptionAlerts
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.StringUtils
import com.talvidor.networkapi.logging.CollectionUtils

class AlertManagerOptionViewModel : AppViewModel<Int>() {
    /**
     * removeOptionAlerts edits this list in place and does not assign a new value.
     */
    private val alertGroups = ObservableData(ArrayList<TickerOptionAlerts>())
    val alertGroupsData: LiveData<ArrayList<TickerOptionAlerts>> = alertGroups
    private val selectedState = ObservableData(false)
    val selectedStateData: LiveData<Boolean> = selectedState

    private val listRequest by lazy {
        OptionWarningListRequestModel({
            // Each response builds a new list and replaces the whole value, so earlier groups are
            // dropped.
            val itemst = arrayListOf<TickerOptionAlerts>()
            it.data?.forEach {
                val optionItem = AlertConverter.toTickerOptionAlert(it)
                optionItem.optionAlertList.forEach {
                    // Options with no active alert that has a value are left unlabelled here.
                    val activeAlert = findActiveAlert(it)
                    if (activeAlert != null) {
                        applyDisplayText(it, activeAlert)
                    }
                }
                itemst.add(optionItem)
            }

            alertGroups.value = itemst
        }, {
            if (it is LoadState.Error) {
                // The error state carries a retry action that shows loading again and repeats the
                // request.
                pageRequestState.value = PageRequestState.ErrorState {
                    pageRequestState.value = PageRequestState.LoadingState()
                    refreshList()
                }
            } else if (it is LoadState.Success) {
                pageRequestState.value = PageRequestState.SuccessState()
            }
        }).bindToViewModel(this)
    }

    val requestState = ObservableData<PageRequestState>()

    private val deleteRequest by lazy {
        OptionWarningDeleteRequestModel({
        }, {
            if (it is LoadState.Error) {
                requestState.value = PageRequestState.ErrorState {
                }
            } else if (it is LoadState.Success) {
                requestState.value = PageRequestState.SuccessState()
            }
        }).bindToViewModel(this) as OptionWarningDeleteRequestModel
    }


    fun refreshList() {
        // Loading is shown only before the first result, so later refreshes keep the current page
        // state.
        if (pageRequestState.value == null) pageRequestState.value = PageRequestState.LoadingState()
        listRequest.refresh()
    }

    fun setSelectedState(state: Boolean) {
        // Writes only on change, so observers get no repeated equal values.
        if (selectedState.value != state) selectedState.value = state
    }


    /**
     * Removes every option whose optionId is in deleteIds, then drops any group left empty. For
     * example, a group holding options a and b disappears when {a, b} is deleted but stays with b
     * when only {a} is deleted. Explicit iterators let items be removed during the loop.
     */
    private fun removeOptionAlerts(deleteIds: Set<String>) {
        alertGroups.value?.let { list ->
            val groupIter = list.iterator()
            while (groupIter.hasNext()) {
                val grp = groupIter.next()
                val itemIter = grp.optionAlertList.iterator()
                while (itemIter.hasNext()) {
                    val alert = itemIter.next()

                    val allId = deleteIds.contains(alert.optionId)
                    if (allId) itemIter.remove()
                }

                if (grp.optionAlertList.isEmpty()) {
                    groupIter.remove()
                }
            }
        }
    }

    fun deleteAlerts(ids: Set<String>) {
        // The list changes before the server answers, and nothing here puts items back if the
        // request fails.
        removeOptionAlerts(ids)
        deleteRequest.optionIds = ids.toList()
        deleteRequest.load()
    }

    // Picks the last active alert that has a value
    private fun findActiveAlert(optionAlert: OptionAlert): AlertItem? {
        val alerts = optionAlert.alertList
        if (!CollectionUtils.isEmpty(alerts)) {
            // reverse() reorders the option's own alertList in place, so other readers see it
            // reversed. The first match after reversing is the last match in the original order:
            // for [A active "5", B active "7"], B is returned.
            alerts.reverse()
            alerts.forEach {
                if (it.active && !StringUtils.isEmpty(it.alertValue)) {
                    return it
                }
            }
        }
        return null
    }

    private fun applyDisplayText(optionAlert: OptionAlert, alertItem: AlertItem) {
        // An alertField other than the four handled leaves both texts empty.
        var title = ""
        var value = ""
        when (alertItem.alertField) {
            "open_interest" -> {
                title = BaseApplication.getFormattedString(R.string.Alert_Act_Chg_1010)
                value = NumberUtils.formatNumber(alertItem.alertValue)
            }
            "volume" -> {
                title = BaseApplication.getFormattedString(R.string.Android_list_volume_above)
                value = NumberUtils.formatNumber(alertItem.alertValue)
            }
            "ask" -> {
                // Any alertType other than "above" gets the second label.
                title = if (alertItem.alertType == "above") {
                    getFormattedString(R.string.Alert_Act_Chg_1012) + " " +
                            getFormattedString(R.string.Trade_Alert_Plc_1015).lowercase()
                } else {
                    getFormattedString(R.string.Alert_Act_Chg_1012) + " " +
                            getFormattedString(R.string.Trade_Alert_Plc_1016).lowercase()
                }
                value = NumberUtils.formatNumber(alertItem.alertValue)
            }
            "bid" -> {
                title = if (alertItem.alertType == "above") {
                    getFormattedString(R.string.Alert_Act_Chg_1011) + " " +
                            getFormattedString(R.string.Trade_Alert_Plc_1015).lowercase()
                } else {
                    getFormattedString(R.string.Alert_Act_Chg_1011) + " " +
                            getFormattedString(R.string.Trade_Alert_Plc_1016).lowercase()
                }
                value = NumberUtils.formatNumber(alertItem.alertValue)
            }
        }
        // The separator is added only when both parts exist, so a missing value never leaves a
        // dangling colon.
        if (title.isNotEmpty() && value.isNotEmpty()) {
            title += ": "
        }
        optionAlert.displayTitle = title
        optionAlert.displayValue = value
    }
}
