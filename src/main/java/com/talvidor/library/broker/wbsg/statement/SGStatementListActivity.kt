/*
 * Hosts a statement list screen for one account and statement type by placing a list fragment in
 * the container and letting the user narrow it by month (when type is "DAILY") or by year (any
 * other type). A date confirmed in either picker goes through applyFilter, which keeps it as the
 * next starting date, shows its formatted label and passes a "yyyy-MM" or "yyyy" key to the
 * fragment. resetFilter clears all three back to the placeholder. type and account must be set
 * before onCreate, because the lazy fragment captures them when first built.
 */
package com.talvidor.library.broker.wbsg.statement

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

class SGStatementListActivity : TradeBaseActivityV2<ActivitySgStatementHistoryBinding, EmptyViewModel>() {

    var type: String = ""
    var account: AccountInfo? = null
    /**
     * Last confirmed filter date, used as the picker's starting date; null until a filter is
     * applied or after resetFilter.
     */
    private var selectedDate: Date? = null

    /**
     * Built once on first access (the transaction in onCreate), so later changes to account or
     * type do not reach the fragment.
     */
    val fragment: SGStatementListFragment by lazy {
        SGStatementListFragmentLauncher.newInstance(account, type)
    }

    // Daily statements filter by month, the others by year
    private val filterClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            if (type == "DAILY") {
                showMonthPicker(selectedDate)
            }else {
                showYearPicker(selectedDate)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.appActionBar.visibility = View.GONE
        binding.titleTv.setText((if (type == "DAILY") R.string.JY_ZHZB_ZH_1235 else R.string.JY_ZHZB_ZH_1250))
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.commitAllowingStateLoss()
        binding.backBtn.setOnClickListener { finish() }
        binding.tvFilterDate.setOnClickListener(filterClickListener)
        binding.iconArrow.setOnClickListener(filterClickListener)
        binding.tvFilterDate.setText(if (type == "DAILY") R.string.JY_ZHZB_ZH_1284 else R.string.JY_ZHZB_ZH_1285)

    }

    private fun showMonthPicker(currentDate: Date?) {
        val selectMonthDialog = LimitSelectMonthDialog()
            .setStartDate(currentDate)
            .setSureListener { date ->
                val isoDate = SimpleDateFormat("yyyy-MM").format(date)
                applyFilter(date, isoDate, StatementDateFormats.formatMonth(isoDate))
            }
        selectMonthDialog.show(supportFragmentManager)
    }

    private fun showYearPicker(currentDate: Date?) {
        val selectMonthDialog = LimitSelectYearDialog()
            .setStartDate(currentDate)
            .setSureListener { date ->
                val isoDate = SimpleDateFormat("yyyy").format(date)
                applyFilter(date, isoDate, StatementDateFormats.formatYear(isoDate))
            }
        selectMonthDialog.show(supportFragmentManager)
    }

    /**
     * The date is stored first so the next picker opens on it, then the label changes, then the
     * fragment reloads with the key.
     */
    protected fun applyFilter(filterDate: Date, searchKey: String?, displayDate: String?) {
        selectedDate = filterDate
        binding.tvFilterDate.text = displayDate
        fragment.applySearchKey(searchKey)
    }

    /**
     * Mirrors onCreate's initial state: no stored date, the type-dependent placeholder label, and
     * an unfiltered list.
     */
    protected fun resetFilter() {
        selectedDate = null
        binding.tvFilterDate.setText(if (type == "DAILY") R.string.JY_ZHZB_ZH_1284 else R.string.JY_ZHZB_ZH_1285)
        fragment.clearFilter()
    }
}
