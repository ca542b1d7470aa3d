/*
 * Loads the user's ticker alerts, turns each into a TickerAlert with a ready-made display title
 * and value, and publishes them as a stock list and an ETF list. refreshList creates the list
 * request on first use, and its callbacks fill both lists and drive pageRequestState, with a retry
 * that reloads. deleteTickers first drops the chosen tickers from the stock list and then sends a
 * delete request, whose progress goes to requestStateHolder instead of the page state. A
 * select-all flag is kept for the screen. For each alert, the display text comes from its chosen
 * active alert item, or from its flags when no item qualifies.
 */
package com.talvidor.accountmodule.alert.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.model.TickerWarningDeleteRequestModel
import com.talvidor.accountmodule.alert.model.TickerWarningListRequestModel
import com.talvidor.commonmodule.ticker.chart.common.model.alert.AlertConverter
import com.talvidor.commonmodule.ticker.chart.common.model.alert.indicator.IndicatorDefaults
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.framework.service.services.alert2.TickerAlert
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.networkapi.logging.CollectionUtils
import java.text.DecimalFormat

class AlertManagerStockViewModel : AppViewModel<Int>() {
    private val languageService: PreferenceService? = getService(PreferenceService::class.java)

    private val stockAlertsSource = ObservableData<ArrayList<TickerAlert>>(ArrayList())
    val stockAlerts: LiveData<ArrayList<TickerAlert>>
        get() = stockAlertsSource

    private val etfAlertsSource = ObservableData<ArrayList<TickerAlert>>(ArrayList())
    val etfAlerts: LiveData<ArrayList<TickerAlert>>
        get() = etfAlertsSource

    /**
     * Built and bound on first access, which is the first refreshList call. Each success builds
     * fresh lists and replaces both values, so alerts absent from the new response disappear.
     */
    private val listRequestModel by lazy {
        TickerWarningListRequestModel(
            success = {
                val stock = ArrayList<TickerAlert>()
                val etf = ArrayList<TickerAlert>()
                it.data?.data?.forEach { bean ->
                    val tickerAlert = AlertConverter.toTickerAlertModel(bean)
                    // When an active item is found, title and value come from it; otherwise only
                    // the flag-based displayValue is set.
                    tickerAlert.findActiveAlert()?.let { item ->
                        tickerAlert.applyAlertDisplay(item)
                    } ?: tickerAlert.applyDefaultDisplay()
                    // ETFs are listed separately only in this flavor
                    if (BaseApplication.instance.isCnFlavor()) {
                        if (ColorUtils.isFundType(bean.tickerType.toString())) etf.add(tickerAlert) else stock.add(tickerAlert)
                    } else {
                        stock.add(tickerAlert)
                    }
                }
                stockAlertsSource.value = stock
                etfAlertsSource.value = etf
            },
            requestState = {
                when (it) {
                    is LoadState.Error -> {
                        // The retry shows the loading state first, then reloads through
                        // refreshList.
                        pageRequestState.value = PageRequestState.ErrorState(retry = {
                            pageRequestState.value = PageRequestState.LoadingState()
                            refreshList()
                        })
                    }

                    is LoadState.Success -> {
                        pageRequestState.value = PageRequestState.SuccessState()
                    }

                    else -> {}
                }
            }
        ).bindToViewModel(this)
    }

    fun refreshList() {
        // Loading is shown only when no state exists yet, so a later refresh does not put the page
        // back into its loading state.
        if (pageRequestState.value == null) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        listRequestModel.refresh()
    }

    /**
     * Created on the first deleteTickers call. Its outcome is written to requestStateHolder, not
     * pageRequestState.
     */
    private val deleteRequestModel by lazy {
        TickerWarningDeleteRequestModel(
            successCallback = {

            },
            requestStateCallback = {
                when (it) {
                    is LoadState.Error -> {
                        requestStateHolder.value = PageRequestState.ErrorState(retry = {

                        })
                    }

                    is LoadState.Success -> {
                        requestStateHolder.value = PageRequestState.SuccessState()
                    }

                    else -> {}
                }
            }
        ).bindToViewModel(this)
    }

