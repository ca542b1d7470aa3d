/*
 * Shows a ticker's IPO open date and, for Nasdaq listings that have a known date, a warning icon
 * with a note; taps on the date or the status row open explanatory bottom dialogs. Data flows
 * through the TickerIpoViewModel for the current tickerId. Setting a new id attaches an observer
 * that rewrites the text. A visible view with no cached value fires a TickerIpoInfoRequest, and
 * its result is pushed into the same view model, which triggers that observer. setVisibility also
 * triggers the request and logs a page view, and the init block times each resume-to-pause span
 * for residence reporting.
 */
package com.talvidor.ticker.chart.minichart.ipo

import com.talvidor.core.ktx.ui.lifecycle.observeStateChanges

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.common.base.TickerAware
import com.talvidor.ticker.common.base.TickerViewModels
import com.talvidor.ticker.common.data.TickerIpoViewModel
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.databinding.ViewChartIpoCrossLayoutBinding
import com.talvidor.ticker.detail.homepage.header.ipo.IpoDateFormatter
import com.talvidor.ticker.detail.homepage.ipo.TickerIpoInfoRequest

class UsChartIpoCrossView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppLifecycleLayout(context, attrs, defStyleAttr), TickerAware {

    /**
     * A provider is rebuilt from the context on every read, keyed by whatever tickerId holds at
     * that moment.
     */
    internal val tickerEntry: TickerData
        get() {
            return TickerRealTimeProviderHelper.createProviderFromContext(
                context,
                tickerId,
                TickerViewModel::class.java
            ).tickerEntry
        }

    override var tickerId: String = ""
        set(value) {
            // A repeated id or an empty id does not rebind; the field is assigned first so that
            // ipoData resolves against the new id. The request check still runs on every
            // assignment.
            val idChanged = field != value && !value.isNullOrEmpty()
            field = value
            if (idChanged) {
                bindFragmentLifecycleOwner()
            }
            requestIpoIfNeeded()
        }
    /**
     * Inflated lazily and attached to this view; first use comes from setVisibility(VISIBLE) or
     * from the observer.
     */
    private val binding by lazy {
        ViewChartIpoCrossLayoutBinding.inflate(LayoutInflater.from(context), this, true)
            .apply {
                // ipo时间
                ipoDateLayout.setOnClickListener {
                    // The timing explanation opens only while the warning icon is shown, that is,
                    // for Nasdaq tickers with a known date.
                    if (warnIv.isVisible) {
                        TalvidorReportManager.reportShareDefault("Stock_ipo", SuperBaseActivity.lastPageName, "click_icon")
                        context.showBottomInfoDialog(
                            getFormattedString(R.string.IPO_Message_Timing_1002),
                            getFormattedString(R.string.IPO_Message_Timing_1003)
                        )
                    }
                }
                // ipo状态
                ipoTitleLayout.setOnClickListener {
                    context.showBottomInfoDialog(
                        getFormattedString(R.string.IPO_Message_Timing_1006),
                        getFormattedString(R.string.Trade_Earnings_Anls_1049),
                    )
                }
            }
    }
    /**
     * Falls back to a key built from tickerId alone when the ticker entry has none.
     */
    internal val tickerKey: TickerKey
        get() = tickerEntry.tickerKey.orElse(TickerKey(tickerId))
    /**
     * The view model is looked up on each access, so it always matches the current tickerId.
     */
    private val ipoData: LiveData<TickerIpoInfo>
        get() {
            return TickerViewModels.getViewModel(
                this,
                tickerId,
                TickerIpoViewModel::class.java
            ).getIpoInfo()
        }

    /**
     * 0 means no resume is pending; resetting it on pause keeps a second pause without a resume
     * from reporting again.
     */
    private var pvTimeNs = 0L
    init {
        // 埋点逻辑
        observeStateChanges(this as LifecycleOwner) { event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    pvTimeNs = System.nanoTime()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    if (pvTimeNs > 0) {
                        TalvidorReportManager.reportPageResidenceWithInfo("Stock_ipo",
                            pvTimeNs,null)
                    }
                    pvTimeNs = 0
                }
                else -> {}
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        requestIpoIfNeeded()

        // Reads the value back after super, so only an actual VISIBLE state logs a view and shows
        // the inflated content.
        if (getVisibility() == VISIBLE) {
            TalvidorReportManager.reportPageView("Stock_ipo",
                SuperBaseActivity.lastPageName, null)

            binding.root.visibility = View.VISIBLE
        }
    }


    /**
     * 观察ipo变化
     */
    private fun bindFragmentLifecycleOwner() {
        // Example: if formatOpenDate returns an empty string, the text becomes "<label> : <TBD>"
        // and refreshWarnViews(false) hides the icon and the note.
        ipoData.observe(this) { tickerIpoInfo ->
            val ipoDateFormat = IpoDateFormatter.formatOpenDate(tickerIpoInfo, tickerKey)

            binding.ipoOpenDateTv.text = StringBuilder().also {
                it.append(
                    getFormattedString(
                        R.string.IPO_Message_Timing_1001
                    )
                ).append(" : ").append(
                    ipoDateFormat.ifEmpty {
                        getFormattedString(R.string.IPO_Timing_TBD_1001)
                    }
                )
            }.toString()
            // 控制ipo icon 以及 TBD
            refreshWarnViews(ipoDateFormat.isNotEmpty())
        }
    }

    /**
     * 控制 warn icon 显示与否; 只有纳斯达克才能看到该icon
     */
    private fun refreshWarnViews(showWarn: Boolean) {
        // Both conditions must hold: the exchange is Nasdaq and a date was formatted; the note
        // then follows the icon's visibility.
        binding.warnIv.isVisible = (ColorUtils.getExchangeType(
            tickerKey.exchangeCode.orEmpty()
        ) == ColorUtils.EXCHANGE_NASDAQ) && showWarn
        binding.nasdaqDescTv.isVisible = binding.warnIv.isVisible
    }

    private fun requestIpoIfNeeded() {
        // Example: when tickerId is set while the view is GONE, nothing is requested; a later
        // setVisibility(VISIBLE) sends the request, and once the view model holds a value, no
        // further requests are made.
        if (getVisibility() == VISIBLE && tickerId.isNotEmpty() && ipoData.value == null) {
            TickerIpoInfoRequest(tickerId, {
                // A null result is dropped, so the value stays null and the next trigger tries
                // again.
                it?.let {
                    TickerViewModels.getViewModel(
                        this@UsChartIpoCrossView,
                        tickerId,
                        TickerIpoViewModel::class.java
                    ).setIpoInfo(it)
                }
            }).refresh(this)
        }
    }

}
