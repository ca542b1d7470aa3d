/*
 * Shows the events for one weekday picked from the seven most recent weekdays, with a date label,
 * a date dialog and a price sort. An optional "key_event_date" argument is read in onCreateView
 * and preselects a date only if it falls on one of those weekdays; otherwise today is used.
 * onViewCreated and each dialog pick call loadEvents on the view model. The view model's data
 * LiveData fills the adapter with the events and an update time shown in New York time. Sorting
 * reorders a copy of the loaded list and leaves the view model's data untouched.
 */
package com.talvidor.accountmodule.message.tcevent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentTcEventListBinding
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.DeviceUtils
import java.util.Date
import java.util.TimeZone

class TCEventListFragment : AppBaseFragment<FragmentTcEventListBinding, TCEventListViewModel>() {
    private val adapter by lazy { TcEventAdapter(requireContext()) }
    /**
     * Holds a full timestamp, not just a day, so later lookups compare it by calendar day or
     * within one day.
     */
    private var selectedDate: Date = Date() // 默认今天

    override fun getCustomViewModel(): TCEventListViewModel {
        // The view model takes whatever selectedDate holds when it is first created.
        return getViewModel(TCEventListViewModel::class.java, "") { TCEventListViewModel(selectedDate) }
    }

    // 提取日期选项生成逻辑 (Lazy)
    private val dateOptions: List<Date> by lazy {
        val calendar = java.util.Calendar.getInstance()
        val today = Date()
        val options = mutableListOf<Date>()
        // 从今天开始往前推算
        var daysAgo = 0
        while (options.size < 7) {
            val date = Date(today.time - daysAgo * 24 * 60 * 60 * 1000L)
            calendar.time = date
            val dayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK)
            if (dayOfWeek != java.util.Calendar.SUNDAY && dayOfWeek != java.util.Calendar.SATURDAY) {
                options.add(date)
            }
            daysAgo++
        }
        options.reversed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before super so that selectedDate already reflects the argument when onViewCreated
        // loads events.
        registerBackStackListener()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun registerBackStackListener() {
        // A missing, blank or unparsable argument, or a date outside dateOptions, leaves
        // selectedDate at today.
        val eventDateStr = arguments?.getString("key_event_date")
        if (eventDateStr.isNullOrBlank()) return
        val paramDate = DateUtils2.parseDate(eventDateStr ?: "", "yyyy-MM-dd'T'HH:mm:ss.SSSZ") ?: return
        if (isDateInOptions(paramDate)) {
            this.selectedDate = paramDate
        }
    }

