/*
 * Shows profit/loss statistics for one period, either a month grid (monthView) or a year of twelve
 * monthly values (yearLayout), with tabs to switch mode and a date picker to change the period.
 * The mode and the selected month or year give a cache key, "yyyy-MM" or the year number, into
 * dataMap. loadData redraws from the cache on a hit; on a miss it asks mCallBack for the data, and
 * the results come back through putData, which stores them and redraws. The pickers change the
 * selection and then go through refreshViews, which reaches loadData as well.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.datepick.DatePickerMarker
import com.talvidor.commonmodule.utils.DateUtils2.formatDate
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.PLTradePageFragment
import com.talvidor.library.broker.talvidor.statement.day.datepick.LimitSelectMonthDialog
import com.talvidor.library.broker.talvidor.statement.month.datepick.LimitSelectYearDialog
import com.talvidor.library.trade.databinding.LayoutPeriodicalPlTradeBinding
import com.talvidor.library.trade.util.DateUtils2
import com.talvidor.library.trade.util.NumberFormatHelper
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.resource.R
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * mCallBack is still null while init runs, so the request made by the first applyChoiceType is
 * dropped. Call loadData again after setting the callback.
 */
open class PeriodicalPLTradeLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        private const val CHOICE_TYPE_MONTH = 0
        private const val CHOICE_TYPE_YEAR = 1
    }

    /**
     * Public and writable, but setting it directly skips the tab, layout and text updates that
     * applyChoiceType makes.
     */
    var mNowChoiceType = CHOICE_TYPE_MONTH

    var mCallBack: PeriodicalCallback? = null
    /**
     * Only the year and month of this Date are used for keys and ranges.
     */
    var selectMonth = Date()
    var selectYear = Calendar.getInstance().get(Calendar.YEAR)
        private set
    /**
     * Nothing in this class reads or writes it.
     */
    var mDataList: List<PeriodStatisticsInfo>? = arrayListOf()
    /**
     * Maps a "yyyy-MM" or year key to its statistics. A null value counts as not loaded, so
     * loadData requests that key again.
     */
    private val dataMap = LinkedHashMap<String, List<PeriodStatisticsInfo>?>()
    /**
     * Inflated and attached to this layout the first time init touches it.
     */
    private val viewBinding by lazy { LayoutPeriodicalPlTradeBinding.inflate(LayoutInflater.from(context), this, true) }

    init {
        if (BaseApplication.instance.isCnLegacy()) {
            viewBinding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(17).toFloat())
        }
        applyChoiceType(CHOICE_TYPE_MONTH)
        viewBinding.tvMonthSelect.setOnClickListener { applyChoiceType(CHOICE_TYPE_MONTH) }
        viewBinding.tvYearSelect.setOnClickListener { applyChoiceType(CHOICE_TYPE_YEAR) }
        viewBinding.dateSelectLayout.setOnClickListener {
            if (mNowChoiceType == CHOICE_TYPE_MONTH) {
                showMonthPicker(selectMonth)
            } else if (mNowChoiceType == CHOICE_TYPE_YEAR) {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR,selectYear)
                showYearPicker(calendar.time)
            }
        }
        // The tab buttons are 40dp wide on a pad and 60dp wide otherwise.
        val btnWidth = if (DeviceUtils.isPad()) dpToPx(40) else dpToPx(60)
        setViewWidth(viewBinding.tvMonthSelect, btnWidth)
        setViewWidth(viewBinding.tvYearSelect, btnWidth)
        // Chooses which theme attribute gives the text colour of a selected tab, based on the
        // active theme family.
        val btnTxt = if (ThemeUtils.isLightFamilyThemeActive()) R.attr.zx009 else R.attr.zx006
        val btnTxtColor = ThemeUtils.resolveThemeColor(context, btnTxt)
        viewBinding.tvMonthSelect.textDelegate.setSelectedColor(btnTxtColor)
        viewBinding.tvYearSelect.textDelegate.setSelectedColor(btnTxtColor)
    }

    private fun setViewWidth(view: View, width: Int) {
        // Keeps existing layout params so that their other settings stay. Only a view without
        // params gets new ones, 24dp high.
        val layoutParams = if (view.layoutParams != null) view.layoutParams else LayoutParams(width, dpToPx(24))
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    /**
     * Redraws the month grid from the cache only. It never starts a request, so a month that is
     * missing shows an empty grid.
     */
    fun refreshMonthView(showWeekEnd: Boolean) {
        viewBinding.monthView.showWeekEnd = showWeekEnd
        viewBinding.monthView.selectDate = formatDate(selectMonth, "yyyy-MM")
        updateData()
    }

    /**
     * Runs from init and from each tab click. Clicking the tab that is already selected still
     * reloads its data.
     */
    private fun applyChoiceType(choiceType: Int) {
        this.mNowChoiceType = choiceType
        if (choiceType == CHOICE_TYPE_MONTH) {
            viewBinding.tvMonthSelect.isSelected = true
            viewBinding.tvMonthSelect.setBold(true)
            viewBinding.tvYearSelect.isSelected = false
            viewBinding.tvYearSelect.setBold(false)
            viewBinding.monthLayout.visibility = View.VISIBLE
            viewBinding.yearLayout.visibility = View.GONE
        } else if (choiceType == CHOICE_TYPE_YEAR) {
            viewBinding.tvMonthSelect.isSelected = false
            viewBinding.tvMonthSelect.setBold(false)
            viewBinding.tvYearSelect.isSelected = true
            viewBinding.tvYearSelect.setBold(true)
            viewBinding.monthLayout.visibility = View.GONE
            viewBinding.yearLayout.visibility = View.VISIBLE
        }
        updateDateText()
        loadData()
    }

    /**
     * Redraws only the current mode. Data stored under another key stays cached until that period
     * is selected.
     */
    fun putData(key: String, value: List<PeriodStatisticsInfo>?) {
        dataMap[key] = value
        updateData()
    }

    private fun updateData() {
        if (mNowChoiceType == CHOICE_TYPE_MONTH) {
            // A key that is missing or null gives an empty list.
            viewBinding.monthView.setData(dataMap[getMonthDateCacheKey()]?.toMutableList() ?: emptyList())
        } else if (mNowChoiceType == CHOICE_TYPE_YEAR) {
            // Slots that no statistics item fills keep "--" as the display text and "0" as the
            // profit.
            val valueList = arrayListOf<String>()
            for (i in 0 until 12) {
                valueList.add("--")
            }
            val profit = arrayListOf("0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0")
            // On a miss the loop below runs over nothing, so the defaults are shown.
            val dataList = dataMap[selectYear.toString()]?.toMutableList()?: arrayListOf()
            for (item in dataList) {
                var itemYear = ""
                var itemMonth = 0
                try {
                    // periodName is "<year>.M<month>"
                    itemYear = item.periodName?.split(".")?.get(0) ?: ""
                    // For a periodName ending ".M3", "M3" becomes 3 and fills slot index 2. Any
                    // other format throws, is caught and skips that item.
                    itemMonth = item.periodName?.split(".")?.get(1)?.replace("M", "")?.toInt() ?: 0
                    // Items from another year, or with a month outside 1..12, are ignored.
                    if (itemYear == selectYear.toString() && itemMonth in 1..12) {
                        profit[itemMonth - 1] = item.profitLoss
                        valueList[itemMonth - 1] = NumberFormatHelper.getFormatter()
                            .format(NumberUtils.parseProfit(item.profitLoss))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // In the current year, months that have not come yet show no value
            if(DateUtils2.getYear(Date()).toString() == selectYear.toString()){
                val month = DateUtils2.getMonth(Date())
                for (i in 0 until valueList.size) {
                    if (i >= month) {
                        valueList[i] = ""
                    }
                }
            }
            viewBinding.yearLayout.setMonthData(valueList, profit)
        }
    }

    fun loadData() {
        if (mNowChoiceType == CHOICE_TYPE_MONTH) {
            val monthDateKey = getMonthDateCacheKey()
            val data = dataMap[monthDateKey]
            // On a hit, putData stores the same list again and redraws.
            if (data != null) {
                putData(monthDateKey, data)
            } else {
                requestData()
            }
        } else if (mNowChoiceType == CHOICE_TYPE_YEAR) {
            val yearKey = selectYear.toString()
            val data = dataMap[yearKey]
            if (data != null) {
                putData(yearKey, data)
            } else {
                // The request carries the year key and 1 January of the selected year, formatted
                // as "yyyy-MM-dd".
                this.mCallBack?.onYearRequest(selectYear.toString(), Calendar.getInstance().run {
                    set(Calendar.YEAR, selectYear)
                    set(Calendar.DAY_OF_YEAR, 1)
                    formatDate(this.time, "yyyy-MM-dd")
                })
            }
        }
    }

    /**
     * Any other mode value falls back to the month key.
     */
    fun getCacheKey(): String {
        return if (mNowChoiceType == CHOICE_TYPE_MONTH) {
            getMonthDateCacheKey()
        } else if (mNowChoiceType == CHOICE_TYPE_YEAR) {
            selectYear.toString()
        } else {
            getMonthDateCacheKey()
        }
    }

    /**
     * Unlike getCacheKey, this returns null for an unknown mode.
     */
    fun getCacheData(): List<PeriodStatisticsInfo>? {
        return if (mNowChoiceType == CHOICE_TYPE_MONTH) {
            val monthDateKey = getMonthDateCacheKey()
            dataMap[monthDateKey]
        } else if (mNowChoiceType == CHOICE_TYPE_YEAR) {
            val yearKey = selectYear.toString()
            dataMap[yearKey]
        } else {
            null
        }
    }

    private fun updateDateText() {
        if (mNowChoiceType == CHOICE_TYPE_MONTH) {
            viewBinding.dateSelectTv.text = formatDate(selectMonth, "yyyy-MM")
        } else if (mNowChoiceType == CHOICE_TYPE_YEAR) {
            viewBinding.dateSelectTv.text = selectYear.toString()
        }
    }

    /**
     * Asks for seven days on each side of the month. For month M the range runs from 1 M minus 7
     * days to 1 (M+1) plus 7 days, presumably for the neighbouring days that the grid shows.
     */
    private fun requestData() {
        val start = Calendar.getInstance()
        start.time = selectMonth
        start.set(Calendar.DAY_OF_MONTH, 1)
        start.add(Calendar.DAY_OF_MONTH, -7)
        val startDate = formatDate(start.time, "yyyy-MM-dd")
        val end = Calendar.getInstance()
        end.time = selectMonth
        end.set(Calendar.DAY_OF_MONTH, 1)
        end.add(Calendar.MONTH, 1)
        end.add(Calendar.DAY_OF_MONTH, 7)
        val endDate = formatDate(end.time, "yyyy-MM-dd")
        // Nothing happens if no callback is set, and the cache stays empty for this key.
        this.mCallBack?.onMonthRequest(getMonthDateCacheKey(), startDate, endDate)
    }

    private fun getMonthDateCacheKey(): String {
        return formatDate(selectMonth, "yyyy-MM")
    }

    /**
     * Shows no dialog when the context cannot be resolved to a FragmentActivity.
     */
    private fun showMonthPicker(startDate: Date) {
        context?.findFragmentActivity()?.supportFragmentManager?.let {
            // DatePickerMarker has no members and the dialog never calls it back, so the picked
            // date handler below is kept on the listener object but does not run.
            LimitSelectMonthDialog().setStartDate(startDate).setListener(object : DatePickerMarker { fun onDatePicked(date: Date) {
                selectMonth = date
                refreshViews()
                TalvidorReportManager.reportPageWithExtra("PLTradePageFragment" ,"EditTime", null)
            } }).setSureListener {
                // This listener applies the picked month.
                selectMonth = it
                refreshViews()
            }.show(it)
        }
    }

    private fun showYearPicker(startDate: Date) {
        context?.findFragmentActivity()?.supportFragmentManager?.let {
            // The same arrangement as the month picker: only the sure listener below takes effect.
            LimitSelectYearDialog().setStartDate(startDate).setListener(object : DatePickerMarker { fun onDatePicked(date: Date) {
                selectYear = Calendar.getInstance().run {
                    this.time = date
                    this.get(Calendar.YEAR)
                }
                refreshViews()
                TalvidorReportManager.reportPageWithExtra("PLTradePageFragment","EditTime", null)
            } }).setSureListener {
                // Applies the picked year, the same way the month picker applies the picked month.
                selectYear = Calendar.getInstance().run {
                    this.time = it
                    this.get(Calendar.YEAR)
                }
                refreshViews()
            }.show(it)
        }

    }

    /**
     * Also syncs the month grid's selectDate while in year mode, so the grid is current when the
     * user switches back.
     */
    private fun refreshViews() {
        viewBinding.monthView.selectDate = formatDate(selectMonth, "yyyy-MM")
        updateDateText()
        loadData()
    }

    /**
     * The share button becomes visible even when shareCallBack is null, and in that case taps do
     * nothing.
     */
    fun setShareCallBack(shareCallBack: PLTradePageFragment.ShareCallback?) {
        viewBinding.plShare.visibility = View.VISIBLE
        viewBinding.plShare.setOnClickNotDoubleListener {
            shareCallBack?.onShare(2)
        }
    }

    /**
     * Implemented by the host, which must answer each request by calling putData with the key it
     * received.
     */
    interface PeriodicalCallback {
        fun onMonthRequest(dateKey: String, startDate: String, endDate: String)

        fun onYearRequest(yearKey: String, startDate: String)
    }

}
