/*
 * Builds the header that sits above a ticker's community feed: a hot-rank banner, a
 * bullish/bearish forecast block, event cards and an enterprise block, followed by sort tabs, a
 * filter button and a dismissible filter tip. Content comes from the view model's LiveData after
 * `observeData` is called with a lifecycle owner. Each setter stores its value, toggles its block,
 * then recomputes the dividers and the tip, because those depend on which blocks are visible. Tab
 * clicks and filter dialog results go back to `viewModel.applySortAndFilter`. Once the tip is
 * dismissed, a preference flag keeps it hidden afterwards.
 */
package com.talvidor.tickerTab.view

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.content.Context
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.observeSafeOrNull
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ComponentType
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerEventCard
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerFeedWeTips
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutBullishBearishItemV7Binding
import com.talvidor.dynamicmodule.databinding.ViewTickerCommunityHeaderLayoutBinding
import com.talvidor.mainTab.dialog.SquareFeedFilterDialogLauncher
import com.talvidor.tickerTab.binder.BullishBearishHolderV7
import com.talvidor.tickerTab.bullishbearish.BullishBearishInfo
import com.talvidor.tickerTab.feed.TickerEventCardAdapter
import com.talvidor.tickerTab.model.FeedSortType
import com.talvidor.tickerTab.viewmodel.FeedFilterCache
import com.talvidor.tickerTab.viewmodel.TickerCommunityViewModel

