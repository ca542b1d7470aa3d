/*
 * Hosts the statement list fragment under a custom title bar and a date-filter label. filterType
 * "DAILY" selects the daily title and hint and a month picker; any other value selects the other
 * title and hint and a year picker. A confirmed pick is stored in filterDate so the next dialog
 * opens on it. It is also shown in the label and sent to the fragment as a string so the list
 * reloads. resetFilter undoes all three steps.
 */
package com.talvidor.library.broker.wbjp.statement

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats
import com.talvidor.library.broker.talvidor.statement.day.datepick.LimitSelectMonthDialog
import com.talvidor.library.broker.talvidor.statement.month.datepick.LimitSelectYearDialog
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityJpStatementHistoryBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Description: Statement list activity for JP accounts.
 */
class JPStatementListActivity : TradeBaseActivityV2<ActivityJpStatementHistoryBinding, EmptyViewModel>() {

    var accountInfo : AccountInfo? = null
    var filterType: String = ""
    private var filterDate: Date? = null
    /**
     * The fragment is created when first accessed in onCreate, with accountInfo and filterType as
     * they are at that moment. Later changes to either are not passed to it.
     */
    val fragment by lazy { JPStatementListFragmentLauncher.newInstance(accountInfo, filterType) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.appActionBar.visibility = View.GONE
        binding.titleTv.setText(if (filterType == "DAILY") R.string.JY_ZHZB_ZH_1235 else R.string.JY_ZHZB_ZH_1250)
        val fm = supportFragmentManager
        // Replaces whatever is in the container. commitAllowingStateLoss commits even after state
        // is saved, at the risk of the transaction not being restored.
        fm.beginTransaction().replace(com.talvidor.core.R.id.fragmentContainer, fragment).commitAllowingStateLoss()

        binding.backBtn.setOnClickListener(this::onBackClick)
        binding.tvFilterDate.setOnClickListener(filterClickListener)
        binding.iconArrow.setOnClickListener(filterClickListener)
        binding.tvFilterDate.setText(if (filterType == "DAILY") R.string.JY_ZHZB_ZH_1284 else R.string.JY_ZHZB_ZH_1285)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Both the label and the arrow use this one listener, so either opens the same picker.
     */
    private val filterClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            if (filterType == "DAILY") {
                showMonthDialog(filterDate)
            } else {
                showYearDialog(filterDate)
            }
        }
    }

    private fun showMonthDialog(startDate: Date?) {
           LimitSelectMonthDialog()
            .setStartDate(startDate)
            .setSureListener(this::onMonthSelected)
            .show(supportFragmentManager)
    }

    private fun onMonthSelected(date: Date) {
        // The "yyyy-MM" pattern gives a four-digit year, a dash and a two-digit month. This string
        // goes to the fragment, and formatMonth builds the label text from it.
        val monthStr = SimpleDateFormat("yyyy-MM").format(date)
        applyFilter(date, monthStr, StatementDateFormats.formatMonth(monthStr))
    }

    private fun onMonthDialogCancelled() {
        resetFilter()
    }

    private fun showYearDialog(startDate: Date?) {
          LimitSelectYearDialog()
            .setStartDate(startDate)
            .setSureListener(this::onYearSelected)
            .show(supportFragmentManager)
    }

    private fun onYearSelected(date: Date) {
        // Only the four-digit year is kept, both for the fragment and for formatYear.
        val yearStr = SimpleDateFormat("yyyy").format(date)
        applyFilter(date, yearStr, StatementDateFormats.formatYear(yearStr))
    }

    private fun onYearDialogCancelled() {
        resetFilter()
    }

    /**
     * filterDate is saved first so the next picker starts on this date. The label is updated
     * before the fragment reloads with the new filter.
     */
    protected fun applyFilter(date: Date, apiFormat: String, displayText: String) {
        this.filterDate = date
        binding.tvFilterDate.text = displayText
        fragment.applyDateFilter(apiFormat)
    }

    /**
     * Restores the same hint strings set in onCreate. Clearing the fragment's filter reloads the
     * unfiltered list.
     */
    protected fun resetFilter() {
        this.filterDate = null
        binding.tvFilterDate.setText(if (filterType == "DAILY") R.string.JY_ZHZB_ZH_1284 else R.string.JY_ZHZB_ZH_1285)
        fragment.clearFilter()
    }
}
