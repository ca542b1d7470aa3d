/*
 * Holds the editable state of a stock alert settings screen: a list of price and percent alerts,
 * single volume, deals and time-price alerts, six on/off flags, and a warning mode.
 * loadAlertSettings fills every observable from a TickerAlert, sorts its items by alertField,
 * rescales volume and deals values, records snapshot strings and, when the list ends up empty,
 * seeds four default alerts. The setters then either replace observable values or change the
 * AlertItem objects already held in place. hasChanges rebuilds the same three strings and compares
 * them with the snapshots, so it reports edits only relative to the last loadAlertSettings call.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.framework.service.services.alert2.TickerAlert
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import java.text.DecimalFormat
import java.util.UUID

/**
 * Exposes read-only LiveData views over private ObservableData fields; only the methods here write
 * them.
 */
class StockAlertQuotesViewModel : AppViewModel<Int>() {
    /**
     * With warningFrequency this pair encodes the warning mode; see setWarningMode and
     * getWarningMode for the mapping.
     */
    var warningInterval = 0
        private set

    /**
     * Starts at 1, the value mode 0 maps to; loadAlertSettings keeps the current value when the
     * incoming frequency is 0.
     */
    var warningFrequency = 1
        private set

    /**
     * Mode codes shared by setWarningMode, getWarningMode and warningModeData.
     */
    private var typeNone = 0
    private val typeOnce = 1
    private val typeRepeat = 2
    /**
     * Captured at the end of loadAlertSettings from the build*Key methods and compared in
     * hasChanges.
     */
    private var valuesSnapshot: String = ""
    private var flagsSnapshot: String = ""
    private var stateSnapshot: String = ""

    /**
     * The position in this array is the value alertTypeIndexData reports; index 0 is the type
     * given to a newly created time-price alert.
     */
    private val alertTypes = arrayOf("unRepeat", "repeatDay", "repeatWeek", "repeatMonth")

    /**
     * Only its account name is read, to choose the volume and deals scale; if the service is null,
     * both comparisons are unequal and the 1000 divisor applies.
     */
    private val languageService: PreferenceService? = getService(PreferenceService::class.java)

    /**
     * Items are appended to the held list by addAlert and loadAlertSettings rather than by setting
     * a new list.
     */
    private val alertListData = ObservableData<List<AlertItem>>(ArrayList())
    val alertListLive: LiveData<List<AlertItem>> = alertListData

    private val volumeAlertData = ObservableData<AlertItem?>()
    val volumeAlertLive: LiveData<AlertItem?> = volumeAlertData

    private val dealsAlertData = ObservableData<AlertItem?>()
    val dealsAlertLive: LiveData<AlertItem?> = dealsAlertData

    private val newsRemindData = ObservableData(false)
    val newsRemindLive: LiveData<Boolean> = newsRemindData

    private val risingFastData = ObservableData(false)
    val risingFastLive: LiveData<Boolean> = risingFastData

    private val fallingFastData = ObservableData(false)
    val fallingFastLive: LiveData<Boolean> = fallingFastData

    private val weekHighData = ObservableData(false)
    val weekHighLive: LiveData<Boolean> = weekHighData

    private val weekBelowData = ObservableData(false)
    val weekBelowLive: LiveData<Boolean> = weekBelowData

    private val timePriceAlertData = ObservableData<AlertItem?>()
    val timePriceAlertLive: LiveData<AlertItem?> = timePriceAlertData

    private val timeValueData = ObservableData<String>()
    val timeValueLive: LiveData<String> = timeValueData

    /**
     * Index into alertTypes; after loading a type that is not in the array, indexOf leaves it at
     * -1.
     */
    private val alertTypeIndexData = ObservableData(0)
    val alertTypeIndexLive: LiveData<Int> = alertTypeIndexData

    private val beforeAndAfterData = ObservableData(false)
    val beforeAndAfterLive: LiveData<Boolean> = beforeAndAfterData

    private val remarkData = ObservableData<String>()
    val remarkLive: LiveData<String> = remarkData

