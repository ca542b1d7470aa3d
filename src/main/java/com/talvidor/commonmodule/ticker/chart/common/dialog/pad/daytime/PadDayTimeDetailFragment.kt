/*
 * Shows a detail panel in a sticky side container and feeds it through an activity-scoped
 * PadDayTimeDetailModel. show packs its arguments into DayTimeParams. showOrUpdate then either
 * reuses a PadDayTimeDetailFragment already among the sticky fragments or attaches a new one, and
 * in both cases posts the params to the model. Once its view exists, the fragment observes the
 * model and, from each value, sets up the next-day and last-day buttons and the chart.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.daytime

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.databinding.FragmentDayTimeDialogDetailBinding
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.config.PadTickerConfig
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.pad.sticky.addFragmentDestroyedListener
import com.talvidor.core.pad.sticky.attachStickyFragment
import com.talvidor.core.pad.sticky.clearStickyContainers
import com.talvidor.core.pad.sticky.getStickyChildFragmentManager
import com.talvidor.core.pad.sticky.getStickyFragments

/**
 * pad端分时详情的Fragment
 */
class PadDayTimeDetailFragment : AppBaseFragment<FragmentDayTimeDialogDetailBinding, AppViewModel<*>>() {

    companion object {
        fun show(
            context: Context?,
            maxTime: Long,
            minTime: Long,
            currentTime: Long,
            mainLabels: Array<String>,
            tickerEntry: TickerData,
            dismissListener: (Fragment) -> Boolean,
            listener: (flag: Boolean) -> Boolean
        ) {
            val entity = DayTimeParams(
                maxTime,
                minTime,
                currentTime,
                mainLabels,
                tickerEntry,
                listener
            )
            showOrUpdate(context, entity, dismissListener)
        }

        /**
         * With a null context, or when no model can be obtained, it returns before registering the
         * dismiss listener or touching any fragment.
         */
        private fun showOrUpdate(
            context: Context?,
            params: DayTimeParams?,
            dismissListener: (Fragment) -> Boolean
        ) {
            val ctx = context ?: return
            // Keyed to the activity with the same "" key as findActivityModel, so this call and
            // the fragment share one model instance.
            val model = ctx.findFragmentActivity()?.getViewModel(PadDayTimeDetailModel::class.java, "") { PadDayTimeDetailModel() }
            model ?: return
            ctx.addFragmentDestroyedListener(dismissListener)
            val stickyFragments = ctx.getStickyFragments()
            val hasDayTime = stickyFragments.any { it is PadDayTimeDetailFragment }
            if (hasDayTime) {
                // Pops only when the child stack holds more than one entry, so the bottom entry
                // stays visible.
                if ((ctx.getStickyChildFragmentManager()?.backStackEntryCount ?: 0) > 1) {
                    ctx.getStickyChildFragmentManager()?.popBackStack()
                }
                if (params != null) model.setParams(params)
            } else {
                // The value handed to attachStickyFragment comes from PadTickerConfig's landscape
                // or portrait right-side width.
                val containerId = if (ctx.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    PadTickerConfig.getLandRightWidth(ctx)
                } else {
                    PadTickerConfig.getPortRightWidth(ctx)
                }
                ctx.attachStickyFragment(PadDayTimeDetailFragment(), containerId)
            }
            // A fresh fragment still receives this value, because LiveData keeps the latest posted
            // value and delivers it when the view lifecycle starts observing.
            if (params != null) model.setParams(params)
        }
    }

    /**
     * Returning the activity-scoped model makes the base class's viewModel the same instance that
     * showOrUpdate posts to.
     */
    override fun getCustomViewModel(): AppViewModel<*>? = findActivityModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeParams()
    }

    private fun observeParams() {
        val viewModel = viewModel as PadDayTimeDetailModel
        // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed. Each new value
        // replaces both click listeners, and they capture that value's params.
        viewModel.data.observe(viewLifecycleOwner) { params ->
            params?.let {
                val currentTime = params.currentTime
                val maxTime = params.maxTime
                // Next day is enabled only when currentTime is strictly greater than maxTime: 1000
                // > 900 enables it, while equal values dim it to 0.6.
                val flag = currentTime > maxTime
                binding.nextDayBtn?.isClickable = flag
                binding.nextDayBtn?.alpha = if (flag) 1f else 0.6f
                val flag2 = params.minTime < params.maxTime
                binding.lastDayBtn?.isClickable = flag2
                binding.lastDayBtn?.alpha = if (flag2) 1f else 0.6f
                // listener(false) steps forward. The button stays enabled only if the callback
                // returns true and the captured times still allow it. Stepping forward always
                // re-enables last day.
                binding.nextDayBtn.setOnClickListener {
                    val flag = params.listener(false) && params.currentTime > params.maxTime
                    binding.nextDayBtn.isClickable = flag
                    binding.nextDayBtn.alpha = if (flag) 1f else 0.6f
                    binding.lastDayBtn.isClickable = true
                    binding.lastDayBtn.alpha = 1f
                }
                // listener(true) steps back, mirroring next day: it keeps itself enabled only
                // while minTime < maxTime and always re-enables next day.
                binding.lastDayBtn.setOnClickListener {
                    val flag = params.listener(true) && params.minTime < params.maxTime
                    binding.lastDayBtn.isClickable = flag
                    binding.lastDayBtn.alpha = if (flag) 1f else 0.6f
                    binding.nextDayBtn.isClickable = true
                    binding.nextDayBtn.alpha = 1f
                }
                // The chart receives maxTime, not currentTime, as its time argument.
                binding.dayTimeChart.bindTicker(params.tickerEntry, params.maxTime, params.mainLabels)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // With no context the close click does nothing.
        binding.ivClose.setOnClickListener {
            context?.clearStickyContainers()
        }
    }

    override fun isTitleBarVisible(): Boolean = false

    /**
     * Returns null when there is no context or no FragmentActivity. Otherwise the factory lambda
     * creates the model on first request.
     */
    fun findActivityModel(): PadDayTimeDetailModel? {
        return context?.findFragmentActivity()?.getViewModel(PadDayTimeDetailModel::class.java, "") { PadDayTimeDetailModel() }
    }
}
