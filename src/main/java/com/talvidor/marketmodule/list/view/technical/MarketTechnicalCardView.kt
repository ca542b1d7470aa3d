/*
 * Renders a market card of technical-event rankings with a tab row and a ticker list, and reports
 * its clicks and exposure. setData pushes a TechnicalCardModel into the title, tab row, next link
 * and TechnicalTabAdapter, and hands the adapter the page name it reports under. A tab click
 * reports the chosen term and rewrites the model's jump URL so the view-all link opens that tab. A
 * visibility tracker runs between attach and detach and calls onCardVisible.
 */
package com.talvidor.marketmodule.list.view.technical

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.technical.network.MarketTechnicalRequest
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle
import com.talvidor.marketmodule.report.CardVisibleListener
import com.talvidor.marketmodule.report.CardVisibilityTracker

class MarketTechnicalCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ItemBaseViewWithTabTitle<TechnicalCardModel>(context, attrs), CardVisibleListener {

    // Keeps the list's parent at least as tall as the list, and never below 200dp
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        (contentRecyclerView?.parent as? View)?.apply {
            // Because the current minimum is part of the max, the height only grows: at density 3
            // (200dp = 600px) a 900px list sets 900, and if the list later shrinks to 100px the
            // minimum stays 900.
            minimumHeight = maxOf(
                contentRecyclerView?.height.orElse(0),
                maxOf(minimumHeight, 200.dpToPx())
            )
        }
    }

    /**
     * Reports to onCardVisible; started in onAttachedToWindow and stopped in onDetachedFromWindow.
     */
    private val exposureTracker = CardVisibilityTracker(cardView = this, listener = this)

    init {
        // The tab row and content list were already set up by the base constructor (initViews).
        contentRecyclerView.addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun createContentAdapter(): BaseTabCardAdapter<*> {
        return TechnicalTabAdapter(context)
    }

    override fun createTabModel(tabId: String?): BaseMarketTabModel<*, *> {
        return MarketTechnicalRequest(viewModel.regionId).apply { rankType = tabId }
    }

    /**
     * super runs before the null check, so a null model still reaches the base view; the region id
     * is handed to the adapter as a string.
     */
    override fun setData(marketTechnicalCardModel: TechnicalCardModel?) {
        super.setData(marketTechnicalCardModel)
        if (marketTechnicalCardModel == null) return
        setNextJumpUrl(marketTechnicalCardModel.jumpUrl)
        setTitleText(marketTechnicalCardModel.name, marketTechnicalCardModel.isTop)
        setCardTabViewModelList(marketTechnicalCardModel.tabViewModelList)
        contentAdapter?.setRegionId(marketTechnicalCardModel.regionId.toString())
        (contentAdapter as? TechnicalTabAdapter)?.pageName = getPageName()
        setContentDataList(marketTechnicalCardModel.dataList)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureTracker.startTracking()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exposureTracker.stopTracking()
        // Detach also removes the height listener that init added.
        contentRecyclerView.removeOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Handles the info icon: reports a click with content_type exclamatory_icon, then opens the
     * technical-list FAQ page.
     */
    override fun refresh10() {
        super.refresh10()
        TalvidorReportManager.reportPageClick(
            getPageName(), SuperBaseActivity.lastPageName, "click",
            ReportParams.from("content_type", "exclamatory_icon").create()
        )
        JumpRouter.jump(
            this, context,
            ActionCollection.helpFaqUrl(HelpFaqUrl.FAQ_MARKET_TECHNICAL_LIST.toUrl(), "", false)
        )
    }

    override fun onTabClick(groupId: String?, marketCommonTabBean: MarketCommonTabBean?) {
        super.onTabClick(groupId, marketCommonTabBean)
        // Maps the three known tab ids to report values; any other id, or a null tab, reports an
        // empty content_type.
        val contentType = when (marketCommonTabBean?.id) {
            "technicalEvents.tcShort" -> "shortTerm_tab"
            "technicalEvents.tcMiddle" -> "middleTerm_tab"
            "technicalEvents.tcLong" -> "longTerm_tab"
            else -> ""
        }
        TalvidorReportManager.reportPageClick(
            getPageName(), SuperBaseActivity.lastPageName, "click",
            ReportParams.from("content_type", contentType).create()
        )
        // Rebuilds the view-all link with the clicked tab id as rank, so jumpToNextUrl opens the
        // full list on the same term; the group type stays bullish.
        viewModel.jumpUrl = ActionCollection.technicalListUrl(
            viewModel.name, viewModel.regionId, viewModel.groupId,
            "bullish", marketCommonTabBean?.id
        )
        setNextJumpUrl(viewModel.jumpUrl)
    }

    override fun jumpToNextUrl() {
        super.jumpToNextUrl()
        TalvidorReportManager.reportPageWithSource(
            getPageName(), SuperBaseActivity.lastPageName, "click",
            ReportParams.from("content_type", "viewAll_icon")
        )
    }

    /**
     * For a model with regionId 6 this gives Markets.6_tcToplist; every report from the card and
     * its adapter uses it.
     */
    fun getPageName(): String {
        return "Markets.${viewModel.regionId}_tcToplist"
    }

    /**
     * Exposure report with no extra params, triggered by the tracker.
     */
    override fun onCardVisible() {
        TalvidorReportManager.reportPageWithSource(
            getPageName(), SuperBaseActivity.lastPageName, "exp", null
        )
    }
}