    // Warning mode: 0, 1 or 2, mapped to frequency and interval in setWarningMode
    private val warningModeData = ObservableData<Int>()
    val warningModeLive: LiveData<Int> = warningModeData

    /**
     * Takes the absolute value of a random UUID's 32-bit hash and widens it to Long.
     */
    private fun generateAlertId(): Long {
        return java.lang.Long.valueOf(Math.abs(UUID.randomUUID().hashCode()).toLong())
    }

    /**
     * Appends an inactive "price"/"above" item with no value.
     */
    fun createPriceAlert() {
        addAlert("price", "above")
    }

    /**
     * The first call creates the volume item with the given state; later calls change the held
     * item in place, and only when the state differs, refreshing its timestamp without a new
     * setValue.
     */
    fun updateVolumeAlertActive(active: Boolean) {
        if (volumeAlertData.value == null) {
            val item = AlertItem()
            item.alertId = generateAlertId()
            item.active = active
            item.timestamp = System.currentTimeMillis()
            item.alertField = "volume"
            item.alertType = "above"
            volumeAlertData.setValue(item)
        } else if (volumeAlertData.getValue()!!.active != active) {
            volumeAlertData.getValue()!!.active = active
            volumeAlertData.getValue()!!.timestamp = System.currentTimeMillis()
        }
    }

    /**
     * A value set before any state creates the item as active; an equal value leaves the timestamp
     * untouched.
     */
    fun updateVolumeAlertValue(value: String) {
        if (volumeAlertData.value == null) {
            val item = AlertItem()
            item.alertId = generateAlertId()
            item.alertValue = value
            item.active = true
            item.timestamp = System.currentTimeMillis()
            item.alertField = "volume"
            item.alertType = "above"
            volumeAlertData.setValue(item)
        } else if (!(volumeAlertData.getValue()!!.alertValue == value)) {
            volumeAlertData.getValue()!!.alertValue = value
            volumeAlertData.getValue()!!.timestamp = System.currentTimeMillis()
        }
    }

    /**
     * Same pattern as the volume methods, for the "deals" field.
     */
    fun updateDealsAlertActive(active: Boolean) {
        if (dealsAlertData.value == null) {
            val item = AlertItem()
            item.alertId = generateAlertId()
            item.active = active
            item.timestamp = System.currentTimeMillis()
            item.alertField = "deals"
            item.alertType = "above"
            dealsAlertData.setValue(item)
        } else if (dealsAlertData.getValue()!!.active != active) {
            dealsAlertData.getValue()!!.active = active
            dealsAlertData.getValue()!!.timestamp = System.currentTimeMillis()
        }
    }

    fun updateDealsAlertValue(value: String) {
        if (dealsAlertData.value == null) {
            val item = AlertItem()
            item.alertId = generateAlertId()
            item.alertValue = value
            item.active = true
            item.timestamp = System.currentTimeMillis()
            item.alertField = "deals"
            item.alertType = "above"
            dealsAlertData.setValue(item)
        } else if (!(dealsAlertData.getValue()!!.alertValue == value)) {
            dealsAlertData.getValue()!!.alertValue = value
            dealsAlertData.getValue()!!.timestamp = System.currentTimeMillis()
        }
    }

    /**
     * This and the next four setters, with setBeforeAndAfter, feed buildFlagsKey.
     */
    fun setNewsRemind(value: Boolean) {
        newsRemindData.setValue(value)
    }

    fun setRisingFast(value: Boolean) {
        risingFastData.setValue(value)
    }

    fun setFallingFast(value: Boolean) {
        fallingFastData.setValue(value)
    }

    fun setWeekHigh(value: Boolean) {
        weekHighData.setValue(value)
    }

    fun setWeekBelow(value: Boolean) {
        weekBelowData.setValue(value)
    }

    /**
     * The item is created lazily with active = true, so a first call with false creates it and
     * then switches it off.
     */
    fun setTimePriceActive(active: Boolean) {
        if (timePriceAlertData.getValue() == null) {
            initTimePriceAlert()
        }
        timePriceAlertData.getValue()!!.active = active
    }

