/*
 * Card view for the OTC tradable rank, with tab titles. setData fills in the title, tabs, rows and
 * region. Every tab switch reuses one request model and only sets its rankType to the tab id. The
 * "more" jump opens the exchange fragment for the card's type, name, region and selected tab.
 * viewModel must be an OtcRankCard before the model is first used, because both the lazy model and
 * jumpToNextUrl cast it.
 */
package com.talvidor.marketmodule.otc.rank

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.marketmodule.list.fragment.MarketExchangeFragmentLauncher
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle

class MarketOTCTradableListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ItemBaseViewWithTabTitle<OtcRankCard>(context, attrs) {

    /**
     * Lazy so viewModel is read only on first use, after setData. Shows 5 rows and registers this
     * view for callbacks.
     */
    private val topOptionModel: MarketOTCTradableListReqModel by lazy {
        MarketOTCTradableListReqModel((viewModel as OtcRankCard).regionNumber,5).also { it.register(this) }
    }

    override fun createContentAdapter(): MarketOTCTradableAdapter {
        return MarketOTCTradableAdapter(context)
    }

    /**
     * The argument is ignored; every tab gets the same shared request model.
     */
    override fun createTabModel(str: String?): MarketOTCTradableListReqModel {
        return topOptionModel
    }

    override fun getOrCreateTabModel(tabId: String): BaseMarketTabModel<*, *> {
        // Only the rank type changes per tab; the region and page size of 5 stay as set at
        // creation.
        topOptionModel.rankType = tabId
        return topOptionModel
    }

    override fun setData(model: OtcRankCard?) {
        super.setData(model)
        model?.also { item ->
            setNextJumpUrl(item.jumpUrl)
            setTitleText(item.name, item.isTop)
            setCardTabViewModelList(item.tabViewModelList)
            setContentDataList(item.dataList)
            // If contentAdapter is null, the region is not passed on.
            contentAdapter?.setRegionId(item.regionId)
        }
    }

    override fun jumpToNextUrl() {
        super.jumpToNextUrl()
        val header = viewModel as OtcRankCard
        // The request model is built from regionNumber, while this jump passes regionId as a
        // string together with the id of the selected tab.
        val fragment = MarketExchangeFragmentLauncher.newInstance(header.type,header.name,header.regionId.toString(),selectedMarketCommonTabBean.id)
        FragmentJump.jumpToFragment(context, null, fragment)
    }
}
