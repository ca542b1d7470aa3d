/*
 * Shows a fund position's profit and loss either as a day calendar for one month or as twelve
 * monthly figures for one year, switched by two tabs. Every mode or date change goes through
 * updateDateSelection, which refreshes the header text, period type and year key, then calls
 * requestData to ask FundPoIncomeViewModel for a date range. Results arrive through the view
 * model's LiveData in setData, which hands month data to the shared MonthDataHolder or builds
 * per-month strings for the year layout. bindAccount must run before any request can go out,
 * because only it supplies the view model, account and ticker.
 */
package com.talvidor.library.broker.wbhk.fund.position.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.datepick.DateUtils2 as DatePickUtils
import com.talvidor.commonmodule.utils.DateUtils2 as DateUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.PollingManager
import com.talvidor.commonmodule.views.date.DatePickListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.item.PeriodType
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.NewMonthCalendarView
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.NewMonthLayout
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.month.data.MonthDataHolder
import com.talvidor.library.broker.common.home.page.fragment.pl.view.periodical.view.year.NgYearLayout
import com.talvidor.library.broker.wbhk.fund.position.viewmodel.FundPoIncomeViewModel
import com.talvidor.library.broker.talvidor.statement.day.datepick.LimitSelectMonthDialog
import com.talvidor.library.broker.talvidor.statement.month.datepick.LimitSelectYearDialog
import com.talvidor.library.trade.databinding.FundPositionDetailIncomeCardLayoutBinding
import com.talvidor.library.trade.util.DateUtils2
import com.talvidor.library.trade.util.NumberFormatHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.resource.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements DatePickListener so the month calendar can report a tapped day through onDateSet;
 * onDateChanged does nothing.
 */
class FundPositionIncomeDetailCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DatePickListener {

    /**
     * Set only in bindAccount; requestData reads both only inside a safe call on viewModel, so
     * while viewModel is null the arguments are never evaluated and no uninitialized-property
     * error is thrown.
     */
    private lateinit var mTickerId: String
    private lateinit var mAccountInfo: AccountInfo
    /**
     * Stays null unless bindAccount runs with an AppCompatActivity context; while null, every
     * request is skipped.
     */
    private var viewModel: FundPoIncomeViewModel? = null
    private var viewMode = MODE_MONTH
    /**
     * Granularity sent with each request: DAY in month mode, MONTH in year mode, kept in step by
     * updateDateSelection.
     */
    private var mPeriodType = PeriodType.DAY.type
    private val binding by lazy {
        FundPositionDetailIncomeCardLayoutBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }
    private val yearFormat by lazy {
        SimpleDateFormat("yyyy")
    }
    private val monthFormat by lazy {
        SimpleDateFormat("yyyy-MM")
    }
    /**
     * Each mode keeps its own selected date, so switching tabs returns to that mode's last choice.
     */
    private var selectedMonthDate = Date()
    private var selectedYearDate = Date()

    /**
     * The first read registers this card as the calendar's click listener; setViewMode uses
     * binding.monthView directly, so registration waits until month-mode setData or the month
     * picker first touches this property.
     */
    private val mMonthView: NewMonthLayout by lazy {
        binding.monthView.apply {
            setOnCalendarClickListener(this@FundPositionIncomeDetailCard)
        }
    }
    private val mcvCalendar by lazy {
        mMonthView.getNewMonthCalendarView()
    }
    private val mYearView: NgYearLayout by lazy {
        binding.yearLayout
    }
    /**
     * Year of selectedYearDate as text; year-mode setData keeps only entries whose year part
     * equals it.
     */
    private var yearKey: String = ""
    private var monthKey: String = ""
    var mDataList: List<PeriodStatisticsInfo> = ArrayList()


    /**
     * setupViews switches to month mode, which already calls requestData, but nothing is loaded
     * until a view model exists.
     */
    init {
        binding.dateSelectTv.text = monthFormat.format(selectedMonthDate)
        setupViews()
        binding.dateSelectLayout.setOnClickListener {
            when (viewMode) {
                MODE_MONTH -> {
                    showMonthPicker(selectedMonthDate)
                }
                MODE_YEAR -> {
                    showYearPicker(selectedYearDate)
                }
            }
        }
    }

    /**
     * Does not load anything itself; a later requestData call or mode or date change is needed.
     * The view model is scoped to the activity, so other users of FundPoIncomeViewModel in that
     * activity share its data.
     */
    fun bindAccount(accountInfo: AccountInfo, tickerId: String) {
        this.mTickerId = tickerId
        this.mAccountInfo = accountInfo
        if (context is AppCompatActivity) {
            val activity = context as AppCompatActivity
            this.viewModel = ViewModelProvider(
                activity
            ).get(FundPoIncomeViewModel::class.java)
            observeViewModel(activity)
        }
    }

