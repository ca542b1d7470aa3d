/*
 * Edits the alerts of an option quote: price-field alerts kept in a list, one volume alert, one
 * open-interest alert and a notification frequency mode. applyWarningData loads a saved
 * OptionAlert into this state and records three string snapshots of it. hasUnsavedChanges later
 * rebuilds the same strings and compares them, so it is meaningful only after applyWarningData.
 * The volume and open-interest setters create their item on first use and afterwards change that
 * item in place.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.framework.service.services.alert2.OptionAlert
import com.talvidor.core.ktx.collection.orEmpty
import java.util.UUID

class OptionAlertQuotesViewModel : AppViewModel<Int>() {
    /**
     * Frequency modes as exposed through frequencyType; setFrequencyType and computeFrequencyType
     * translate them to and from the warningFrequency and warningInterval pair.
     */
    private val typeOnce = 1
    private val typeRepeat = 2
    private var typeDisabled = 0
    private var alertValueSummary: String = ""
    private var alertsState: String = ""
    private var alertsFullState: String = ""

    private val alertList = ObservableData<MutableList<AlertItem>>(mutableListOf())
    private val alertListData: LiveData<MutableList<AlertItem>> = alertList

    private val volumeAlert = ObservableData<AlertItem>()
    private val volumeAlertData: LiveData<AlertItem> = volumeAlert

    private val openInterestAlert = ObservableData<AlertItem>()
    private val openInterestAlertData: LiveData<AlertItem> = openInterestAlert

    private val valueText = ObservableData<String>()
    private val valueTextData: LiveData<String> = valueText

    private val frequencyType = ObservableData<Int>()
    private val frequencyTypeData: LiveData<Int> = frequencyType

    /**
     * These defaults match the disabled mode: frequency 1, interval 0.
     */
    private var warningFrequency = 1
    private var warningInterval = 0

    fun getAlertListData(): LiveData<MutableList<AlertItem>> = alertListData
    fun getVolumeAlertData(): LiveData<AlertItem> = volumeAlertData

    fun getOpenInterestAlertData(): LiveData<AlertItem> = openInterestAlertData
    fun getValueTextData(): LiveData<String> = valueTextData

    fun getFrequencyTypeData(): LiveData<Int> = frequencyTypeData
    fun getWarningFrequency(): Int = warningFrequency
    fun getWarningInterval(): Int = warningInterval

    fun addBidAlert() {
        this.addAlert("bid")
    }

    /**
     * The first call creates a volume alert with a fresh id, type "above" and no value; later
     * calls only flip active on the existing item.
     */
    fun setVolumeAlertActive(active: Boolean) {
        if (volumeAlert.value == null) {
            volumeAlert.value = AlertItem().apply {
                this.active = active
                this.alertId = generateAlertId()
                this.timestamp = System.currentTimeMillis()
                this.alertField = "volume"
                this.alertType = "above"
            }
        } else {
            volumeAlert.value!!.active = active
        }
    }

    /**
     * A value entered before any toggle creates the item already active; once the item exists,
     * only alertValue is replaced and active stays as it was.
     */
    fun setVolumeAlertValue(value: String) {
        if (volumeAlert.value == null) {
            volumeAlert.value = AlertItem().apply {
                this.alertValue = value
                this.alertId = generateAlertId()
                this.active = true
                this.timestamp = System.currentTimeMillis()
                this.alertField = "volume"
                this.alertType = "above"
            }
        } else {
            volumeAlert.value!!.alertValue = value
        }
    }

    /**
     * Follows the same pattern as the volume alert, using the field "open_interest".
     */
    fun setOpenInterestAlertActive(active: Boolean) {
        if (openInterestAlert.value == null) {
            openInterestAlert.value = AlertItem().apply {
                this.alertId = generateAlertId()
                this.active = active
                this.timestamp = System.currentTimeMillis()
                this.alertField = "open_interest"
                this.alertType = "above"
            }
        } else {
            openInterestAlert.value!!.active = active
        }
    }

    fun setOpenInterestAlertValue(value: String) {
        if (openInterestAlert.value == null) {
            openInterestAlert.value = AlertItem().apply {
                this.alertId = generateAlertId()
                this.alertValue = value
                this.active = true
                this.timestamp = System.currentTimeMillis()
                this.alertField = "open_interest"
                this.alertType = "above"
            }
        } else {
            openInterestAlert.value!!.alertValue = value
        }
    }

    /**
     * Maps a mode to the stored pair: disabled and any unknown mode give (1, 0), once gives (2, 1)
     * and repeat gives (2, 0). For example, setFrequencyType(1) leaves warningFrequency at 2 and
     * warningInterval at 1.
     */
    fun setFrequencyType(type: Int) {
        frequencyType.value = type
        when (type) {
            typeDisabled -> {
                warningFrequency = 1
                warningInterval = 0
            }

            typeOnce -> {
                warningFrequency = 2
                warningInterval = 1
            }

            typeRepeat -> {
                warningFrequency = 2
                warningInterval = 0
            }

            else -> {
                warningFrequency = 1
                warningInterval = 0
            }
        }
    }

    /**
     * Reverses setFrequencyType: (frequency 2, interval 0) is repeat, (2, 1) is once, and any
     * other pair, such as (1, 0) or (3, 1), counts as disabled.
     */
    private fun computeFrequencyType(): Int {
        return if (warningInterval == 0 && warningFrequency == 2) {
            2
        } else if (warningInterval == 1 && warningFrequency == 2) {
            1
        } else {
            0
        }
    }

    fun applyWarningData(warningData: OptionAlert) {
        // A saved frequency of 0 is ignored, so the previous value stays; with the default of 1
        // and a saved interval of 0, the mode becomes 0.
        if (warningData.warningFrequency != 0) {
            warningFrequency = warningData.warningFrequency
        }
        warningInterval = warningData.warningInterval
        frequencyType.value = computeFrequencyType()

        // Volume and open-interest items are taken over as the same objects, while every other
        // field gets a copy whose cycle is forced to "0".
        warningData.alertList.forEach { item ->
            if ("volume" == item.alertField) {
                volumeAlert.value = item
            } else if ("open_interest" == item.alertField) {
                openInterestAlert.value = item
            } else {
                val newItem = AlertItem().apply {
                    alertId = item.alertId
                    active = item.active
                    alertField = item.alertField
                    alertType = item.alertType
                    alertValue = item.alertValue
                    valueStr = item.valueStr
                    cycle = "0"
                    remark = item.remark
                    timestamp = item.timestamp
                }
                alertList.value.orEmpty().add(newItem)
            }
        }
        // Forms the baseline for hasUnsavedChanges, taken after loading and before the default
        // rows below are added.
        alertValueSummary = buildAlertValueSummary()
        alertsState = buildAlertState()
        alertsFullState = buildAlertSnapshot()

        // When the saved data has no price alerts, inactive bid and ask rows are added so the
        // editor starts with those two rows.
        if (alertList.value.isNullOrEmpty()) {
            addAlert("bid")
            addAlert("ask")
        }
    }

    /**
     * Derives the id from the hash of a random UUID, passed through Math.abs and widened to Long.
     */
    private fun generateAlertId(): Long {
        val uuid = UUID.randomUUID()
        val alertId = Math.abs(uuid.hashCode()).toLong()
        return alertId
    }

    /**
     * New rows start inactive, with type "above" and cycle "0", and go into the list currently
     * held by alertList.
     */
    private fun addAlert(alertField: String) {
        val item = AlertItem().apply {
            alertId = generateAlertId()
            active = false
            this.alertField = alertField
            this.alertType = "above" // 默认
            this.cycle = "0" // 默认
            timestamp = System.currentTimeMillis()
        }
        alertList.value.orEmpty().add(item)
    }

    /**
     * Concatenates the string form of each list item with a non-empty alertValue; items without a
     * value add nothing.
     */
    private fun buildAlertValueSummary(): String {
        var valueStr = ""
        alertList.value?.forEach { alertItem ->
            if (alertItem.alertValue.isNotEmpty()) {
                valueStr += alertItem
            }
        }
        return valueStr
    }

    /**
     * Uses the string form of both items, which is "null" for an alert that has not been created
     * yet.
     */
    private fun buildAlertState(): String {
        return "${volumeAlert.value}${openInterestAlert.value}"
    }

    /**
     * Works like buildAlertState with the frequency pair appended; for example, frequency 2 and
     * interval 1 add "21".
     */
    private fun buildAlertSnapshot(): String {
        return "${volumeAlert.value}${openInterestAlert.value}$warningFrequency$warningInterval"
    }

    /**
     * True when any of the three strings differs from the baseline recorded in applyWarningData.
     */
    fun hasUnsavedChanges(): Boolean {
        return alertValueSummary != buildAlertValueSummary()
                || alertsState != buildAlertState()
                || alertsFullState != buildAlertSnapshot()
    }
}