    /**
     * Holds delete request progress apart from the page state, so the result of a delete does not
     * replace the loaded page.
     */
    val requestStateHolder = ObservableData<PageRequestState>()

    private val selectAllStateHolder = ObservableData<Boolean>(false)

    val selectAllState: LiveData<Boolean>
        get() = selectAllStateHolder

    fun setSelectAll(selected: Boolean) {
        // LiveData notifies observers on every assignment, even of an equal value, so this check
        // skips emissions that change nothing.
        if (selectAllStateHolder.value != selected) {
            selectAllStateHolder.value = selected
        }
    }

    private fun removeTickers(selectedTickers: Set<String>) {
        // Edits the current stock list in place through its iterator, dropping each alert whose
        // tickerId is in the set. Removing through the iterator avoids a
        // ConcurrentModificationException during the loop.
        stockAlertsSource.value?.iterator()?.let {
            while (it.hasNext()) {
                val item = it.next()
                if (selectedTickers.contains(item.tickerId)) {
                    it.remove()
                }
            }
        }
    }

    fun deleteTickers(ids: Set<String>) {
        // The local list is trimmed before the request is sent.
        removeTickers(ids)
        deleteRequestModel.tickerIds = ids.toList()
        deleteRequestModel.load()
    }

    // Indicator alerts take precedence; "timePrice" alerts are only picked when no other alert has a value
    private fun TickerAlert.findActiveAlert(): AlertItem? {
        // reverse() flips the list in place, so the search starts from its last entry. The first
        // active indicator with a non-empty alertValue wins before alertList is looked at.
        this.indicatorList.takeIf { !CollectionUtils.isEmpty(it) }?.run {
            reverse()
            for (item in this) {
                if (item.active && !StringUtils.isEmpty(item.alertValue)) {
                    return item
                }
            }
        }
        this.alertList.takeIf { !CollectionUtils.isEmpty(it) }?.run {
            reverse()
            for (item in this) {
                // The first pass skips "timePrice" items, so any other active item with a value is
                // preferred.
                if (item.active && !StringUtils.isEmpty(item.alertValue) && "timePrice" != item.alertField) {
                    return item
                }
            }
            // The second pass can in practice only return a "timePrice" item, checked by valueStr
            // instead of alertValue, because the first pass would already have returned any other
            // match. Example: a price item with an empty value followed by an active timePrice
            // item with a valueStr makes the first pass find nothing, and the second pass returns
            // the timePrice item.
            for (item in this) {
                if (item.active) {
                    if ("timePrice" == item.alertField) {
                        if (!StringUtils.isEmpty(item.valueStr)) {
                            return item
                        }
                    } else if (!StringUtils.isEmpty(item.alertValue)) {
                        return item
                    }
                }
            }
        }
        return null
    }

    private fun TickerAlert.applyAlertDisplay(activeItem: AlertItem) {
        var title = ""
        var value = ""
        // Fields not listed here leave both title and value empty, unless the indicator check
        // below sets a title.
        when (activeItem.alertField) {
            "volume" -> {
                title = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_list_volume_above)
                value = activeItem.alertValue.formatVolume(true)
            }

            "percent" -> {
                if (activeItem.alertType == "above") {
                    title = com.talvidor.core.ktx.resource.getFormattedString(R.string.Alert_Act_Chg_1101)
                } else {
                    title = com.talvidor.core.ktx.resource.getFormattedString(R.string.Alert_Act_Chg_1102)
                }
                value = "${NumberUtils.formatDecimal(ColorUtils.parseDouble(activeItem.alertValue))}%"
            }

            "timePrice" -> {
                title = com.talvidor.core.ktx.resource.getFormattedString(R.string.GGXQ_Alert_Edit_1006)
                // A time alert shows only its title, so no ": " separator is added below.
                value = ""
            }

            "deals" -> {
                title = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_list_turn_over_above)
                value = activeItem.alertValue.formatVolume(false)
            }

