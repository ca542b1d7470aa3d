/*
 * A card view with a tab title for exchange ranks, whose tabs all share one ExchangeReqModel
 * registered to this view. Choosing a tab sets that model's rank type to the tab id. setData
 * copies the card's title, tabs, region and rows into the view. The "more" action opens the
 * exchange fragment on the selected tab.
 */
package com.talvidor.marketmodule.list.view.exchange

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.marketmodule.list.fragment.MarketExchangeFragmentLauncher
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle

class ItemExchangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ItemBaseViewWithTabTitle<ExchangeMarketCardViewModel>(context, attrs) {

    /**
     * The lazy initializer reads viewModel.regionId on first access, so the view model must
     * already be set when a tab model is first requested.
     */
    private val exchangeRankModel: ExchangeReqModel by lazy {
        ExchangeReqModel(viewModel.regionId).apply {
            register(this@ItemExchangeView)
        }
    }

    override fun createContentAdapter(): BaseTabCardAdapter<*> = ExchangeRankAdapter(context)

    override fun createTabModel(tabId: String): BaseMarketTabModel<*, *> {
        // 目前都返回同一个模型
        return exchangeRankModel
    }

    override fun setData(d: ExchangeMarketCardViewModel?) {
        super.setData(d)

        // A null card stops here after the base class has handled it.
        val data = d ?: return

        setNextJumpUrl(data.jumpUrl)
        setTitleText(data.name, data.isTop)
        setCardTabViewModelList(data.tabViewModelList)
        // The region id reaches the adapter before the rows are supplied.
        contentAdapter.setRegionId(data.getRegionId())
        setContentDataList(data.dataList)
    }

    override fun jumpToNextUrl() {
        val cardData = viewModel

        // The selected tab's id is passed so the detail screen opens on the same rank.
        val fragment = MarketExchangeFragmentLauncher.newInstance(
            cardData.type,
            cardData.name,
            cardData.regionId.toString(),
            getSelectedMarketCommonTabBean().id
        )
        FragmentJump.jumpToFragment(context, null, fragment)
    }

    /**
     * Unlike createTabModel, this path updates the shared model's rank type each time it is
     * called.
     */
    override fun getOrCreateTabModel(tabId: String): BaseMarketTabModel<*, *> {
        // 重写 switchTab 方法，更新 exchangeRankModel 的 rankType
        exchangeRankModel.setRankType(tabId)
        // 目前都返回同一个模型
        return exchangeRankModel
    }

}