    /**
     * Updates both the item and timeValueData so the displayed time matches the stored valueStr.
     */
    fun setTimePriceValue(time: String) {
        if (timePriceAlertData.getValue() == null) {
            initTimePriceAlert()
        }
        timePriceAlertData.getValue()!!.valueStr = time
        timeValueData.setValue(time)
    }

    /**
     * Out-of-range indexes are ignored, but the item is still created first if missing.
     */
    fun setTimePriceType(index: Int) {
        if (timePriceAlertData.getValue() == null) {
            initTimePriceAlert()
        }
        if (index < alertTypes.size && index >= 0) {
            timePriceAlertData.getValue()!!.alertType = alertTypes[index]
            alertTypeIndexData.setValue(index)
        }
    }

    /**
     * Defaults the time to now, to the minute, and resets the type index to 0 to match
     * alertTypes[0].
     */
    private fun initTimePriceAlert() {
        timeValueData.setValue(DateUtils2.formatNow("yyyy-MM-dd HH:mm"))
        val item = AlertItem()
        item.alertId = generateAlertId()
        item.alertField = "timePrice"
        item.alertType = alertTypes[0]
        item.active = true
        item.timestamp = System.currentTimeMillis()
        item.valueStr = timeValueData.getValue()
        timePriceAlertData.setValue(item)
        alertTypeIndexData.setValue(0)
    }

    fun setBeforeAndAfter(value: Boolean) {
        beforeAndAfterData.setValue(value)
    }

    /**
     * Mapping to (frequency, interval): 0 gives (1,0), 1 gives (2,1), 2 gives (2,0); any other
     * value also gives (1,0) while warningModeData keeps the raw value.
     */
    fun setWarningMode(mode: Int) {
        warningModeData.setValue(mode)
        if (mode == typeNone) {
            warningFrequency = 1
            warningInterval = 0
        } else if (mode == typeOnce) {
            warningFrequency = 2
            warningInterval = 1
        } else if (mode == typeRepeat) {
            warningFrequency = 2
            warningInterval = 0
        } else {
            warningFrequency = 1
            warningInterval = 0
        }
    }

    /**
     * Inverse of setWarningMode; any pair other than (2,0) and (2,1) reads as 0, e.g. frequency 3
     * with interval 0.
     */
    private fun getWarningMode(): Int {
        if (warningInterval == 0 && warningFrequency == 2) {
            return 2
        } else if (warningInterval == 1 && warningFrequency == 2) {
            return 1
        }
        return 0
    }

