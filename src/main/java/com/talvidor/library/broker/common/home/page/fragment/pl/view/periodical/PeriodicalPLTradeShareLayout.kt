/*
 * Shows trade profit/loss for a chosen month as a day grid, or for a chosen year as twelve month
 * cells, by toggling two child views from the inflated binding. Callers store lists with
 * cacheMonthData, keyed by "yyyy-MM" for a month or the plain year for a year, and each store runs
 * refreshContent. refreshContent reads only the entry for the current mode and selection.
 * switchMode changes the visible child and the header text but not the content, so the new mode's
 * data appears on the next cacheMonthData or updateMonthView call.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.trade.databinding.LayoutPeriodicalPlTradeShareBinding
import com.talvidor.library.trade.util.NumberFormatHelper
import com.talvidor.library.trade.util.DateUtils2 as TradeDateUtils
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import java.util.Calendar
import java.util.Date

open class PeriodicalPLTradeShareLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        const val MODE_MONTH = 0
        const val MODE_YEAR = 1
    }

    /**
     * Inflated with attachToParent true on first access; the init block's switchMode call forces
     * that during construction.
     */
    private val viewBinding by lazy { LayoutPeriodicalPlTradeShareBinding.inflate(LayoutInflater.from(context), this, true) }
    private var mode = MODE_MONTH
    var mCallBack: Callback? = null
    /**
     * Month and year entries share this map without colliding, since month keys contain a dash and
     * year keys are digits only; a key is overwritten on each store and never removed here.
     */
    private val dataCache = linkedMapOf<String, List<PeriodStatisticsInfo?>?>()
    var selectMonth = Date()
    private var selectYear = Calendar.getInstance().get(Calendar.YEAR)
    var mDataList: List<PeriodStatisticsInfo>? = ArrayList()

    init {
        switchMode(MODE_MONTH)
    }

    fun updateMonthView(showWeekend: Boolean) {
        viewBinding.monthView.showWeekEnd = showWeekend
        // Setting selectDate rebuilds the month view's days and drops their values, so
        // refreshContent must follow to supply data for this same "yyyy-MM" key.
        viewBinding.monthView.selectDate = DateUtils2.formatDate(selectMonth, "yyyy-MM")
        refreshContent()
    }

    open fun switchMode(mode: Int) {
        this.mode = mode
        when (mode) {
            MODE_MONTH -> {
                viewBinding.monthView.visibility = VISIBLE
                viewBinding.yearLayout.visibility = GONE
            }

            MODE_YEAR -> {
                viewBinding.monthView.visibility = GONE
                viewBinding.yearLayout.visibility = VISIBLE
            }
        }
        updateDateText()
    }

    fun cacheMonthData(key: String, dataList: List<PeriodStatisticsInfo?>?) {
        dataCache[key] = dataList
        refreshContent()
    }

    private fun refreshContent() {
        when (mode) {
            MODE_MONTH -> {
                // A missing key gives an empty list, which leaves every day without data.
                viewBinding.monthView.setData(dataCache[getMonthDateCacheKey()]?.filterNotNull().orEmpty())
            }

            MODE_YEAR -> {
                val fMonthNameList = arrayListOf<String>().apply {
                    repeat(12) {
                        add("--")
                    }
                }
                // Months with no matching entry keep the "--" label and "0" amount.
                val fAmountList = arrayListOf<String>("0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0")
                dataCache[selectYear.toString()]?.filterNotNull().orEmpty().forEach {
                    try {
                        // periodName is split as year, dot, month with an optional "M": "2024.M3"
                        // gives year "2024" and month 3, index 2. A name with no dot or a
                        // non-numeric month throws, and that entry is only logged and skipped.
                        val year = it.periodName?.split(".")?.get(0) ?: ""
                        val month = it.periodName?.split(".")?.get(1)?.replace("M", "")?.toInt() ?: 0
                        if (year == selectYear.toString() && month in 1..12) {
                            fAmountList[month-1] = it.profitLoss
                            fMonthNameList[month-1] = NumberFormatHelper.getFormatter().format(NumberUtils.parseDouble(it.profitLoss))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // In the current year, months that have not come yet stay blank
                if (TradeDateUtils.getYear(Date()).toString() == selectYear.toString()) {
                    val cM = TradeDateUtils.getMonth(Date())
                    fMonthNameList.forEachIndexed { index, s ->
                        if (index >= cM) {
                            fMonthNameList[index]=""
                        }
                    }
                }

                viewBinding.yearLayout.setMonthData(fMonthNameList, fAmountList)

            }
        }

    }

    private fun updateDateText() {
        when (mode) {
            MODE_MONTH -> viewBinding.dateSelectTv.text = DateUtils2.formatDate(selectMonth, DateUtils2.getMonthPattern())
            MODE_YEAR -> viewBinding.dateSelectTv.text = selectYear.toString()
        }
    }

    private fun getMonthDateCacheKey(): String = DateUtils2.formatDate(selectMonth, "yyyy-MM")

    /**
     * Only stores the year; the header text and year content change on a later switchMode or
     * refresh.
     */
    fun setSelectYear(year: Int) {
        selectYear = year
    }

    interface Callback {

    }
}
