/*
 * Shows the IPO opening time in the ticker header and reports how long the page stayed visible.
 * Setting a new non-empty tickerId starts observing that ticker's IPO info. Each update writes the
 * formatted date, or a TBD text when formatting gives nothing, and shows the warning icon and
 * NASDAQ description only for NASDAQ tickers that have a date. Tapping the date opens an info
 * dialog only while that icon is visible, and resume and pause events bracket the reported
 * residence time.
 */
package com.talvidor.ticker.detail.homepage.header.ipo

import com.talvidor.core.ktx.ui.lifecycle.observeStateChanges

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.common.base.TickerAware
import com.talvidor.ticker.common.base.TickerViewModels
import com.talvidor.ticker.common.data.TickerIpoViewModel
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.databinding.TickerIpoNasdaqLayoutBinding

class TickerIpoHeaderTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppLifecycleLayout(context, attrs, defStyleAttr), TickerAware {
    /**
     * Inflated on first access and attached to this layout; init touches it first, so the views
     * exist before any observer writes to them.
     */
    private val bindingLazy = lazy {
        TickerIpoNasdaqLayoutBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }
    private val binding get() = bindingLazy.value
    /**
     * Set on resume and cleared on pause; zero means no resume has been recorded since the last
     * pause.
     */
    private var resumeTimeNanos = 0L
    override var tickerId: String = ""
        set(value) {
            // Only a real change to a non-empty ID rebinds; each rebind adds another observer, and
            // nothing here removes earlier ones.
            val changed = (field != value) && value.isNotEmpty()
            field = value
            if (changed) bindFragmentLifecycleOwner()
        }

    init {
        binding.ipoDateLayout.setOnClickListener { onIpoDateClick(context, it) }
        observeStateChanges {
            when (it) {
                Lifecycle.Event.ON_RESUME -> {
                    resumeTimeNanos = System.nanoTime()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    // Find the nearest enclosing TickerIpoHeader to report time spent while it is shown
                    val self: ViewGroup = this
                    val parent = self.parent as? ViewGroup
                    // Walks up the ancestors and stops right after the first TickerIpoHeader,
                    // because returning null from the generator ends the sequence; with no such
                    // header it ends at the root.
                    val subject = generateSequence(parent) {
                        if (it is TickerIpoHeader) return@generateSequence null
                        it.parent as? ViewGroup
                    }.filterIsInstance<TickerIpoHeader>().firstOrNull()
                    // Residence time is reported only when that header is visible; a missing
                    // header counts as not visible.
                    if (subject?.let { it.visibility == View.VISIBLE }.orElse(false)) {
                        TalvidorReportManager.reportPageResidenceWithInfo(
                            "IPO_details", resumeTimeNanos, ReportParams.builder()
                                .addKeyMap("ticker_id", tickerId).create()
                        )
                    }
                    resumeTimeNanos = 0L
                }
                else -> {
                }
            }
        }
    }

    /**
     * Recomputed on every access by looking up the provider from the context, so it follows the
     * current tickerId.
     */
    internal val tickerEntry: TickerData
        get() = TickerRealTimeProviderHelper.createProviderFromContext(
            context, tickerId, TickerViewModel::class.java
        ).tickerEntry

    /**
     * Falls back to a key built from tickerId alone when the entry has none.
     */
    internal val tickerKey: TickerKey
        get() = tickerEntry.tickerKey.orElse(TickerKey(tickerId))

    private val ipoData: LiveData<TickerIpoInfo>
        get() = TickerViewModels.getViewModel(
            this, tickerId, TickerIpoViewModel::class.java
        ).getIpoInfo()

    private fun onIpoDateClick(context: Context, v: View) {
        val warn = binding.warnIv
        // The click report and dialog fire only while the warning icon is shown, which
        // updateWarnVisibility limits to NASDAQ tickers with a date.
        if (warn.isVisible) {
            TalvidorReportManager.reportShareDefault(
                "IPO_details", SuperBaseActivity.lastPageName, "click_icon"
            )
            context.showBottomInfoDialog(
                getFormattedString(R.string.IPO_Message_Timing_1002),
                getFormattedString(R.string.IPO_Message_Timing_1003)
            )
        }
    }

    private fun bindFragmentLifecycleOwner() {
        ipoData.observe(this) {
            val ipoOpenTime = IpoDateFormatter.formatOpenDate(it, tickerKey)
            // An empty formatter result means no usable time, so TBD is shown instead.
            binding.ipoOpenDateTv.text = ipoOpenTime.ifEmpty {
                getFormattedString(R.string.IPO_Timing_TBD_1001)
            }
            updateWarnVisibility(ipoOpenTime.isNotEmpty())
        }
    }

    private fun updateWarnVisibility(valid: Boolean) {
        val tickerKey = tickerKey
        val validType =
            ColorUtils.getExchangeType(tickerKey.exchangeCode ?: "") == ColorUtils.EXCHANGE_NASDAQ
        val warn = binding.warnIv
        warn.isVisible = validType && valid
        // The description mirrors the icon, so both appear or hide together.
        binding.nasdaqDescTv.isVisible = warn.isVisible
    }
}