    /**
     * Call before the setters and hasChanges; items already in alertListData stay, and loaded ones
     * are appended after them.
     */
    fun loadAlertSettings(data: TickerAlert) {
        newsRemindData.setValue(data.isNewsRemind)
        risingFastData.setValue(data.isRisingFast)
        fallingFastData.setValue(data.isFallingFast)
        weekHighData.setValue(data.isWeekHigh)
        weekBelowData.setValue(data.isWeekBelow)
        beforeAndAfterData.setValue(data.isBeforeAndAfter)
        // A zero frequency from the data keeps the current one, 1 if nothing set it.
        if (data.warningFrequency != 0) {
            warningFrequency = data.warningFrequency
        }
        warningInterval = data.warningInterval
        warningModeData.setValue(getWarningMode())

        for (item in data.alertList) {
            if ("volume" == item.alertField) {
                if (item.alertValue.length > 0) {
                    // Shown in units of 10,000 for Chinese languages, 1,000 otherwise
                    val amount = item.alertValue.toDouble()
                    val df = DecimalFormat("#.##")
                    val value = if ("zh" != languageService?.getAccountName()) {
                        if ("zh-hant" != languageService?.getAccountName()) {
                            df.format(amount / 1000)
                        } else {
                            df.format(amount / 10000)
                        }
                    } else {
                        df.format(amount / 10000)
                    }
                    item.alertValue = value
                }
                // The loaded item itself is stored, with alertValue already rewritten to the
                // scaled text.
                volumeAlertData.setValue(item)
            } else if ("deals" == item.alertField) {
                if (item.alertValue.length > 0) {
                    val amount = item.alertValue.toDouble()
                    val df = DecimalFormat("#.##")
                    val value = if ("zh" != languageService?.getAccountName()) {
                        if ("zh-hant" != languageService?.getAccountName()) {
                            df.format(amount / 1000)
                        } else {
                            df.format(amount / 10000)
                        }
                    } else {
                        df.format(amount / 10000)
                    }
                    item.alertValue = value
                }
                dealsAlertData.setValue(item)
            } else if ("timePrice" == item.alertField) {
                // The time-price item is copied into a new AlertItem, so later setters change the
                // copy and not the TickerAlert's item.
                val alertItem = AlertItem()
                alertItem.alertId = (item.alertId)
                alertItem.active = item.active
                alertItem.alertValue = item.alertValue
                alertItem.remark = item.remark
                alertItem.timestamp = item.timestamp
                alertItem.alertType = item.alertType
                alertItem.alertField = item.alertField
                alertItem.valueStr = item.valueStr
                timePriceAlertData.setValue(alertItem)
                alertTypeIndexData.setValue(alertTypes.indexOf(item.alertType))
                // A null valueStr is shown as an empty time.
                timeValueData.setValue(item.valueStr ?: "")
            } else {
                // Any other field is copied with cycle forced to "0" and appended to the list.
                val alertItem = AlertItem()
                alertItem.alertId = item.alertId
                alertItem.active = item.active
                alertItem.alertField = item.alertField
                alertItem.alertType = item.alertType
                alertItem.alertValue = item.alertValue
                alertItem.valueStr = item.valueStr
                alertItem.cycle = "0"
                alertItem.remark = item.remark
                alertItem.timestamp = item.timestamp
                alertListData.value.orEmpty().add(alertItem)
            }
        }

        // Snapshots used by hasChanges to detect unsaved edits
        valuesSnapshot = buildValuesKey()
        flagsSnapshot = buildFlagsKey()
        stateSnapshot = buildStateKey()
        // The defaults are added after the snapshots, so the values snapshot never includes them.
        if (alertListData.getValue().isNullOrEmpty()) {
            addAlert("price", "above")
            addAlert("price", "below")
            addAlert("percent", "above")
            addAlert("percent", "below")
        }
    }

    /**
     * Leaves alertValue unset, so buildValuesKey skips the item until a value is entered.
     */
    private fun addAlert(alertField: String, alertType: String) {
        val alertItem = AlertItem()
        alertItem.alertId = generateAlertId()
        alertItem.active = false
        alertItem.alertField = alertField
        alertItem.alertType = alertType
        alertItem.timestamp = System.currentTimeMillis()
        alertListData.value.orEmpty().add(alertItem)
    }

    /**
     * Concatenates toString of each list item with a non-empty alertValue, so edits to items
     * without a value do not change the key.
     */
    private fun buildValuesKey(): String {
        var key = ""
        if (!alertListData.getValue().isNullOrEmpty()) {
            for (data in alertListData.getValue()!!) {
                if (data.alertValue.length > 0) {
                    key += data.toString()
                }
            }
        }
        return key
    }

    /**
     * Six flags in fixed order, e.g. "falsetruefalsefalsefalsefalse"; an unset value prints as
     * "null".
     */
    private fun buildFlagsKey(): String {
        return "${newsRemindData.getValue()}${risingFastData.getValue()}${fallingFastData.getValue()}${weekHighData.getValue()}${weekBelowData.getValue()}${beforeAndAfterData.getValue()}"
    }

    /**
     * Combines the three single alerts via their toString with the frequency and interval, so a
     * mode change alone changes this key.
     */
    private fun buildStateKey(): String {
        return "${volumeAlertData.getValue()}${dealsAlertData.getValue()}${timePriceAlertData.getValue()}${warningFrequency}${warningInterval}"
    }

    /**
     * True when any of the three keys differs from its snapshot.
     */
    fun hasChanges(): Boolean {
        return valuesSnapshot != buildValuesKey()
                || flagsSnapshot != buildFlagsKey()
                || stateSnapshot != buildStateKey()
    }
}
