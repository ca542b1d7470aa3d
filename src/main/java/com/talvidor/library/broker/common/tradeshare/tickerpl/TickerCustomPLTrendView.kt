/*
 * Lets the user pick a custom date range for the ticker trend card, starting from a default that
 * runs from six months ago to now. Until a range is chosen, dateIsSelect stays false, refreshData
 * does nothing and a CustomPLDefaultView overlay covers the layout. Picking a range in either the
 * overlay or the date picker dialog goes through applyDateRangeTo, which stores the dates, updates
 * the date text and loads data. Only a choice made in the overlay also removes the overlay and
 * restores the share layout.
 */
package com.talvidor.library.broker.common.tradeshare.tickerpl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.library.broker.common.tradeshare.accountpl.CustomPLDefaultView
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import java.util.Calendar
import java.util.Date

class TickerCustomPLTrendView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : BaseTickerPLTrendShareView(context, attributeSet) {

    /**
     * Calendar.add clamps the day, so a 31st whose month six months back is shorter lands on that
     * month's last day.
     */
    var selectedStartDate: Date = run {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -6)
        calendar.time
    }
    var selectedEndDate: Date = Date()
    override val endDate: String
        get() = ProfitPeriodHelper.formatDateEst(selectedEndDate)
    override val startDate: String
        get() = ProfitPeriodHelper.formatDateEst(selectedStartDate)
    var dateIsSelect = false

    /**
     * Created on first access, which setupDefaultDateView performs during layout setup.
     */
    private val selectDefaultDateViewHolder = lazy { CustomPLDefaultView(context) }
    val selectDefaultDateView: CustomPLDefaultView by selectDefaultDateViewHolder

    /**
     * Before any range is chosen, the custom background is shown whatever the last value is.
     */
    override fun getBgResId(): Int {
        return if (!dateIsSelect) {
            R.drawable.bg_trade_share_account_pl_custom
        } else {
            super.getBgResId()
        }
    }

    override fun setupChildLayout(viewGroup: FrameLayout) {
        super.setupChildLayout(viewGroup)
        viewBinding.ivEdit.visibility = VISIBLE
        viewBinding.dateLayout.setOnClickListener {
            showDatePicker()
        }
        setupDefaultDateView(viewGroup)
    }

    /**
     * The range runs one past the last index; getChildAt returns null there and that null is
     * skipped. Children are collected before the overlay is added, so the overlay is not passed to
     * prepareShareLayout.
     */
    private fun setupDefaultDateView(viewGroup: FrameLayout) {
        val viewList = ArrayList<View>()
        (0..(viewGroup.childCount)).forEach {
            viewGroup.getChildAt(it)?.let { viewList.add(it) }
        }
        prepareShareLayout(viewList)

        viewGroup.addView(
            selectDefaultDateView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        selectDefaultDateView.listener = object : CustomPLDefaultView.DateRangeListener {
            override fun onDateRangeChanged(fromDate: Date, toDate: Date) {
                applyDateRangeTo(fromDate, toDate)
                setSelectDefaultResult(viewGroup)
            }
        }
    }

    private fun setSelectDefaultResult(viewGroup: FrameLayout) {
        // The overlay is removed first, so the list handed to restoreShareLayout holds only the
        // card's own children.
        viewGroup.removeView(selectDefaultDateView)
        val viewList = ArrayList<View>()
        (0..(viewGroup.childCount)).forEach {
            viewGroup.getChildAt(it)?.let { viewList.add(it) }
        }
        restoreShareLayout(viewList)
    }

    private fun applyDateRangeTo(start: Date, end: Date) {
        // Must be set before refreshData, which returns early while it is false.
        dateIsSelect = true
        selectedStartDate = start
        selectedEndDate = end
        updateDateText()
        refreshData()
    }

    /**
     * The dialog opens on the current selection and is shown only when a FragmentActivity is
     * found.
     */
    private fun showDatePicker() {
        val dateRangePickerDialog = TradeTimeRangePickerDialogLauncher.newInstance(
            context.getString(R.string.SQ_NRCJ_YKFX_026), selectedStartDate, selectedEndDate
        )
        dateRangePickerDialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                applyDateRangeTo(fromDate, toDate)
            }

            override fun onDialogDismissed() {}
        })
        val activity = context.findFragmentActivity()
        if (activity != null) {
            val fm = activity.getSupportFragmentManager()
            dateRangePickerDialog.show(fm)
        }
    }

    override fun onRefreshed() {
        super.onRefreshed()
        viewBinding.ivEdit.visibility = GONE
    }

    // Data is only loaded once a date range has been chosen
    override fun refreshData() {
        if (!dateIsSelect) return
        super.refreshData()
    }

    override fun getShareType(): String {
        return "TICKER_PL_CUSTOM"
    }
}
