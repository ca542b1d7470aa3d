/*
 * Shows a help page for one technical signal, or for all signals when the id is -1, in a WebView
 * under a title bar. newInstance posts the id to an activity-scoped TcEventExplainModel and also
 * stores it on the fragment. The fragment takes that same activity model as its view model and
 * observes it. On each id it sets the title and a star toggle that enables or disables the
 * indicator, then loads the FAQ URL built from the signal's key. WebView callbacks drive the
 * progress bar, and the stored id picks the page name and report extra.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FragmentTcEventExplainBinding
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper
import com.talvidor.commonmodule.ticker.chart.common.color.TcIndicatorSettings
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model2.PadEventStub
import com.talvidor.commonmodule.ticker.chart.tcevent.model.TcEventExplainModel
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.isConfigLandscape
import com.talvidor.core.ktx.resource.isResourcesLandscape
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.common.EventRegistry
import com.talvidor.financechats.config.ChartSettings
import org.greenrobot.eventbus.EventBus

class TcEventExplainFragment : AppBaseFragment<FragmentTcEventExplainBinding, AppViewModel<*>>(), WebViewCallback2 {
    /**
     * -1 means the all-signals overview; this copy only drives the page name and report extra,
     * while the page content comes from the model's value.
     */
    private var eventType: Int = 0
    /**
     * Stays null until the first report-name lookup, then holds that result so the key mapping
     * runs once.
     */
    private var cachedTcEventName: String? = null

    companion object {

        /**
         * The post happens before the fragment has a view, so the observer added in onViewCreated
         * receives the id once it starts observing; a null context skips the post and leaves the
         * model with whatever it already holds.
         */
        fun newInstance(context: Context?, eventType: Int): TcEventExplainFragment {
            if (context != null) {
                // Class and key match those in findActivityModel, which is how the id posted here
                // reaches this fragment's observer.
                context.findFragmentActivity()?.getViewModel(
                    TcEventExplainModel::class.java,
                    ""
                ) {
                    TcEventExplainModel()
                }
                    ?.postTcEventType(eventType)
            }
            val fragment = TcEventExplainFragment()
            fragment.setEventType(eventType)
            return fragment
        }
    }

    fun setEventType(eventType: Int) {
        this.eventType = eventType
    }

    /**
     * The model is scoped to the hosting activity rather than this fragment, and it is null when
     * the fragment has no context.
     */
    override fun getCustomViewModel(): AppViewModel<out Any?>? = findActivityModel()

    override fun isTitleBarVisible(): Boolean = true

    override fun isReverseReport(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is bound before observing, so progress and load events from the first
        // loadUrl already reach this fragment.
        bindWebViewCallback()
        observeTcEventData()
    }

    private fun bindWebViewCallback() {
        this.binding.webView.setWebViewCallback(this)
    }

    private fun observeTcEventData() {
        (viewModel as TcEventExplainModel).data.observe(this) {
            // The lookup runs for -1 too, because its key still feeds the URL below.
            val tcEventType = EventRegistry.fromEventId(it)
            // The overview case sets a fixed title and installs no star menu.
            if (it == -1) {
                actionBar.appTitleTv.setText(getFormattedString(R.string.TC_Signal_Overview_1001))
            } else {
                applyTcEventType(tcEventType)
            }
            // The cancel icon replaces back only in landscape with landscape charts enabled;
            // onConfigurationChanged keeps it in step after rotation.
            if (ChartSettings.getInstance().isLandscapeEnabled && resources.isResourcesLandscape()) {
                actionBar.appBackImg
                    .setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel)
            }
            // Fills the FAQ template with the mapped key, e.g. key "bullmacd" becomes
            // "Moving_Average_Convergence_Divergence_MACD"; unlisted keys give
            // "TC_overall_description".
            var url = String.format(
                HelpFaqUrl.TC_DETAIL_FAQ.toUrl(),
                mapTcEventKey(tcEventType.key)
            )
            url = WebViewUrlUtils.appendParam(url, "websiteType", "webullapp")
            binding.webView.loadUrl(url)
        }
    }

    private fun applyTcEventType(tcEventType: EventRegistry.EventType) {
        // A titleResId of 0 means no title resource, so the current title text is kept.
        if (tcEventType.titleResId != 0) {
            this.actionBar.appTitleTv.setText(tcEventType.titleResId)
        }
        // This local is captured by the click lambda and is the toggle's only state; it is read
        // from settings once and then flipped on each tap, not re-read.
        var isAdded =
            TcIndicatorSettings.getInstance().isIndicatorEnabled(tcEventType.eventId)
        actionBar.setMenuIcon(com.talvidor.core.R.string.icon_add_watchlist) {
            // Removing also dismisses open detail dialogs and posts a PadEventStub on the default
            // EventBus; adding only enables the indicator.
            if (isAdded) {
                TcIndicatorSettings.getInstance()
                    .disableIndicator(tcEventType.eventId)
                ChartDialogHelper.dismissDetailDialogs()
                EventBus.getDefault().post(PadEventStub())
            } else {
                TcIndicatorSettings.getInstance().enableIndicator(tcEventType.eventId)
            }
            // Flipped after the settings call, so the icon drawn next shows the state just saved.
            isAdded = !isAdded
            updateStarIcon(isAdded)
        }

        // Draws the starting state before any tap.
        updateStarIcon(isAdded)
    }

    /**
     * The icon is a glyph string resource set as text, so both the glyph and its text color change
     * together: fz009 with the "on" glyph when added, nc302 with the "off" glyph otherwise.
     */
    private fun updateStarIcon(isAdded: Boolean) {
        val color: Int
        val iconRes: Int
        if (isAdded) {
            color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz009)
            iconRes = com.talvidor.core.R.string.icon_star_selected_on
        } else {
            color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302)
            iconRes = com.talvidor.core.R.string.icon_star_selected_off
        }
        actionBar.appMenuIcon.setText(iconRes)
        actionBar.appMenuIcon.setTextColor(color)
    }


    // Maps a signal key to the name used in the FAQ url and in reports.
    private fun mapTcEventKey(key: String): String {
        // Bull and bear variants of an indicator share one page name, while chart patterns get
        // separate bullish and bearish names; e.g. "bearrsi" and "bullrsi" both give
        // "Relative_Strength_Index_RSI". Any key not listed falls to the overall description.
        return when (key) {
            "beartriplemovingaverage",
            "bulltriplemovingaverage" -> "Triple_MA_Crossover"
            "bulldoublemovingaverage",
            "beardoublemovingaverage" -> "Double_MA_Crossover"
            "bullsinglemovingaverage",
            "bearsinglemovingaverage" -> "Price_Crosses_MA"
            "bearshortkst",
            "bullshortkst" -> "Short-term_KST"
            "bearintermediatekst",
            "bullintermediatekst" -> "Medium_term_KST"
            "bulllongkst",
            "bearlongkst" -> "Long-term_KST"
            "bearmacd",
            "bullmacd" -> "Moving_Average_Convergence_Divergence_MACD"
            "cci" -> "Commodity_Channel_Index_CCI"
            "bullcci",
            "bearcci" -> "Commodity_Channel_Index_CCI"
            "bullrsi",
            "bearrsi" -> "Relative_Strength_Index_RSI"
            "bearmomentum",
            "bullmomentum" -> "Momentum"
            "bearslowstochastic",
            "bullslowstochastic" -> "Slow_Stochastic"
            "bullfaststochastic",
            "bearfaststochastic" -> "Fast_Stochastics"
            "bearbollinger",
            "bullbollinger" -> "Bollinger_Bands"
            "bullwilliams",
            "bearwilliams" -> "Williams_R"
            "bearkeyreversal" -> "Key_Reversal_Bar_Bearish"
            "bullkeyreversal" -> "Key_Reversal_Bar_Bullish"
            "bearinsidebar" -> "Inside Bar_Bearish"
            "bullinsidebar" -> "Inside_Bar_Bullish"
            "bearoutsidebar" -> "Outside_Bar_Bearish"
            "bulloutsidebar" -> "Outside_Bar_Bullish"
            "beartwobarreversal" -> "Two_Bar_Reversal_Bearish"
            "bulltwobarreversal" -> "Two_Bar_Reversal_Bullish"
            "bearengulfingline" -> "Engulfing_Line_Bearish"
            "bullengulfingline" -> "Engulfing_Line_Bullish"
            "bearexhaustion" -> "Exhaustion_Bar_Bearish"
            "bullexhaustion" -> "Exhaustion_Bar_Bullish"
            "hammer" -> "Hammer"
            "hangingman" -> "Hanging_Man"
            "shootingstar" -> "Shooting_Star"
            "invertedhammer" -> "Inverted_Hammer"
            "bearsymtriangle" -> "Symmetrical_Continuation_Triangle_Bearish"
            "bullsymtriangle" -> "Symmetrical_Continuation_Triangle_Bullish"
            "ascendtriangle" -> "Ascending_Continuation_Triangle"
            "descendtriangle" -> "Descending_Continuation_Triangle"
            "triangletop" -> "Top_Triangle_Top_Wedge"
            "trianglebottom" -> "Bottom_Triangle_ Bottom_Wedge"
            "bearwedge" -> "Continuation_Wedge_Bearish"
            "bullwedge" -> "Continuation_Wedge_Bullish"
            "beardiamond" -> "Continuation_Diamond_Bearish"
            "bulldiamond" -> "Continuation_Diamond_Bullish"
            "bearflag" -> "Flag_Bearish"
            "bullflag" -> "Flag_Bullish"
            "bearpennant" -> "Pennant_Bearish"
            "bullpennant" -> "Pennant_Bullish"
            "diamondtop" -> "Diamond_Top"
            "diamondbottom" -> "Diamond_Bottom"
            "megaphonetop" -> "Megaphone_Top"
            "megaphonebottom" -> "Megaphone_Bottom"
            "tripletop" -> "Triple_Top"
            "triplebottom" -> "Triple_Bottom"
            "doubletop" -> "Double_Top"
            "doublebottom" -> "Double_Bottom"
            "headshoulderstop" -> "Head_and_Shoulders_Top"
            "headshouldersbottom" -> "Head_and_Shoulders_Bottom"
            "islandtop" -> "Island_Top"
            "islandbottom" -> "Island_Bottom"
            "roundedtop" -> "Rounded_Top"
            "roundedbottom" -> "Rounded_Bottom"
            "beargravestone" -> "Gravestone_Bearish"
            "bullgravestone" -> "Gravestone_Bullish"
            "upsidebreakout" -> "Upside_Breakout"
            "downsidebreakout" -> "Downside_Breakout"
            "gapup" -> "Gap_Up"
            "gapdown" -> "Gap_Down"
            else -> "TC_overall_description"
        }
    }

    /**
     * Returns null when the fragment is detached; otherwise it returns the activity's model for
     * this class and key, built by the factory lambda when getViewModel invokes it.
     */
    fun findActivityModel(): TcEventExplainModel? {
        return context?.findFragmentActivity()?.getViewModel(
            TcEventExplainModel::class.java,
            ""
        ) {
            TcEventExplainModel()
        }
    }

    override fun onPageError() {
        // An error ends the same way as a finished load: the progress bar is hidden and nothing
        // else is shown.
        this.binding.newsHorizontalProgressBar.visibility = View.GONE
    }

    override fun onPageLoaded() {
        this.binding.newsHorizontalProgressBar.visibility = View.GONE
    }

    /**
     * The WebView's progress value is written to the bar unchanged.
     */
    override fun onProgressChanged2(view: WebView?, progress: Int) {
        this.binding.newsHorizontalProgressBar.progress = progress
    }

    /**
     * Page titles are ignored, so the title bar keeps what the observer set.
     */
    override fun onTitleReceived(title: String?) {
    }

    /**
     * Tracking events from the page are dropped here.
     */
    override fun onTrackEvent(event: String?, trackEvent: String?, params: HashMap<String, String>?) {
    }

    /**
     * Based on the stored field rather than the model's latest value.
     */
    override fun getPageName(): String {
        if (eventType == -1) {
            return "Stock_chart_technicalsignals_faq"
        } else {
            return "Stock_chart_technicalsignals_singlefaq"
        }
    }

    private fun getReportTcEventName(): String {
        // The cache is filled on the first call, including an empty result, so later calls never
        // repeat the lookup.
        return cachedTcEventName ?: loadTcEventName()
    }

    /**
     * For -1 the name is empty. For any other id, a failure reading the key or mapping it is
     * printed and leaves the name empty. The registry lookup sits outside the try, so an exception
     * it throws is not caught here.
     */
    private fun loadTcEventName(): String {
        val tcEventType = EventRegistry.fromEventId(eventType)
        var eventName: String? = ""
        if (eventType == -1) {
            eventName = ""
        } else {
            try {
                eventName = mapTcEventKey(tcEventType.key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cachedTcEventName = eventName
        return eventName ?: ""
    }

    /**
     * The overview adds no extra; a single signal adds the "singal" parameter, e.g. an event whose
     * key is "gapup" reports "Gap_Up".
     */
    override fun getReportExtra(): String {
        if (eventType == -1) {
            return ""
        } else {
            return ReportParams.from("singal", getReportTcEventName()).create()
        }
    }

    /**
     * When landscape charts are disabled the back icon is left as it was.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ChartSettings.getInstance().isLandscapeEnabled) {
            if (newConfig.isConfigLandscape()) {
                actionBar.appBackImg
                    .setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel)
            } else {
                actionBar.appBackImg
                    .setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_back)
            }
        }
    }
}
