/*
 * A list item view that shows a title, a market news heat map, a tappable help link under it and a
 * four-band color legend. The init block builds the link text, makes heat map taps open a detail
 * dialog, and registers a preference listener. initListeners sets the legend gradients and runs on
 * construction, on each preference change and each time the view is attached to a window. It picks
 * one of two color schemes from the preference status. setData then passes the title and the tree
 * map data in.
 */
package com.talvidor.marketmodule.list.view.heatmap.marketnews

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.fragment.findFragmentManager
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.marketmodule.databinding.ViewMarketNewsHeatMapBinding
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle
import com.talvidor.resource.R

class MarketNewsHeatMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ItemBaseViewWithTitle(context, attrs), ItemView<MarketBuzzItem> {

    /**
     * Assigned only in inflateView, which createContentView calls; init reads it, so it must
     * already be set before init runs.
     */
    private lateinit var binding: ViewMarketNewsHeatMapBinding

    // Refresh the gradient colors when the preference changes
    private val serviceCallback = PreferenceService.PreferenceChangeListener {
        initListeners()
    }

    override fun createContentView(parent: ViewGroup): View? {
        return inflateView(parent)
    }

    init {
        setEnableMore(false)
        val linkTextColor = R.attr.fz011.resolveColor()
        val richText = SpannableStringBuilder(com.talvidor.marketmodule.R.string.Explore_Market_News_1004.getFormattedString())
        val urlText = com.talvidor.marketmodule.R.string.Analysis_Market_Relate_1005.getFormattedString()
        // Marks where the appended link text starts, so the spans cover only urlText. If the first
        // string has 20 chars and urlText has 10, both spans cover 20 to 30.
        val length = richText.length
        richText.append(urlText)
        // Opens the market FAQ page through JumpRouter with an empty title.
        val clickEvent: (View) -> Unit = {
            val url = HelpFaqUrl.FAQ_MARKET_BUZZ.toUrl(true)
            JumpRouter.jump(binding.marketNewsHeatMapTips, binding.marketNewsHeatMapTips.context, ActionCollection.urlWithTitle(url, ""))
        }
        val styleSpanList = listOf<CharacterStyle>(
            DrawableSuffixSpan(linkTextColor),
            ColorClickableSpan(linkTextColor, click = clickEvent)
        )
        styleSpanList.forEach {
            // With INCLUSIVE_EXCLUSIVE, text inserted at the span start joins the span and text
            // added at its end does not.
            richText.setSpan(it, length, richText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.marketNewsHeatMapTips.text = richText
        // Without a LinkMovementMethod, the ClickableSpan would get no taps.
        binding.marketNewsHeatMapTips.movementMethod = LinkMovementMethod()

        binding.marketHeatMapView.setClickListener { newsItem, newsList, symbol ->
            val fragmentManager = findFragmentManager()
            // If no fragment manager is found, the tap is dropped and no report is sent.
            if (fragmentManager != null) {
                TalvidorReportManager.reportPageWithExtra("Markets_explore", "heatmap_click", null)
                // Items whose ticker is null are skipped, so the list can be shorter than
                // newsList. Five items with two null tickers give three TickerData.
                val tickerIdList = newsList.filter {
                    it.data.ticker != null
                }.map {
                    TickerData(it.data.ticker)
                }
                MarketBuzzDetailDialogLauncher.newInstance(newsItem, tickerIdList.toArrayList(), symbol).show(fragmentManager)
            }
        }

        // When getService returns null, no listener is added and the colors refresh only on init
        // and on attach.
        getService(PreferenceService::class.java)?.addListener(6, serviceCallback)
        initListeners()
    }

    fun inflateView(parent: ViewGroup): ConstraintLayout {
        binding = ViewMarketNewsHeatMapBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    private fun initListeners() {

        // A missing service gives null here, which falls to the else branch.
        val result = getService(PreferenceService::class.java)?.status

        // Statuses 0 and 3 give both negative bands a gradient from the parsed #D80021 color to
        // jd003_light, and both positive bands jd001_light to jd001_dark. Any other status, null
        // included, swaps the two gradients between the sides.
        if (result == 0 || result == 3) {
            val rising = Color.parseColor("#D80021")
            // Each band sets its start and end colors on its delegate, then calls applyBackground
            // so the new colors are drawn.
            binding.veryNegtiveView.delegate.apply {
                startColor = (rising)
                endColor = (
                    ContextCompat.getColor(
                        context,
                        R.color.jd003_light
                    )
                )
            }.applyBackground()

            binding.negtiveView.delegate.apply {
                startColor = (rising)
                endColor = (
                    ContextCompat.getColor(
                        context,
                        R.color.jd003_light
                    )
                )
            }.applyBackground()

            val fall = ContextCompat.getColor(context, R.color.jd001_light)
            binding.positiveView.delegate.apply {
                startColor = (fall)
                endColor = (ContextCompat.getColor(context, R.color.jd001_dark))
            }.applyBackground()

            binding.veryPositiveView.delegate.apply {
                startColor = (fall)
                endColor = (ContextCompat.getColor(context, R.color.jd001_dark))
            }.applyBackground()
        } else {
            val rising = ContextCompat.getColor(context, R.color.jd001_light)
            binding.veryNegtiveView.delegate.apply {
                startColor = (rising)
                endColor = (ContextCompat.getColor(context, R.color.jd001_dark))
            }.applyBackground()

            binding.negtiveView.delegate.apply {
                startColor = (rising)
                endColor = (ContextCompat.getColor(context, R.color.jd001_dark))
            }.applyBackground()


            val fall = Color.parseColor("#D80021")
            binding.positiveView.delegate.apply {
                startColor = (fall)
                endColor = (
                    ContextCompat.getColor(
                        context,
                        R.color.jd003_light
                    )
                )
            }.applyBackground()

            binding.veryPositiveView.delegate.apply {
                startColor = (fall)
                endColor = (
                    ContextCompat.getColor(
                        context,
                        R.color.jd003_light
                    )
                )
            }.applyBackground()
        }
    }

    /**
     * Null data leaves the title and heat map as they were.
     */
    override fun setData(data: MarketBuzzItem?) {
        data?.apply {
            setTitleText(name, isTop)
            binding.marketHeatMapView.datas = data.newsTreeMapData
        }
    }

    override fun setActionListener(actionListener: ActionListener?) {

    }

    override fun setStyle(style: Int) {

    }

    /**
     * Recomputing on attach makes the legend follow the current status each time the view is shown
     * again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initListeners()
    }
}
