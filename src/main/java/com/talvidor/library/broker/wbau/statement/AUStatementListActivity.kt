/*
 * Hosts a statement list fragment and lets the user filter it by month or by year. `statementType`
 * decides the title, the placeholder label and whether the filter button opens a month picker
 * (`"DAILY"`) or a year picker (any other value). A confirmed pick is formatted as a keyword and a
 * display label. `applyFilter` then stores the date, updates the label and forwards the keyword to
 * the fragment; `resetFilter` undoes all three.
 */
package com.talvidor.library.broker.wbau.statement

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.talvidor.statement.StatementDateFormats
import com.talvidor.library.broker.talvidor.statement.day.datepick.LimitSelectMonthDialog
import com.talvidor.library.broker.talvidor.statement.month.datepick.LimitSelectYearDialog
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivitySgStatementHistoryBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.text.SimpleDateFormat
import java.util.Date

class AUStatementListActivity : TradeBaseActivityV2<ActivitySgStatementHistoryBinding, EmptyViewModel>() {

    var accountInfo: AccountInfo? = null

    var statementType: String = ""

    /**
     * Built lazily on first use, which is the transaction in `onCreate`, so it captures
     * `accountInfo` and `statementType` as they are at that moment.
     */
    val fragment by lazy {
        AUStatementListFragmentLauncher.newInstance(accountInfo, statementType)
    }

    /**
     * Remembers the last confirmed date so the next picker opens on it; null until a filter is
     * applied or after a reset.
     */
    private var filterDate: Date? = null

    private val filterClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            if (statementType == "DAILY") {
                showMonthPicker(filterDate)
            } else {
                showYearPicker(filterDate)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.appActionBar.visibility = View.GONE
        binding.titleTv.setText(if (statementType == "DAILY") R.string.JY_ZHZB_ZH_1235 else R.string.JY_ZHZB_ZH_1250)
        // The transaction is committed with `commitAllowingStateLoss`, so it does not throw if
        // state was already saved, at the cost that it may not survive a state restore.
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragmentContainer, fragment)
        ft.commitAllowingStateLoss()

        binding.backBtn.setOnClickListener {
            finish()
        }
        binding.tvFilterDate.setOnClickListener(filterClickListener)
        binding.iconArrow.setOnClickListener(filterClickListener)
        binding.tvFilterDate.setText(if (statementType == "DAILY") R.string.JY_ZHZB_ZH_1284 else R.string.JY_ZHZB_ZH_1285)
    }

    private fun showMonthPicker(date: Date?) {
        val dialog = LimitSelectMonthDialog().setStartDate(date).setSureListener { date ->
            val datePattern = "yyyy-MM"
            // Formats the picked date as a four-digit year, a dash and a two-digit month; this
            // string is the fragment's keyword, and `StatementDateFormats` turns it into the
            // visible label.
            val startDate = SimpleDateFormat(datePattern).format(date)

            applyFilter(date, startDate, StatementDateFormats.formatMonth(startDate))
        }
        dialog.showByClassName(supportFragmentManager)
    }

    private fun showYearPicker(date: Date?) {
        val dialog = LimitSelectYearDialog().setStartDate(date).setSureListener { date ->
            val datePattern = "yyyy"
            // Only the four-digit year is kept here, so any two dates in the same year give the
            // same keyword.
            val startDate = SimpleDateFormat(datePattern).format(date)

            applyFilter(date, startDate, StatementDateFormats.formatYear(startDate))
        }
        dialog.showByClassName(supportFragmentManager)
    }

    /**
     * Keeps the date, the label and the fragment's query in step; the fragment call triggers a
     * reload.
     */
    protected fun applyFilter(filterDate: Date, keyword: String, label: String) {
        this.filterDate = filterDate
        binding.tvFilterDate.setText(label)
        fragment.applyFilter(keyword)
    }

    /**
     * Restores the unfiltered state: clears the picker seed, puts back the type-specific
     * placeholder and clears the fragment's keyword, which triggers a reload.
     */
    protected fun resetFilter() {
        filterDate = null
        binding.tvFilterDate.setText(if (statementType == "DAILY") R.string.JY_ZHZB_ZH_1284 else R.string.JY_ZHZB_ZH_1285)
        fragment.resetFilter()
    }
}
