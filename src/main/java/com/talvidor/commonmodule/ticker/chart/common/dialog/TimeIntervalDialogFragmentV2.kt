/*
 * Shows a bottom dialog for picking a chart time interval from up to four grids: seconds, minutes,
 * hours and days. onCreate reads the four string lists and the selected and disabled positions
 * from the fragment arguments. Those positions count across all the lists joined in that order.
 * setupChildView turns each overall position into a position within one list, and initViews turns
 * a tapped position back into an overall one before passing it on. The seconds and days grids are
 * hidden when their list is empty, and their adapters are then never created.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ScreenUtils

class TimeIntervalDialogFragmentV2 : BaseChartDialogFragment() {
    private lateinit var secondAdapter: IntervalAdapter
    private lateinit var minAdapter: IntervalAdapter
    private lateinit var hourAdapter: IntervalAdapter
    private lateinit var dayAdapter: IntervalAdapter

    /**
     * The listener receives the overall position across all the lists, along with the flag that
     * the adapter reports.
     */
    var selectListener: ((Int, Boolean) -> Unit)? = null
    var secondList: ArrayList<String> = arrayListOf()
        private set
    var minList: ArrayList<String> = arrayListOf()
        private set
    var hourList: ArrayList<String> = arrayListOf()
        private set
    private var dayList: ArrayList<String> = arrayListOf()
    private var selectedIndex = -1
    private var disabledIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.time_interval_dialog_layout_v2
    }

    override fun getHorizontalPadding(): Int {
        return 0
    }

    override fun getStyleResId(): Int {
        return R.style.BottonNoFloatStyle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing list key, or missing arguments, throws here. For the two ints, only missing
        // arguments throw, because an absent int key reads as 0.
        secondList = arguments?.getStringArrayList("secondList")!!
        minList = arguments?.getStringArrayList("minList")!!
        hourList = arguments?.getStringArrayList("hourList")!!
        dayList = arguments?.getStringArrayList("dayList")!!
        selectedIndex = arguments?.getInt("index")!!
        disabledIndex = arguments?.getInt("disableIndex")!!
    }

    override fun setupChildView(childView: View) {
        val rvSecond = childView.findViewById<RecyclerView>(R.id.rvSecond)
        val rvMin = childView.findViewById<RecyclerView>(R.id.rvMin)
        val rvHour = childView.findViewById<RecyclerView>(R.id.rvHour)
        val rvDay = childView.findViewById<RecyclerView>(R.id.rvDay)
        val tvSecTitle = childView.findViewById<TextView>(R.id.tvSecondTitle)
        val tvDayTitle = childView.findViewById<TextView>(R.id.tvDayTitle)
        var itemWidth = 0
        if (BaseApplication.instance.isCnLegacy && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemWidth = DensityUtils.dpToPx(context, 500f)

        } else {
            itemWidth = ScreenUtils.getScreenWidth(context)
        }

        val paddingHorizontal = DensityUtils.dpToPx(context, 10f)

        // Every grid has four columns. Each gets a decoration built from 10dp, 10dp and 20dp
        // converted to pixels, plus the column count of 4.
        rvSecond.layoutManager = GridLayoutManager(context, 4)
        rvMin.layoutManager = GridLayoutManager(context, 4)
        rvHour.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        rvDay.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        with(rvSecond) {
            addItemDecoration(GridItemDecoration(paddingHorizontal, paddingHorizontal, DensityUtils.dpToPx(this@TimeIntervalDialogFragmentV2.context, 20f), 4))
        }
        with(rvMin) {
            addItemDecoration(GridItemDecoration(paddingHorizontal, paddingHorizontal, DensityUtils.dpToPx(this@TimeIntervalDialogFragmentV2.context, 20f), 4))
        }
        with(rvHour) {
            addItemDecoration(GridItemDecoration(paddingHorizontal, paddingHorizontal, DensityUtils.dpToPx(this@TimeIntervalDialogFragmentV2.context, 20f), 4))
        }
        with(rvDay) {
            addItemDecoration(GridItemDecoration(paddingHorizontal, paddingHorizontal, DensityUtils.dpToPx(this@TimeIntervalDialogFragmentV2.context, 20f), 4))
        }

        if (secondList.isEmpty()) {
            tvSecTitle.visibility = View.GONE
            rvSecond.visibility = View.GONE
        } else {
            secondAdapter = IntervalAdapter(childView.context, secondList, if (selectedIndex < 4) selectedIndex else -1, disabledIndex, true)
            rvSecond.adapter = secondAdapter
        }
        // The offsets are the sizes of the lists before this one. For example, with 4 seconds, 5
        // minutes, 4 hours and selectedIndex 10: this check fails because 10 is not below 9, so -1
        // is passed. The hours grid gets 10-4-5=1. The days grid gets -1, because 11 is not above
        // 13. The disabled index is shifted the same way, with no range check.
        minAdapter = IntervalAdapter(childView.context, minList, if (selectedIndex < secondList.size + minList.size) selectedIndex - secondList.size else -1, disabledIndex - secondList.size, true)
        rvMin.adapter = minAdapter

        hourAdapter = IntervalAdapter(childView.context, hourList, if (selectedIndex < secondList.size + minList.size + hourList.size) selectedIndex - secondList.size - minList.size else -1, disabledIndex - secondList.size - minList.size, true)
        rvHour.adapter = hourAdapter

        if (dayList.isEmpty()) {
            tvDayTitle.visibility = View.GONE
            rvDay.visibility = View.GONE
        } else {
            dayAdapter =
                IntervalAdapter(childView.context, dayList, if (selectedIndex + 1 > secondList.size + minList.size + hourList.size) selectedIndex - secondList.size - minList.size - hourList.size else -1, disabledIndex - secondList.size - minList.size - hourList.size, true)
            rvDay.adapter = dayAdapter
        }
    }

    /**
     * This must run after setupChildView, which creates the lateinit adapters. The isNotEmpty
     * checks skip the adapters that were never created for empty lists.
     */
    override fun initViews() {
        if (secondList.isNotEmpty()) {
            secondAdapter.setOnItemClick { position, showSceen ->
                dismiss()
                selectListener?.invoke(position, showSceen)
            }
        }

        minAdapter.setOnItemClick { position, showSceen->
            dismiss()
            selectListener?.invoke(position + secondList.size, showSceen)
        }

        hourAdapter.setOnItemClick {position, showSceen->
            dismiss()
            // This converts a tapped position back to an overall one. For example, hour position 1
            // with 4 seconds and 5 minutes becomes 10. The dialog is dismissed before the listener
            // runs.
            selectListener?.invoke(position + secondList.size + minList.size, showSceen)
        }

        if (dayList.isNotEmpty()) {
            dayAdapter.setOnItemClick {position, showSceen->
                dismiss()
                selectListener?.invoke(position + secondList.size + minList.size + hourList.size, showSceen)
            }
        }
    }
}
