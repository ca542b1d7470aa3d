/*
 * Shows a list of chart technical events on a pad layout, either as a sticky side panel
 * (show/hide) or inside a container the caller picks (showIn/removeFrom). Each entry point loads
 * data into a PadTcEventListModel scoped to the activity. The fragment observes that model's data
 * and hands each emission to bindTcEventData, which wires the clicks and fills the adapter through
 * refreshEventList and updateTitle. curEventType selects the rows: 0 is the list filtered by
 * period, and 1 to 3 pick a horizon bucket. EventBus registration runs from onViewCreated to
 * onDestroy, so a PadEventStub event can close the sticky panel.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.databinding.FragmentTcEventListPadBinding
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.adapter.PadTcEventAdapter
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.config.PadTickerConfig
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model.PadTcEventListModel
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model.TcEventListCallback
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model.TcEventListParams
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model2.PadEventStub
import com.talvidor.commonmodule.ticker.chart.tcevent.util.TcEventFilter
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventSignalsView
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventTypeMenu
import com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.PadTcEventExplainActivity
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.pad.sticky.addFragmentDestroyedListener
import com.talvidor.core.pad.sticky.attachStickyFragment
import com.talvidor.core.pad.sticky.clearStickyContainers
import com.talvidor.core.pad.sticky.getStickyFragments
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.common.PeriodTypeUtils
import com.talvidor.financechats.uschart.data.UsChartData
import com.talvidor.financechats.uschart.data.model.TcEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PadTcEventListFragment: AppBaseFragment<FragmentTcEventListPadBinding, PadTcEventListModel>() {

    /**
     * Last bound params, null until the first emission; its position tells the sticky panel (0)
     * from the embedded one (1).
     */
    private var tcEventData: TcEventListParams? = null

    /**
     * 0 shows the period-filtered full list; 1 to 3 read eventTypeDataList[curEventType - 1] and
     * pick the short, intermediate or long summary term.
     */
    private var curEventType = 0
    /**
     * Set when the user taps a row that is not yet selected. The next emission with the same
     * pricePeriod and event count then only restores the highlight instead of rebinding, and the
     * flag is cleared.
     */
    private var userSelected = false
    private val eventAdapter: PadTcEventAdapter by lazy {
        PadTcEventAdapter()
    }

    /**
     * Assigned in bindTcEventData before refreshEventList reads it; the code indexes buckets 0 to
     * 2. Reading it before the first bind throws, because it is lateinit.
     */
    private lateinit var eventTypeDataList: List<List<TcEvent>>

    private val eventTypeDialog: TcEventTypeMenu by lazy {
        TcEventTypeMenu(binding.tvEventType)
    }
    /**
     * Index of the last tapped row, reapplied by the observe shortcut.
     */
    private var selectedPosition = 0

    /**
     * Uses the host activity and the key "" so the fragment gets the same model instance that show
     * and showIn load into; returns null when there is no context or activity.
     */
    override fun getCustomViewModel(): PadTcEventListModel? {
        context?.let {
            val activity = it.findFragmentActivity()
            if(activity != null) {
                return activity.getViewModel(PadTcEventListModel::class.java, "") { PadTcEventListModel() }
            }
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Example: the user taps row 4 of 20 events and the model re-emits the same period with 20
        // events. tcEventData is replaced, row 4 is highlighted again and nothing is rebound. A
        // different period or count causes a full rebind.
        viewModel.data.observe(viewLifecycleOwner) {
            tcEventData?.let { old ->
                if(userSelected && TextUtils.equals(old.pricePeriod, it.pricePeriod)) {
                    // When both event lists are null, both sizes are null and compare equal, so
                    // the shortcut still applies.
                    val oldSize = old.tcEventInfo.events?.size
                    val newSize = it.tcEventInfo.events?.size
                    // Same list after a user selection: only restore the selected row
                    if(oldSize == newSize) {
                        userSelected = false
                        tcEventData = it
                        eventAdapter.updateSelectedPosition(selectedPosition)
                        return@observe
                    }
                }
            }
            bindTcEventData(it)
        }
    }

    /**
     * Runs on every emission that skips the shortcut. The click listeners are set again each time,
     * replacing the old ones. eventTypeDataList must be assigned before refreshEventList, which
     * reads it.
     */
    @SuppressLint("SetTextI18n")
    fun bindTcEventData(tcData: TcEventListParams) {
        tcEventData = tcData
        curEventType = TcEventTypeMenu.typeIndex(tcData.startPeriod)
        // show passes position 0, so this panel closes through the sticky hide. showIn passes 1,
        // so it closes through viewModel.onDismiss.
        if(tcData.position == 0) {
            binding.ivClose.setOnClickListener { PadTcEventListFragment.hide(context) }
            binding.ivViewClose.visibility = View.GONE
        } else {
            binding.ivClose.visibility = View.GONE
            binding.ivViewClose.visibility = View.VISIBLE
            binding.ivViewClose.setOnClickListener { viewModel.onDismiss() }
        }
        binding.tvEventType.setOnClickListener { eventTypeDialog.initView() }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = eventAdapter

        // The bounds check drops taps on rows that no longer exist. The row is highlighted here
        // only when its pricePeriod matches the bound one; otherwise the model's reaction decides.
        eventAdapter.setOnItemClickListener{ _, _, position ->
            if(position < eventAdapter.data.size) {
                selectedPosition = position
                val event = eventAdapter.getItem(position)
                if(!event.isSelected)  {
                    userSelected = true
                }
                viewModel.onEventClicked(event.id)
                if(TextUtils.equals(event.pricePeriod, tcData.pricePeriod)) {
                    eventAdapter.updateSelectedPosition(position)
                }
            }
        }
        // The detail tap refreshes the model first, then opens the explanation screen for the
        // tapped item.
        eventAdapter.setItemClickCallback {
            viewModel.onRefresh()
            PadTcEventExplainActivity.start(context, it)
        }
        eventTypeDialog.setSelectedPosition(curEventType)
        // Splits the events into three horizon buckets; their sizes feed the menu counts.
        eventTypeDataList = TcEventFilter.splitByHorizon(tcData.tcEventInfo.events, tcData.pricePeriod, 0)
        eventTypeDialog.updateCounts(
            eventTypeDataList[0].size,
            eventTypeDataList[1].size,
            eventTypeDataList[2].size,
        )
        // Menu positions are one ahead of curEventType: position 1 gives 0 (all), and position 3
        // gives 2, the intermediate bucket at index 1. Picking the current entry again does
        // nothing.
        eventTypeDialog.setDropListener { position, title ->
            if(curEventType != position - 1) {
                curEventType = position - 1
                eventTypeDialog.setSelectedPosition(curEventType)
                viewModel.onPeriodChanged(TcEventTypeMenu.typeName(curEventType))
                refreshEventList()
            }
        }
        refreshEventList()
    }

    private fun refreshEventList() {
        tcEventData?.let {
            // "All" is filtered by the current period, not taken from a bucket.
            val result = if(curEventType == 0) {
                TcEventFilter.filterByPeriod(it.tcEventInfo.events, it.pricePeriod, 0)
            } else {
                eventTypeDataList[curEventType - 1]
            }
            eventAdapter.setList(result)
            // Scrolls only when endPeriod is set. The scroll is posted so the new list is laid out
            // first.
            if(!TextUtils.isEmpty(it.endPeriod)) {
                binding.recyclerView.post { scrollToSelected() }
            }
            updateTitle(result.size)
        }
    }

    private fun scrollToSelected() {
        if(eventAdapter.selectedPosition != -1) {
            var position = eventAdapter.selectedPosition
            // Keep a few rows below the selection visible
            if(position > 7) {
                // Example: selection 10 in a 12-row list gives 15, which is clamped to 11. A
                // selection of 7 or less scrolls to the row itself.
                position += 5
                if(position > eventAdapter.data.size - 1) {
                    position = eventAdapter.data.size - 1
                }
            }
            binding.recyclerView.scrollToPosition(position)
        }
    }


    private fun updateTitle(size: Int) {
        // The title string holds a format placeholder, which is filled with the number of rows
        // shown.
        binding.tvEventType.text = String.format(getString(TcEventTypeMenu.titleResId(curEventType)), size)
        tcEventData?.let {
            // The summary card is hidden for the "all" view and when the data has no summary.
            if(curEventType == 0 || it.tcEventInfo.summary == null) {
                binding.tcEventSignalContainer.visibility = View.GONE
                return
            }
            binding.tcEventSignalContainer.visibility = View.VISIBLE
            // 1 maps to the short term and 2 to the intermediate term. Any other value, in
            // practice 3, maps to the long term. A null term returns with no further change.
            val term = when(curEventType) {
                1 -> {
                    it.tcEventInfo.summary.shortTerm
                }
                2 -> {
                     it.tcEventInfo.summary.intermediateTerm
                }
                else -> {
                    it.tcEventInfo.summary.longTerm
                }
            } ?: return
            val color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz014)
            // Directions other than "bullish" and "bearish" keep the neutral theme color and no
            // arrow icon.
            var textIcon = 0
            var textColor = color
            if(TextUtils.equals(term.direction, "bullish")) {
                textIcon = R.string.icon_color_scheme_up_v7
                textColor = ColorUtils.getColorBySign(context, true)
            } else if(TextUtils.equals(term.direction, "bearish")) {
                textIcon = R.string.icon_color_scheme_down_v7
                textColor = ColorUtils.getColorBySign(context, false)
            }
            // Left-to-right gradient from textColor at 20% alpha to transparent, with a
            // one-element radius array of 6.
            binding.tcEventSignalContainer.background = DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, FloatArray(1) {
                6f
            }, intArrayOf(ThemeUtils.applyAlphaRatio(0.2f, textColor), Color.TRANSPARENT))
            if(textIcon != 0) {
                binding.ivSignalDir.visibility = View.VISIBLE
                binding.ivSignalDir.setText(textIcon)
                binding.ivSignalDir.setTextColor(textColor)
            } else {
                binding.ivSignalDir.visibility = View.GONE
            }
            binding.tvSignalName.setText(TcEventSignalsView.scoreTextRes(term.direction, term.score))
            binding.tvSignalDesc.setText(TcEventSignalsView.stateTextRes(term.stateCode))
            TcEventSignalsView.updateProgress(binding.progressView, term)
        }
    }

    companion object {
        /**
         * Loads data with position 0 every time, so a panel already open gets it through its
         * observer. It registers a listener that reports and sends an empty id to the callback
         * when this fragment is destroyed. It attaches a new sticky panel only if none is present,
         * with its width chosen by orientation.
         */
        fun show(
            context: Context?,
            data: UsChartData?,
            periodType: Int,
            ticker: String?,
            maType: String?,
            callback: TcEventListCallback
        ) {
            context ?: return
            // Week and half-year periods use "week"; all other periods use "day".
            val pricePeriod = if(PeriodTypeUtils.isWeekOrHalfYear(periodType)) "week" else"day"
            TalvidorReportManager.reportPageWithExtra("Stock_chart_technicalsignals", "", null)
            context.findFragmentActivity()?.let {
                val viewModel = it.getViewModel(PadTcEventListModel::class.java, "") { PadTcEventListModel() }
                viewModel?.loadTcEvents(data, pricePeriod, ticker, maType, 0, callback)
            }
            context.addFragmentDestroyedListener { fragment ->
                if(fragment is PadTcEventListFragment) {
                    TalvidorReportManager.reportPageWithExtra("Stock_chart_technicalsignals", "2021", null)
                    callback.onEventClicked("")
                    true
                } else {
                    false
                }
            }

            if (!context.getStickyFragments().any { fragment -> fragment is PadTcEventListFragment }) {
                val config = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    PadTickerConfig.getLandRightWidth(context)
                } else {
                    PadTickerConfig.getPortRightWidth(context)
                }
                context.attachStickyFragment(PadTcEventListFragment(), config)
            }
        }

        /**
         * Embedded variant: loads with position 1. The lifecycle callback also watches child
         * fragments (recursive true); it sends an empty id to the callback and unregisters itself
         * when this fragment is destroyed.
         */
        fun showIn(
            context: FragmentActivity,
            targetView: Int,
            data: UsChartData?,
            periodType: Int,
            ticker: String?,
            maType: String?,
            callback: TcEventListCallback
        ) {
            val pricePeriod = if(PeriodTypeUtils.isWeekOrHalfYear(periodType)) "week" else"day"
            val viewModel = context.getViewModel(PadTcEventListModel::class.java, "") { PadTcEventListModel() }
            viewModel.loadTcEvents(data, pricePeriod, ticker, maType, 1, callback)
            context.supportFragmentManager.registerFragmentLifecycleCallbacks(object :
                FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
                    if(fragment is PadTcEventListFragment) {
                        callback.onEventClicked("")
                        context.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }, true)

            // Adds nothing if the container already holds any fragment, of any type.
            if (null == context.supportFragmentManager.findFragmentById(targetView)) {
                val transaction: FragmentTransaction =
                    context.supportFragmentManager.beginTransaction()
                PadTcEventListFragment(). let {
                    transaction.replace(targetView, it)
                    // commitNow attaches the fragment synchronously, capped at RESUMED.
                    transaction.setMaxLifecycle(it, Lifecycle.State.RESUMED)
                    transaction.commitNow()
                }
            }
        }

        /**
         * Removes whatever fragment the container holds. A resumed fragment is first capped at
         * STARTED, and the commit allows state loss, so it also works after state is saved.
         */
        fun removeFrom(context: FragmentActivity, targetView: Int) {
            context.supportFragmentManager.findFragmentById(targetView)?.let {
                val transaction: FragmentTransaction =
                    context.supportFragmentManager.beginTransaction()
                if(it.isResumed) {
                    transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
                }
                transaction.remove(it)
                transaction.commitAllowingStateLoss()
            }
        }

        fun isShownIn(context: FragmentActivity, targetView: Int): Boolean {
            // True for any fragment in the container, not only this type.
            return null != context.supportFragmentManager.findFragmentById(targetView)
        }

        /**
         * Clears every sticky container, but only when one of them holds this fragment. Exceptions
         * are printed and not rethrown.
         */
        fun hide(context: Context?) {
            if(context != null) {
                try {
                    if(context.getStickyFragments().any {
                            it is PadTcEventListFragment
                        }) {
                        context.clearStickyContainers()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    @Subscribe
    fun tcEventCancelAdded(event: PadEventStub) {
        // Only the sticky variant closes; the embedded panel ignores this event.
        if(tcEventData?.position == 0) {
            hide(context)
        }
    }

    override fun onDestroy() {
        // Unregisters before super so no EventBus delivery reaches a destroyed fragment.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
