/*
 * Supplies the date window for the quarterly ticker P/L share view. The start defaults to three
 * months back plus one day. Until the user picks a range, the end is today's EST date from
 * ProfitPeriodHelper. Tapping the edit icon opens a range picker seeded with the current dates. A
 * confirmed range sets the flag, stores both dates, then updates the date text and reloads the
 * data, while dismissing the picker changes nothing.
 */
package com.talvidor.library.broker.common.tradeshare.tickerpl

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import java.util.Calendar
import java.util.Date

class TickerQuarterlyPlTrendView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : BaseTickerPLTrendShareView(context, attributeSet) {
    override fun getShareType(): String = "TICKER_PL_QUARTERLY"


    /**
     * Computed once at construction: stepping back three months and then forward one day makes the
     * default window start the day after the same day three months ago.
     */
    var selectedStartDate: Date = Calendar.getInstance().apply {
        add(Calendar.MONTH, -3)
        add(Calendar.DATE, 1)
    }.time
    var selectedEndDate: Date = Date()
    /**
     * Starts false and is only set to true by applyDateRange; nothing resets it, so once a range
     * is picked, endDate always reads selectedEndDate.
     */
    var dateIsSelect = false

    override val startDate: String get() {
        return ProfitPeriodHelper.formatDateEst(selectedStartDate)
    }

    /**
     * Until a range is picked, the end comes from convertEndDate, not from the selectedEndDate set at
     * construction.
     */
    override val endDate: String get() {
        return if (!dateIsSelect) {
            ProfitPeriodHelper.getTodayEst()
        } else {
            ProfitPeriodHelper.formatDateEst(selectedEndDate)
        }
    }

    override fun setupChildLayout(viewGroup: FrameLayout) {
        super.setupChildLayout(viewGroup)
        viewBinding.ivEdit.setOnClickListener {
            showDateRangePicker()
        }
    }

    private fun applyDateRange(start: Date, end: Date) {
        // The flag and both dates are set before updateDateText and refreshData, so both read the
        // picked range through startDate and endDate.
        dateIsSelect = true
        selectedStartDate = start
        selectedEndDate = end
        updateDateText()
        refreshData()
    }

    /**
     * Passes the currently stored dates, so the picker reopens on the last chosen range or on the
     * constructor defaults.
     */
    private fun showDateRangePicker() {
        val pickerDialog = TradeTimeRangePickerDialogLauncher.newInstance(
            context.getString(R.string.SQ_NRCJ_YKFX_026),
            selectedStartDate,
            selectedEndDate
        )
        pickerDialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                applyDateRange(fromDate, toDate)
            }

            override fun onDialogDismissed() {
                // DO NOT HANDLE
            }
        })
        // If the context does not resolve to a FragmentActivity, the dialog is never shown and the
        // tap does nothing.
        context.findFragmentActivity()?.let {
            pickerDialog.show(it.supportFragmentManager)
        }
    }
}
