/*
 * Holds the choices for one technical-indicator alert: indicator, cycle, trigger type and, behind
 * an A/B switch, a time unit. Each setter stores its value and posts true on refreshSignal, so a
 * single observer can rebuild the alert after any change. setIndicator resets the dependent
 * choices in one step. getCycleOptions and getCycleParameters derive their answers from the
 * current indicator value.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.model.TechnicalItemModel
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.ticker.chart.common.model.alert.indicator.IndicatorDefaults
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

class AlertTechnicalItemViewModel : AppViewModel<Int>() {

    private val indicator = ObservableData<String>()
    private val indicatorData: LiveData<String> = indicator

    private val cycle = ObservableData<String>()
    private val cycleData: LiveData<String> = cycle

    private val type = ObservableData<TechnicalItemModel>()
    private val typeData: LiveData<TechnicalItemModel> = type

    private val unit = ObservableData<TechnicalItemModel>()

    /**
     * postValue hands the value to the main thread, so several posts made before delivery reach
     * observers as a single true.
     */
    private val refreshSignal = MutableLiveData<Boolean>()

    /**
     * Read once when the view model is created, so a later change of the A/B setting does not
     * affect this instance.
     */
    private val abTestEnabled = ABTestManager.getInstance().isAlertTimeIntervalEnabled

    fun getIndicatorData(): LiveData<String> = indicatorData

    fun getCycleData(): LiveData<String> = cycleData

    fun getTypeData(): LiveData<TechnicalItemModel> = typeData

    fun getUnit(): ObservableData<TechnicalItemModel> = unit

    fun getRefreshSignal(): MutableLiveData<Boolean> = refreshSignal

    fun isAbTestEnabled() = abTestEnabled


    fun setIndicator(indicator: String) {
        this.indicator.value = indicator
        // Defaults the cycle to the first parameter set listed for the indicator, or null when the
        // indicator has no entry.
        this.cycle.value = IndicatorDefaults.indicatorParams[indicator]?.get(0)
        setType(TechnicalItemModel(if (indicator == "macd") {"gold"} else {"above"},
            if (indicator == "macd") {R.string.App_Update_Watch_0004} else {R.string.Alert_TC_Perform_1011}))
        // Runs after the indicator is stored because getCycleOptions reads it: for "vwap" the unit
        // becomes "1m", and for any other indicator it becomes "1d".
        if (abTestEnabled) {
            setUnit(getCycleOptions().first())
        }
        refreshSignal.postValue(true)
    }

    fun setCycle(cycle: String) {
        this.cycle.value = cycle
        refreshSignal.postValue(true)
    }

    fun setType(type: TechnicalItemModel) {
        this.type.value = type
        refreshSignal.postValue(true)
    }

    fun setUnit(unit: TechnicalItemModel) {
        this.unit.value = unit
        refreshSignal.postValue(true)
    }

    /**
     * For "macd" the parameters are fixed at "12,26,9" whatever the cycle holds; otherwise the
     * cycle text is returned, or an empty string when none is set.
     */
    fun getCycleParameters(): String {
        return if (indicatorData.value == "macd") {
            "12,26,9"
        } else {
            cycleData.value ?: ""
        }
    }

    fun getCycleOptions(): List<TechnicalItemModel> {
        val options = mutableListOf(
            TechnicalItemModel("1m", R.string.App_Update_Watch_0002),
            TechnicalItemModel("5m", R.string.App_Update_Watch_0006),
            TechnicalItemModel("15m", R.string.App_Update_Watch_0007)
        )

        // Every indicator except "vwap" gets "1d" in front, giving four options in the order 1d,
        // 1m, 5m, 15m.
        if ("vwap" != indicatorData.value) {
            options.add(0, TechnicalItemModel("1d", R.string.App_Update_Watch_0001))
        }
        return options
    }
}
