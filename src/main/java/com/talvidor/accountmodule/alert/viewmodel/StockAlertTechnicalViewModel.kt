/*
 * Holds the editable state of a stock's technical-indicator alerts: the alert item list, the
 * technical switch and a reminder mode that is stored as a frequency/interval pair. applyData
 * loads a saved TickerAlert, maps its frequency/interval back to a mode position, copies its
 * indicator items, snapshots the state and then appends price-versus-moving-average entries and,
 * for an empty list, inactive defaults. setTypePos, setTechnical and addAlert change the state
 * afterwards, and hasChanges compares the current state against the snapshot. hasChanges is only
 * meaningful after applyData has run, because the snapshots start as empty strings.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.accountmodule.alert.ui.AlertEditStockFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.framework.service.services.alert2.TickerAlert
import com.talvidor.core.ktx.collection.orEmpty
import java.util.UUID

class StockAlertTechnicalViewModel : AppViewModel<Int>() {

    /**
     * Mode positions used by setTypePos and applyData; each selects one frequency/interval pair.
     */
    private var modeNone = 0
    private val modeFirst = 1
    private val modeSecond = 2

    /**
     * Defaults to frequency 1 and interval 0, the same pair that modeNone and unknown positions
     * select.
     */
    private var warningInterval = 0
    private var warningFrequency = 1

    /**
     * Snapshots taken in applyData that hasChanges compares against.
     */
    private var listBak: String = ""
    private var technicalBak: String = ""
    private var frequencyBak: String = ""   // frequency followed by interval

    private val _alertList = ObservableData<MutableList<AlertItem>>(mutableListOf())
    val alertList: LiveData<MutableList<AlertItem>> = _alertList

    private val _isTechnical = ObservableData<Boolean>(false)
    val isTechnical: LiveData<Boolean> = _isTechnical

    private val _typePos = ObservableData<Int>()
    val typePos: LiveData<Int> = _typePos

    fun getFrequency() = warningFrequency

    fun getInterval() = warningInterval


    /**
     * Builds a new active item with a random non-negative-looking id and appends it to the held
     * list in place rather than assigning a new list value.
     */
    fun addAlert(key: String, type: String, cycle: String, alertUnit: String?) {
        val alertItem = AlertItem().apply {
            this.alertId = Math.abs(UUID.randomUUID().hashCode()).toLong()
            this.active = true
            this.alertField = key
            this.alertType = type
            this.cycle = cycle
            this.unit = alertUnit
            this.timestamp = System.currentTimeMillis()

            // Only "up" and "down" items get an initial value of "0"; other types keep whatever
            // default AlertItem has.
            if (type == "up" || type == "down") {
                this.alertValue = "0"
            }
        }

        _alertList.value.orEmpty().add(alertItem)
    }

    fun setTechnical(boolean: Boolean) {
        _isTechnical.value = boolean
    }

    /**
     * Maps a mode position to a frequency/interval pair: 0 gives 1/0, 1 gives 2/1, 2 gives 2/0,
     * and any other position falls back to 1/0.
     */
    fun setTypePos(pos: Int) {
        _typePos.value = pos
        if (pos == modeNone) {
            warningFrequency = 1
            warningInterval = 0
        } else if (pos == modeFirst) {
            warningFrequency = 2
            warningInterval = 1
        } else if (pos == modeSecond) {
            warningFrequency = 2
            warningInterval = 0
        } else {
            warningFrequency = 1
            warningInterval = 0
        }
    }

    fun applyData(data: TickerAlert) {
        // A frequency of 0 keeps the current value, so a fresh view model keeps 1; the interval is
        // always copied.
        if (data.indicatorWarningFrequency != 0) {
            warningFrequency = data.indicatorWarningFrequency
        }

        warningInterval = data.indicatorWarningInterval

        // The inverse of setTypePos: for example, frequency 2 with interval 1 gives modeFirst, and
        // any pair other than 2/0 or 2/1 gives modeNone.
        val typePos = when {
            (warningInterval == 0 && warningFrequency == 2) -> modeSecond
            (warningInterval == 1 && warningFrequency == 2) -> modeFirst
            else -> modeNone
        }

        _typePos.value = typePos
        _isTechnical.value = data.isTechnical

        data.indicatorList.forEach {
            val alertItem = AlertItem()
            alertItem.alertId = it.alertId
            alertItem.active = it.active
            alertItem.alertField = it.alertField
            alertItem.alertType = it.alertType
            alertItem.alertValue = it.alertValue
            alertItem.cycle = it.cycle
            alertItem.unit = it.unit
            alertItem.remark = it.remark
            // Each copied item gets a new timestamp; the saved timestamp is not carried over.
            alertItem.timestamp = System.currentTimeMillis()
            _alertList.value.orEmpty().add(alertItem)
        }

        // The snapshot is taken here, before the moving-average and default entries below are
        // appended.
        listBak = getAlertListStr()
        technicalBak = getStockDetailStr()
        frequencyBak = getFrequencyStr()

        // Each true flag adds one active "ma" item whose cycle is 5, 10 or 20 and whose type is
        // "up" for above or "down" for below.
        if (data.isPriceAbove5) {
            _alertList.value.orEmpty().add(
                AlertItem().apply {
                    active = true
                    alertField = "ma"
                    alertType = "up"
                    cycle = 5.toString()
                    timestamp = System.currentTimeMillis()
                }
            )
        }

        if (data.isPriceAbove10) {
            _alertList.value.orEmpty().add(
                AlertItem().apply {
                    active = true
                    alertField = "ma"
                    alertType = "up"
                    cycle = 10.toString()
                    timestamp = System.currentTimeMillis()
                }
            )
        }

        if (data.isPriceAbove20) {
            _alertList.value.orEmpty().add(
                AlertItem().apply {
                    active = true
                    alertField = "ma"
                    alertType = "up"
                    cycle = 20.toString()
                    timestamp = System.currentTimeMillis()
                }
            )
        }

        if (data.isPriceBelow5) {
            _alertList.value.orEmpty().add(
                AlertItem().apply {
                    active = true
                    alertField = "ma"
                    alertType = "down"
                    cycle = 5.toString()
                    timestamp = System.currentTimeMillis()
                }
            )
        }

        if (data.isPriceBelow10) {
            _alertList.value.orEmpty().add(
                AlertItem().apply {
                    active = true
                    alertField = "ma"
                    alertType = "down"
                    cycle = 10.toString()
                    timestamp = System.currentTimeMillis()
                }
            )
        }

        if (data.isPriceBelow20) {
            _alertList.value.orEmpty().add(
                AlertItem().apply {
                    active = true
                    alertField = "ma"
                    alertType = "down"
                    cycle = 20.toString()
                    timestamp = System.currentTimeMillis()
                }
            )
        }

        // Nothing configured yet: add inactive defaults for the first two indicators
        if (_alertList.value.isNullOrEmpty() && AlertEditStockFragment.getIndicatorNames().isNotEmpty()) {
            // With two or more indicator names this adds four inactive items in the order
            // name0/above, name1/above, name0/up, name1/up; with one name it adds only the two
            // name0 items.
            addDefaultAlert(AlertEditStockFragment.getIndicatorNames()[0], "above")
            if (AlertEditStockFragment.getIndicatorNames().size > 1) {
                addDefaultAlert(AlertEditStockFragment.getIndicatorNames()[1], "above")
            }

            addDefaultAlert(AlertEditStockFragment.getIndicatorNames()[0], "up")
            if (AlertEditStockFragment.getIndicatorNames().size > 1) {
                addDefaultAlert(AlertEditStockFragment.getIndicatorNames()[1], "up")
            }
        }

    }

    /**
     * Adds an inactive item with a cycle of 5 and a random id for the given field and type.
     */
    private fun addDefaultAlert(alertField: String, alertType: String) {
        _alertList.value.orEmpty().add(
            AlertItem().apply {
                val alertId = UUID.randomUUID().hashCode()
                this.alertId = Math.abs(alertId).toLong()
                active = false
                this.alertField = alertField
                this.alertType = alertType
                cycle = 5.toString()
                timestamp = System.currentTimeMillis()
            }
        )
    }

    /**
     * Concatenates the string form of every item whose alertValue is non-empty; items without a
     * value do not affect change detection.
     */
    private fun getAlertListStr(): String {
        var str: String = ""
        _alertList.value?.forEach {
            if (it.alertValue.isNotEmpty()) {
                str += it
            }
        }
        return str
    }

    private fun getStockDetailStr(): String {
        return _isTechnical.value.toString()
    }

    /**
     * Frequency digits are followed directly by interval digits, for example 2 and 1 give "21".
     */
    private fun getFrequencyStr(): String {
        return "$warningFrequency$warningInterval"
    }

    /**
     * Reports a change when the filtered list string, the technical flag or the frequency/interval
     * string differs from the snapshot taken in applyData.
     */
    fun hasChanges(): Boolean {
        return listBak != getAlertListStr() || technicalBak != getStockDetailStr() || frequencyBak!= getFrequencyStr()
    }

}