            "price" -> {
                if ("above" == activeItem.alertType) {
                    title = com.talvidor.core.ktx.resource.getFormattedString(R.string.Alert_Act_Chg_1104)
                } else {
                    title = com.talvidor.core.ktx.resource.getFormattedString(R.string.Alert_Act_Chg_1103)
                }
                value = NumberUtils.formatNumber(activeItem.alertValue)
            }
        }
        // Indicator fields replace any title chosen above with the template filled by the
        // upper-cased field name plus the cycle, or plus nothing when cycle is null.
        if (IndicatorDefaults.indicatorParams.containsKey(activeItem.alertField)) {
            val template = com.talvidor.core.ktx.resource.getFormattedString(R.string.Alert_Mine_Dtl_1006)
            title = String.format(template, activeItem.alertField.uppercase() + (activeItem.cycle ?: ""))
        }
        // The ": " separator is added only when both parts are present. Example: a "percent" alert
        // of "above" gives a title such as "<label>: " and a value ending in "%".
        displayTitle = if (title.isNullOrEmpty() || value.isNullOrEmpty()) title else "$title: "
        displayValue = value
    }

    private fun TickerAlert.applyDefaultDisplay() {
        // Technical alerts take priority. For the rest, the first true flag in this chain wins,
        // and when no flag is set, displayValue is left unchanged.
        if (this.isTechnical) {
            this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Alert_TC_Perform_1002)
        } else {
            if (this.isRisingFast) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_price_rising_fast)
            } else if (this.isFallingFast) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_price_falling_fast)
            } else if (this.isWeekHigh) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_remind_52_week_high)
            } else if (this.isWeekBelow) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_remind_52_week_low)
            } else if (this.isPriceAbove5) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_price_above_ma5)
            } else if (this.isPriceAbove10) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_price_above_ma10)
            } else if (this.isPriceAbove20) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_price_above_ma20)
            } else if (this.isPriceBelow5) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_price_below_ma5)
            } else if (this.isPriceBelow10) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_price_below_ma10)
            } else if (this.isPriceBelow20) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_price_below_ma20)
            } else if (this.isNewsRemind) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.GGXQ_Alert_Edit_1022)
            } else if (this.isFinancialReports) {
                this.displayValue = com.talvidor.core.ktx.resource.getFormattedString(R.string.Android_string_financial_remind)
            }
        }
    }

    // Chinese locales count in units of 10,000, others in units of 1,000
    private fun String?.formatVolume(isShares: Boolean) = ColorUtils.parseDouble(this)?.let {
        // Keeps at most two decimals and groups thousands. Example: "1234567" outside the zh
        // settings becomes 1234.567, formatted as "1,234.57" followed by the unit string.
        val decimalFormat = DecimalFormat("#,##0.##")
        // For "zh" or "zh-hant" the value is divided by 10000, so "1234567" becomes "123.46" plus
        // the unit. The unit string depends on isShares. When parsing gives null, the result is
        // "--".
        if ("zh" == languageService?.accountName || "zh-hant" == languageService?.accountName) {
            "${decimalFormat.format(it / 10000)}${if (isShares) com.talvidor.core.ktx.resource.getFormattedString(R.string.Trade_Alert_Plc_1014) else com.talvidor.core.ktx.resource.getFormattedString(
                R.string.Trade_Alert_Plc_1013)}"
        } else {
            "${decimalFormat.format(it / 1000)}${if (isShares) com.talvidor.core.ktx.resource.getFormattedString(R.string.Trade_Alert_Plc_1014) else com.talvidor.core.ktx.resource.getFormattedString(
                R.string.Trade_Alert_Plc_1013)}"
        }
    } ?: "--"
}
