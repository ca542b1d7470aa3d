/*
 * Loads one option's alert, shows it and its open flag, and sends the user's edits back. A lazily
 * built request model converts the loaded data into alertData and openState, and records a
 * snapshot of the flag for isChanged. submitAlerts collects rules from a quotes view model and
 * adds frequency and interval. It sends them through a second request model. Load results go to
 * the inherited pageRequestState, and submit results go to warnOperateState.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.accountmodule.alert.model.OptionAlertRequestModel
import com.talvidor.accountmodule.alert.model.OptionWarnOperateRequestModel
import com.talvidor.commonmodule.networkinterface.userapi.beans.OptionItemRule
import com.talvidor.commonmodule.networkinterface.userapi.beans.OptionWarningInput
import com.talvidor.commonmodule.networkinterface.userapi.beans.OptionWarningOperateData
import com.talvidor.commonmodule.ticker.chart.common.model.alert.AlertConverter
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.framework.service.services.alert2.OptionAlert

class OptionAlertViewModel(val optionId: String, val tickerId: String) :
    AppViewModel<Int>() {

    /**
     * Starts as true, so the page shows the alert as open until a load says otherwise.
     */
    private val openState = ObservableData(true)
    val openStateData: LiveData<Boolean> = openState
    private val alertData = ObservableData<OptionAlert>()
    val alertLiveData: LiveData<OptionAlert> = alertData

    // 保存上次一开始的状态。
    private var lastSnapshot: String = ""

    // State of the submit request
    val warnOperateState = ObservableData<PageRequestState>()

    fun updateOpenState(isOpen: Boolean) {
        openState.value = isOpen
    }

    fun isChanged(): Boolean {
        // Compares the text forms of the flag. For example, if the loaded flag was false, the
        // snapshot is "false", and a later toggle to true makes this return true.
        return lastSnapshot != openState.value.toString()
    }

    /**
     * Lazy, so this request model is built and bound to the view model only on the first submit.
     */
    private val warnOperateModel: OptionWarnOperateRequestModel by lazy {
        OptionWarnOperateRequestModel({

        }, {
            when (it) {
                is LoadState.Error -> {
                    // The retry action is empty, so a failed submit is not resent from here.
                    warnOperateState.value = PageRequestState.ErrorState(retry = { })
                }
                is LoadState.Success -> {
                    warnOperateState.value = PageRequestState.SuccessState()
                }
                else -> {}
            }
        }).bindToViewModel(this) as OptionWarnOperateRequestModel
    }

    private val alertRequestModel: OptionAlertRequestModel by lazy {
        OptionAlertRequestModel(optionId, {
            alertData.value = AlertConverter.toOptionSingleAlert(it.data)
            // Falls back to open when the converter yields no alert.
            openState.value = alertData.value?.isOpen ?: true
            // Taken after openState is set, so the snapshot holds the loaded value, not an earlier
            // toggle.
            lastSnapshot = openState.value.toString()
        }, {
            when (it) {
                is LoadState.Error -> {
                    pageRequestState.value = PageRequestState.ErrorState(
                        retry = { reloadAlerts() })
                }
                is LoadState.Success -> {
                    pageRequestState.value = PageRequestState.SuccessState()
                }
                else -> {}
            }
        }).bindToViewModel(this) as OptionAlertRequestModel
    }

    fun reloadAlerts() {
        // The loading state is set only while no state exists yet, so a later reload keeps the
        // current page state during the request.
        if (pageRequestState.value == null) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        alertRequestModel.refresh()
    }

    // 提交告警更改
    fun submitAlerts(optionAlertQuotesViewModel: OptionAlertQuotesViewModel) {
        val ruleList = mutableListOf<OptionItemRule>()
        optionAlertQuotesViewModel.getAlertListData().value?.apply {
            this.forEach {
                // A price rule is kept only if its value parses to a number above zero. For
                // example, "1.5" is kept, while "0", "-2" and "abc" are dropped.
                if (it.alertValue.isNotEmpty()) {
                    try {
                        val doubleValue = it.alertValue.toDouble()
                        if (doubleValue > 0) {
                            ruleList.add(toOptionItemRule(it))
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
        optionAlertQuotesViewModel.getVolumeAlertData().value?.apply {
            // Volume and open-interest rules are not parsed here. A non-empty value is enough to
            // include them.
            if (this.alertValue.isNotEmpty()) {
                ruleList.add(toOptionItemRule(this))
            }
        }
        optionAlertQuotesViewModel.getOpenInterestAlertData().value?.apply {
            if (this.alertValue.isNotEmpty()) {
                ruleList.add(toOptionItemRule(this))
            }
        }

        // remove is true when no rule survived, for example when every field was left blank.
        val warnData = OptionWarningInput(
            remove = ruleList.isEmpty(),
            rules = ruleList,
            warningFrequency = optionAlertQuotesViewModel.getWarningFrequency(),
            warningInterval = optionAlertQuotesViewModel.getWarningInterval()
        )
        // The outer remove flag is always false. Deleting the rules is signalled only through
        // warningInput.remove.
        val inputData = OptionWarningOperateData(
            open = openState.value,
            optionId = optionId,
            remove = false,
            tickerId = tickerId,
            warningInput = warnData
        )
        warnOperateModel.saveModel(inputData)
    }

    /**
     * Maps the boolean active flag to "on" or "off". The text value is converted to a BigDecimal.
     */
    private fun toOptionItemRule(alert: AlertItem): OptionItemRule {
        return OptionItemRule(
            active = if (alert.active) "on" else "off",
            alertId = alert.alertId,
            field = alert.alertField,
            remark = alert.remark,
            timestamp = alert.timestamp,
            type = alert.alertType,
            value = alert.alertValue.toBigDecimal()
        )
    }
}