    /**
     * 检查给定日期是否在选项日期列表中（只比较年月日，忽略时分秒）
     */
    private fun isDateInOptions(date: Date?): Boolean {
        if (date == null) return false
        val paramCalendar = java.util.Calendar.getInstance().apply {
            time = date
        }
        val optionCalendar = java.util.Calendar.getInstance()
        // Matches on year and day of year in the default time zone, reusing one Calendar for every
        // option.
        return dateOptions.any { option ->
            optionCalendar.time = option
            optionCalendar.get(java.util.Calendar.YEAR) == paramCalendar.get(java.util.Calendar.YEAR) &&
                    optionCalendar.get(java.util.Calendar.DAY_OF_YEAR) == paramCalendar.get(java.util.Calendar.DAY_OF_YEAR)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        viewModel.loadEvents(selectedDate)
    }

    private fun setupActionBar() {
        titleBinding.appActionBar.apply {
            appTitleTv.setText(R.string.Alert_TC_List_1001)
            setMenuIcon(com.talvidor.core.R.string.icon_setting_menu) {
                JumpRouter.jump(
                    it,
                    it.context,
                    ActionCollection.serviceList("115", null),
                )
            }
        }

        binding.tcEventDateTv.text = DateUtils2.formatDefault(selectedDate)
    }

    override fun initViews() {
        super.initViews()
        binding.tcEventDateContainer.setOnClickNotDoubleListener {
            showDateDialog()
        }
        binding.tcEventListView.apply {
            layoutManager = LinearLayoutManager(this@TCEventListFragment.context)
            adapter = this@TCEventListFragment.adapter
        }
        binding.tcEventListPriceHeaderTv.setOnSortChangeListener { _, sortType ->
            sortByPrice(sortType)
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Each new response replaces the adapter's list in the order it was loaded; an earlier
        // price sort is not reapplied.
        viewModel.data.observe(this) {
            adapter.setEventsAndDate(it.data, ": ${formatUpdateTime(it.updateTime)}")
        }
    }

    /**
     * Reads the server time as GMT and shows it in America/New_York time. Chinese devices get a
     * year-first date with a localized prefix, day-first regions and AU get a day-first date, and
     * everyone else gets month-first, each followed by an ET suffix. Any exception returns the
     * input unchanged.
     */
    private fun formatUpdateTime(date: String): String {
        val result = try {
            val date = DateUtils2.parseDateInZone(date, "yyyy-MM-dd'T'HH:mm:ss.SSS", "GMT")
            val nyTimeZone = TimeZone.getTimeZone("America/New_York")
            val timeFormat = when {
                DeviceUtils.isChinese() -> "yyyy/MM/dd HH:mm"
                // Day-first-region and AU users get a day-first date. Everyone else gets
                // month-first.
                RegionManager.getInstance().isDayFirstFormat() || BaseApplication.instance.isAuRegion -> "dd/MM/yyyy HH:mm"
                else -> "MM/dd/yyyy HH:mm"
            }
            if (DeviceUtils.isChinese()) {
                "${BaseApplication.getResString(R.string.GGXQ_Time_Zone_1034)} ${DateUtils2.formatDateInZone(date, timeFormat, nyTimeZone)}"
            } else {
                "${DateUtils2.formatDateInZone(date, timeFormat, nyTimeZone)} ET"
            }
        } catch (e: Exception) {
            date
        }
        return result
    }

    private fun showDateDialog() {
        val dateDialog = SelectDateDialog().apply {
            setData(
                dateOptions,
                dateOptions.indexOfFirst { date ->
                    val difference = kotlin.math.abs(date.time - selectedDate.time)
                    difference < 24 * 60 * 60 * 1000 - 1000
                },
                getFormattedString(R.string.Alert_TC_Perform_1027)
            )
        }
        dateDialog.setItemClickListener { _, position, _ ->
            selectedDate = dateOptions[position]
            viewModel.loadEvents(selectedDate)
            binding.tcEventDateTv.text = DateUtils2.formatDefault(selectedDate)
            dateDialog.dismiss()
        }
        dateDialog.show(childFragmentManager)
    }

    private fun sortByPrice(sortType: Int) {
        // There is nothing to sort until a response has arrived.
        val originalData = viewModel.data.value?.data ?: return
        // Sorts a copy so the view model keeps the loaded order. Type 1 is ascending with missing
        // prices first; any other type is the exact reverse, descending with missing prices last.
        // Prices are compared as doubles, and ties keep their loaded order. Example: prices 5,
        // missing, 2 give missing, 2, 5 for type 1 and 5, 2, missing otherwise.
        val sortedEvents = originalData.toMutableList().apply {
            sortWith { o1, o2 ->
                when (sortType) {
                    1 -> {
                        val p1 = o1?.tickerInfoVo?.price ?: return@sortWith if (o2?.tickerInfoVo?.price == null) 0 else -1
                        val p2 = o2?.tickerInfoVo?.price ?: return@sortWith 1
                        val d1 = p1.toDouble()
                        val d2 = p2.toDouble()
                        when {
                            d1 == d2 -> 0
                            d1 < d2 -> -1
                            else -> 1
                        }
                    }

                    else -> {
                        val p1 = o1?.tickerInfoVo?.price ?: return@sortWith if (o2?.tickerInfoVo?.price == null) 0 else 1
                        val p2 = o2?.tickerInfoVo?.price ?: return@sortWith -1
                        val d1 = p1.toDouble()
                        val d2 = p2.toDouble()
                        when {
                            d2 == d1 -> 0
                            d2 < d1 -> -1
                            else -> 1
                        }
                    }
                }
            }
        }
        adapter.setEvents(sortedEvents)
    }

    override fun isContentRequired(): Boolean {
        return false
    }

    class SelectDateDialog : TalvidorBaseSimpleSelectDialog<Date>() {
        override fun bindItemText(holder: CommonViewHolder, position: Int, item: Date?) {
            super.bindItemText(holder, position, item)
            // Sets the row text to the date in DateUtils2's default format, after the base binding
            // has run.
            holder.setText(position, DateUtils2.formatDefault(item))
        }
    }

    companion object
}