    /**
     * The activity is the lifecycle owner, so the observer lives until the activity is destroyed,
     * not just while the card is attached; calling bindAccount again registers another observer.
     */
    private fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        viewModel?.data?.observe(lifecycleOwner, ::setData)
    }

    /**
     * The list is read according to the mode active when it arrives, not the mode in effect when
     * it was requested.
     */
    fun setData(list: List<PeriodStatisticsInfo?>?) {
        when (viewMode) {
            MODE_MONTH -> {
                MonthDataHolder.getInstance().items = list
                mMonthView.invalidateMonthView()
            }

            MODE_YEAR -> {
                // Twelve slots indexed by month minus one: dataMonth holds display text,
                // defaulting to "--", and monthProfits holds raw profit strings, defaulting to
                // "0".
                val dataMonth = arrayListOf("--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--")
                val monthProfits = arrayListOf("0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0")
                list?.forEach {
                    it ?: return@forEach
                    try {
                        //按照yyyy.int
                        val year = if (it?.periodName?.contains("-") == true) {
                            it.periodName.split("-")[0]
                        } else
                            it?.periodName?.split(".")?.get(0) ?: ""
                        //取出来的格式是int.M
                        val month = if (it?.periodName?.contains("-") == true) {
                            it.periodName.split("-")[1].toInt()
                        } else
                            it?.periodName?.split(".")?.get(1)?.replace("M", "")?.toInt() ?: 0
                        // Entries for other years, months outside 1 to 12, and names that fail to
                        // parse are skipped; the exception is printed so one bad entry does not
                        // stop the rest.
                        if (year == yearKey) {
                            if (month in 1..12) {
                                monthProfits[month - 1] = it.profitLoss
                                // monthProfits keeps the raw string, while the display text is
                                // parsed and reformatted with the shared formatter.
                                val formatProfit =
                                    NumberFormatHelper.getFormatter().format(NumberUtils.parseNumber(it.profitLoss))
                                dataMonth[month - 1] = formatProfit
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                //填充剩下的月份
                if (DateUtils2.getYear(Date()).toString() == yearKey) {
                    val currentMonth = DateUtils2.getMonth(Date())
                    for (i in dataMonth.indices) {
                        if (i >= currentMonth) {
                            dataMonth[i] = ""
                        }
                    }
                }
                mYearView.setMonthData(dataMonth, monthProfits)
            }
        }
    }

    /**
     * Clearing MonthDataHolder and stopping PollingManager acts on shared singletons, not just on
     * this card.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MonthDataHolder.getInstance().clear()
        PollingManager.getInstance().stop()
    }

    /**
     * Month mode asks for the range from getPrevMonthSettlementDate to getNextMonthDate of the
     * selected month, as yyyy-MM-dd. Year mode covers the whole year: for year N it runs from
     * N-01-01 to (N+1)-01-01.
     */
    fun requestData() {
        val startDate: String
        val endDate: String
        if (viewMode == MODE_MONTH) {
            startDate = DateUtils.format(DateUtils2.getPrevMonthSettlementDate(selectedMonthDate), "yyyy-MM-dd")
                .toString()
            endDate = DateUtils.format(DateUtils2.getNextMonthDate(selectedMonthDate), "yyyy-MM-dd")
                .toString()
        } else {
            //如果是年的话  就按照年份
            val startStr = DateUtils.format(selectedYearDate, "yyyy-MM-dd").toString().split("-")
            startDate = "${startStr[0]}-01-01"
            endDate = "${startStr[0].toInt() + 1}-01-01"
        }
        viewModel?.loadIncome(mAccountInfo,startDate,endDate,mTickerId, mPeriodType)
    }

    /**
     * yearKey is refreshed in both modes, so year-mode results are always matched against the year
     * picker's date.
     */
    private fun updateDateSelection() {
        yearKey = DateUtils2.getYear(selectedYearDate).toString()
        monthKey = DateUtils2.getMonth(selectedYearDate).toString()
        when (viewMode) {
            MODE_MONTH -> {
                binding.dateSelectTv.text = monthFormat.format(selectedMonthDate)
                mPeriodType = PeriodType.DAY.type
            }

            MODE_YEAR -> {
                binding.dateSelectTv.text = yearFormat.format(selectedYearDate)
                mPeriodType = PeriodType.MONTH.type
            }
        }
        requestData()
    }

    /**
     * The dialog opens only when the context resolves to a fragment activity; otherwise the tap
     * does nothing.
     */
    private fun showMonthPicker(date: Date): Unit {
        this.context?.findFragmentActivity()?.supportFragmentManager?.let {
            LimitSelectMonthDialog()
                .setStartDate(date)
                .setSureListener {
                    // The pick is stored and requested before the calendar is moved.
                    selectedMonthDate = it
                    updateDateSelection()
                    //月度日历丫要拿到日历上面的月
                    val pickYear = DateUtils2.getYear(selectedMonthDate)
                    val pickMonth = DateUtils2.getMonth(selectedMonthDate)
                    // Without a current month view the picked year and month are used, making the
                    // offset zero.
                    val year = mcvCalendar?.currentMonthView?.let {
                        it.selectYear
                    } ?: pickYear
                    val month = mcvCalendar?.currentMonthView?.let {
                        it.selectMonth
                    } ?: pickMonth
                    // Month offset between the month the calendar shows and the picked one:
                    // showing month 3 of year Y with month 1 of Y+1 picked gives (Y - (Y+1)) * 12
                    // + (3 - 1) = -10; zero leaves the calendar where it is.
                    val pos = (year - pickYear) * 12 + (month - pickMonth)
                    if (pos != 0) mMonthView.setDate(pos)
                }
                .show(it)
        }
    }

    /**
     * Only selectedYearDate changes; selectedMonthDate keeps its value.
     */
    private fun showYearPicker(date: Date): Unit {
        this.context?.findFragmentActivity()?.supportFragmentManager?.let {
            LimitSelectYearDialog()
                .setStartDate(date)
                .setSureListener {
                    this.selectedYearDate = it
                    updateDateSelection()
                }
                .show(it)
        }
    }

    private fun resetToToday() {
        selectedMonthDate = Date()
        selectedYearDate = Date()
        updateDateSelection()
    }

    /**
     * Tab widths are fixed at 40dp on tablets and 60dp otherwise, and the selected-tab color comes
     * from a theme attribute picked by whether a light theme is active.
     */
    private fun setupViews() {
        setViewMode(MODE_MONTH)
        binding.tvMonthSelect.setOnClickListener {
            setViewMode(MODE_MONTH)
        }
        binding.tvYearSelect.setOnClickListener {
            setViewMode(MODE_YEAR)
        }
        //固定宽度
        val selectWidth = (if (DeviceUtils.isPad()) 40.dpToPx() else 60.dpToPx())
        binding.tvMonthSelect.setViewWidth(selectWidth)
        binding.tvYearSelect.setViewWidth(selectWidth)
        val textSelectColor =
            if (ThemeUtils.isLightFamilyThemeActive()) ThemeUtils.resolveThemeColor(
                context,
                R.attr.zx009
            ) else ThemeUtils.resolveThemeColor(context, R.attr.zx006)
        binding.tvMonthSelect.delegate.setSelectedColor(textSelectColor)
        binding.tvYearSelect.delegate.setSelectedColor(textSelectColor)
    }

    override fun onDateChanged(year: Int, month: Int, day: Int) {

    }

    /**
     * month is passed to createDateRaw minus one, so the incoming value is one higher than what
     * createDateRaw receives; only the month selection changes, followed by a request.
     */
    override fun onDateSet(year: Int, month: Int, day: Int) {
        selectedMonthDate = DatePickUtils.createDateRaw(year, month - 1, day, 0, 0)
        updateDateSelection()
    }


    /**
     * Sets the tabs' selected and bold state, shows one content view and hides the other with
     * GONE, then refreshes the selection, which itself requests data.
     */
    private fun setViewMode(mode: Int) {
        viewMode = mode
        when (mode) {
            MODE_MONTH -> {
                binding.tvMonthSelect.isSelected = true
                binding.tvMonthSelect.setBold(true)
                binding.tvYearSelect.isSelected = false
                binding.tvYearSelect.setBold(false)
                binding.monthView.visibility = VISIBLE
                binding.yearLayout.visibility = GONE
            }
            MODE_YEAR -> {
                binding.tvMonthSelect.isSelected = false
                binding.tvMonthSelect.setBold(false)
                binding.tvYearSelect.isSelected = true
                binding.tvYearSelect.setBold(true)
                binding.monthView.visibility = GONE
                binding.yearLayout.visibility = VISIBLE
            }
        }
        updateDateSelection()
        requestData()
    }

    /**
     * Keeps any existing layout params and changes only their width; a view without params gets
     * new LinearLayout params 24dp high.
     */
    private fun View.setViewWidth(width: Int) {
        val params = layoutParams ?: LinearLayout.LayoutParams(width, 24.dpToPx())
        params.width = width
        layoutParams = params
    }

    companion object {
        private const val MODE_MONTH = 0
        private const val MODE_YEAR = 1
    }
}