class TickerCommunityHeaderView(context: Context, val viewModel: TickerCommunityViewModel) :
    ConstraintLayout(context) {
    /**
     * Inflates the header layout into this view as its parent; `init` reads it, so inflation
     * happens during construction.
     */
    private val binding: ViewTickerCommunityHeaderLayoutBinding by lazy {
        val b = ViewTickerCommunityHeaderLayoutBinding.inflate(LayoutInflater.from(context), this)
        b
    }

    /**
     * Calls `inflate()` on `bullishBearishLayout2` the first time it is accessed, and the lazy
     * delegate keeps that to a single call. It is first touched in `setGuessInfo`, so the forecast
     * block only exists once guess data arrives.
     */
    private val bullishBearishBinding: LayoutBullishBearishItemV7Binding by lazy {
        LayoutBullishBearishItemV7Binding.bind(binding.bullishBearishLayout2.inflate())
    }

    private val bullishBearishHolder: BullishBearishHolderV7 by lazy {
        BullishBearishHolderV7(context, bullishBearishBinding)
    }

    private val tickerKey: TickerKey? get() = viewModel.tickerKey
    private var eventCards: List<TickerEventCard> = ArrayList()
    /**
     * Null until the first non-null guess emission; divider and tip logic test this value rather
     * than the forecast view's visibility.
     */
    private var guessInfo: BullishBearishInfo? = null
    private var topRank: TickerFeedWeTips? = null

    private val cardAdapter: TickerEventCardAdapter by lazy {
        TickerEventCardAdapter().apply {
            // Source type 0 opens a community post and source type 1 follows the card's own action
            // URL; any other value does nothing.
            setOnItemClickListener(OnItemClickListener { adapter, v, position ->
                val cardInfo = adapter.getItemOrNull(position) as? TickerEventCard
                if (cardInfo != null) {
                    if (cardInfo.getSourceType() == 0) {
                        TalvidorReportManager.reportPageClick(
                            "StockComment",
                            "TopEvent",
                            ReportParams.from(
                                "CardType",
                                cardInfo.getComponentType()
                            )
                        )
                        // Earnings-report posts open as a web page built from the card uuid; all
                        // other type-0 posts open the native post detail.
                        if (cardInfo.getPostComponentType() == ComponentType.earnReport) {
                            val url =
                                CommunityUrl.EARNING_REPORT_POST.toUrl(cardInfo.uuid)
                            JumpRouter.jump(v, v.context, ActionCollection.webViewUrl(url, WebViewConfig()))
                        } else {
                            JumpRouter.jump(v, v.context, ActionCollection.postDetailUrl(cardInfo.uuid))
                        }
                    } else if (cardInfo.getSourceType() == 1) {
                        RouteRegistry.navigate(v, context, cardInfo.actionUrl, "")
                        TalvidorReportManager.reportPageClick(
                            "MarketTickerComment",
                            "TopEvent",
                            ReportParams.from(
                                "if_top",
                                if (cardInfo.getTopOrder() == "1") "Y" else "N"
                            )
                                .addKeyMap("content_id", cardInfo.uuid)
                        )
                    }
                }
            })
        }
    }

    init {
        // Opens the ticker's popularity detail page in a web view, passing empty strings for
        // symbol and exchange when no ticker key is available.
        binding.rankLayout.setOnClickListener {
            val config = WebViewConfig().apply {
                showActionBarBack = true
                showActionBarClose = false
                title = ""
            }
            val symbol = tickerKey?.disSymbol ?: ""
            val exchange = tickerKey?.disExchangeCode ?: ""
            val url = ActionCollection.webViewUrl(CommunityUrl.TICKER_POPULAR_DETAIL.toUrl(symbol, exchange), config)
            JumpRouter.jump(context, url)
        }

        binding.tabLastView.text = " " + getFormattedString(R.string.SQ_GG_PL_001) + " "
        binding.tabPopularView.text = " " + getFormattedString(R.string.SQ_GG_PL_002) + " "
        binding.tabGroupsView.text = " " + getFormattedString(R.string.App_Updates_Groups_0019) + " "
        // Hiding the groups tab does not change indices, so it still maps to position 2 in the
        // sort type list.
        binding.tabGroupsView.isVisible =
            CommentSettingsManager.instance.isGroupTickerEnter()
        val views = arrayOf(binding.tabLastView, binding.tabPopularView, binding.tabGroupsView)
        // A tab's index is looked up in `FeedSortType.values()`, so tab order must match the enum
        // order. For example, tapping the second tab picks the second enum entry. If no entry
        // exists at that index, `getOrNull` returns null, and only the highlight changes.
        views.forEachIndexed { index, v ->
            v.setOnClickListener {
                // A tap on the already highlighted tab is ignored, so it causes no reload and no
                // report.
                if (!it.isSelected) {
                    selectTab(index)
                    val sortType = FeedSortType.values().getOrNull(index)
                    if (sortType != null) {
                        // The filter button is hidden only while the group sort is active.
                        binding.feedFilterView.isVisible = sortType != FeedSortType.group
                        TalvidorReportManager.reportPageClick(
                            "StockComment",
                            sortType.report,
                            ReportParams.from("ticker_id", tickerKey?.tickerId ?: "")
                        )
                        // Skips the reload when the view model already has this sort type
                        // selected.
                        if (!viewModel.isTypeSelected(sortType)) {
                            viewModel.applySortAndFilter(sortType)
                        }
                    }
                }
            }
        }
        selectTab(0)
        binding.cardRecycler.adapter = cardAdapter

        // The button appears selected whenever at least one filter is active.
        binding.feedFilterView.isSelected = viewModel.feedModel.selectedFilters.isNotEmpty()
        binding.feedFilterView.setOnClickNotDoubleListener {
            // Opening the filter dialog also dismisses the tip and sets its persistent flag.
            dismissFuncTipsView()
            showFeedFilterDialog(binding)
        }
        updateFuncTips()
        binding.closeFuncTips.setOnClickListener { dismissFuncTipsView() }

        binding.tickerEnterpriseLayout.sourcePage = "MarketTickerComment"
        applyDividerStyle()
    }

    /**
     * The holder is bound even when the forecast setting keeps the block hidden, and `guessInfo`
     * is still stored, so dividers and the tip treat the forecast as present.
     */
    private fun setGuessInfo(info: BullishBearishInfo?) {
        guessInfo = info
        bullishBearishBinding.root.isVisible =
            info != null && CommentSettingsManager.instance.isForecastTickerEnter()
        bullishBearishHolder.bind(info)
        refreshDividers()
        updateFuncTips()
    }

    private fun setTopRank(tips: TickerFeedWeTips?) {
        topRank = tips
        // The banner needs hot ranking turned on, a current rank above zero and the ranking
        // setting enabled. For example, a rank of 0 hides it. The title is still applied below
        // whenever tips are non-null.
        binding.rankLayout.isVisible =
            tips != null && tips.getHotOpen() && tips.hotTips.getCurRank() > 0 && CommentSettingsManager.instance
                .isRankingListEnter()
        refreshDividers()
        tips?.let { applyTopRank(it) }
        updateFuncTips()
    }

    private fun setEventCards(items: List<TickerEventCard>) {
        eventCards = items
        // Passes a mutable copy to the adapter, so `eventCards` and the adapter's list are
        // separate objects.
        cardAdapter.setNewInstance(items.toMutableList())
        binding.eventCardsLayout.isVisible = items.isNotEmpty()
        refreshDividers()
        updateFuncTips()
    }

    /**
     * Needs to be called once the view exists. Null emissions are skipped, so each block keeps its
     * last content. Pausing the owner dismisses the tip, which also sets the flag that keeps it
     * hidden from then on.
     */
    fun observeData(viewLifecycleOwner: LifecycleOwner) {
        viewLifecycleOwner.observeOnEvent(Lifecycle.Event.ON_PAUSE) {
            dismissFuncTipsView()
        }

        viewModel.tipsLive.observeSafeOrNull(viewLifecycleOwner) {
            if (it != null) {
                setTopRank(it)
            }
        }
        viewModel.guessLive.observeSafeOrNull(viewLifecycleOwner) {
            if (it != null) {
                setGuessInfo(it)
            }
        }
        viewModel.eventCardsLive.observeSafeOrNull(viewLifecycleOwner) {
            if (it != null) {
                setEventCards(it)
            }
        }
    }

    /**
     * Sets the visibility callback before calling `requestTickerInfo`, so dividers and the tip are
     * recomputed whenever the enterprise block shows or hides.
     */
    fun bindTickerEnterprise(tickerId: String) {
        binding.tickerEnterpriseLayout.apply {
            visibleChanged = { visible ->
                refreshDividers()
                updateFuncTips()
            }
            requestTickerInfo(tickerId)
        }
    }

    private fun showFeedFilterDialog(binding: ViewTickerCommunityHeaderLayoutBinding) {
        findFragmentActivity()?.let { activity ->
            val filter = FeedFilterCache.getFeedFilter()
            // Does nothing when the cached filter has no options, or when no fragment activity can
            // be found.
            if (!filter.allOptions.isNullOrEmpty()) {
                val dialog = SquareFeedFilterDialogLauncher.newInstance(
                    viewModel.feedModel.selectedFilters.toHashSet(),
                    filter.allOptions.toArrayList(),
                    filter.quickOptions.toArrayList(),
                    "StockComment"
                )
                dialog.onResultCallback = {
                    val oldList = viewModel.feedModel.selectedFilters
                    val isSame = oldList.size == it.size && oldList.containsAll(it)
                    if (!isSame) {
                        viewModel.applySortAndFilter(filterTypes = it)

                        // The report lists the codes that were left unselected: all dialog codes
                        // minus the chosen ones, with blanks dropped. For example, codes [x, y, z]
                        // with [y] chosen give "x/z".
                        val unselected = dialog.filters.map { it.code }.toMutableList()
                        unselected.removeAll(it)
                        unselected.remove("")
                        TalvidorReportManager.reportPageClick(
                            "StockComment",
                            "PostSelect",
                            ReportParams.from("PostType", unselected.joinToString("/"))
                        )
                    }
                    binding.feedFilterView.isSelected =
                        viewModel.feedModel.selectedFilters.isNotEmpty()
                }
                dialog.showByClassName(activity.supportFragmentManager)
            }
        }
    }

    private fun applyTopRank(it: TickerFeedWeTips) {
        // Chooses the banner artwork by device language, with the English image as the fallback.
        binding.rankImgBg.setImageResource(
            if (DeviceUtils.isChinese()) R.drawable.redubang_cn
            else if (DeviceUtils.isTraditionalChinese()) R.drawable.redubang_tw
            else R.drawable.redubang_en
        )
        binding.rankTitleTv.text = getFormattedString(
            R.string.SQ_GG_RD_001,
            tickerKey?.tickerTinyName ?: "",
            it.hotTips.getCurRank().toString()
        ).toSpannable().also { text ->
            // Highlight the rank number inside the title
            val rankText: CharSequence = it.hotTips.getCurRank().toString()
            val style: CharacterStyle = ForegroundColorSpan(resolveColor(com.talvidor.resource.R.attr.cg006))
            // Colors the first place in the formatted title where the rank digits appear. If the
            // digits are not found, the title is left without a span.
            val index = text.toString().indexOf(rankText.toString())
            if (index > -1) {
                listOf(style).forEach { span ->
                    text.setSpan(span, index, index + rankText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * Shows the feed filter tip once any header content is present, unless it was dismissed before.
     */
    private fun updateFuncTips() {
        // When no block has content, the tip's current visibility is left as it is rather than
        // being hidden.
        if (guessInfo != null || arrayOf(binding.tickerEnterpriseLayout, binding.rankLayout, binding.eventCardsLayout)
                .any { it.isVisible }
        ) {
            // The stored flag means the tip was dismissed before; false, the default, lets it
            // show.
            val isShow = getOrDefault("feed_filter_save_key", false)
            binding.funcTipsContainer.isVisible = !isShow
        }
    }

    private fun dismissFuncTipsView() {
        // The flag is written only when the tip is actually visible, so calls made while it is
        // hidden change nothing.
        if (binding.funcTipsContainer.isVisible) {
            binding.funcTipsContainer.isVisible = false
            put("feed_filter_save_key", true)
        }
    }

    /**
     * Moves the indicator under the chosen tab by constraining its start and end to that tab, and
     * enlarges and bolds its text (16sp against 14sp).
     */
    private fun selectTab(index: Int) {
        arrayOf(binding.tabLastView, binding.tabPopularView, binding.tabGroupsView).forEachIndexed { i, view ->
            val selected = i == index
            if (selected) {
                view.applyHighlightStyle()
                binding.indicatorView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    startToStart = view.id
                    endToEnd = view.id
                }
            } else {
                view.applyDefaultStyle()
            }
            view.isSelected = selected
            view.textSize = if (selected) 16f else 14f
            view.setPaintBold(selected)
        }
    }

    private fun refreshDividers() {
        // The divider shows if event cards are anything other than gone, if a guess exists, or if
        // the rank and enterprise blocks are both visible; `&&` is evaluated before `||`.
        binding.tabDivider.isVisible =
            !binding.eventCardsLayout.isGone || guessInfo != null || binding.rankLayout.isVisible && binding.tickerEnterpriseLayout.isVisible

        // Left as it was while the event cards are hidden, so the card divider keeps its last
        // value.
        if (binding.eventCardsLayout.isVisible) {
            binding.cardDivider.isVisible =
                guessInfo != null || binding.rankLayout.isVisible && binding.tickerEnterpriseLayout.isVisible
        }
    }

    /**
     * Legacy style for the rank title, its margin and the dividers.
     */
    private fun applyDividerStyle() {
        // A missing application instance counts as not legacy, so the default style stays.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            binding.rankTitleTv.setBold(false)
            binding.rankTitleTv.setTextSize(15f)
            binding.rankLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Changes only the top margin, to 12dp, and keeps the left, right and bottom
                // margins.
                setMargins(leftMargin, 12.dpToPx(), rightMargin, bottomMargin)
            }
            // Both dividers get the same color and a 1dp height.
            listOf(binding.cardDivider, binding.tabDivider).forEach {
                it.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx006))
                it.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = 1.dpToPx()
                }
            }
        }
    }
}
