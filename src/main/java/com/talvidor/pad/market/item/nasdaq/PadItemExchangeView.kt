/*
 * Shows an exchange ranking card on the pad market page. setData fills in the title, tabs, jump
 * target and rows. Every tab shares one lazily built request model, and its rank type follows the
 * selected tab id. Tapping through opens the full market list, either by a routed URL or by an
 * in-app fragment, depending on the legacy-region flag.
 */
package com.talvidor.pad.market.item.nasdaq

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.marketmodule.list.fragment.MarketExchangeFragmentLauncher
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.exchange.ExchangeMarketCardViewModel
import com.talvidor.marketmodule.list.view.exchange.ExchangeRankAdapter
import com.talvidor.marketmodule.list.view.exchange.ExchangeReqModel
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.pad.market.widget.PadItemBaseViewWithTabTitle

class PadItemExchangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    PadItemBaseViewWithTabTitle<ExchangeMarketCardViewModel>(context, attrs) {

    override fun createTabAdapter(): BaseTabCardAdapter<*> {
        return ExchangeRankAdapter(context)
    }

    /**
     * Built once, on first access, with the region id that currentData holds at that moment, and
     * registered to this view; later region changes from setData do not reach it.
     */
    private val exchangeRankModel by lazy {
        ExchangeReqModel(currentData.regionId).apply {
            register(this@PadItemExchangeView)
        }
    }

    override fun createTabModel(tabId: String?): BaseMarketTabModel<*, *> {
        return exchangeRankModel
    }

    override fun setData(data: ExchangeMarketCardViewModel?) {
        super.setData(data)
        // A null card is still passed to the base class; only the card-specific setup below is
        // skipped.
        data ?: return
        setNextJumpUrl(data.jumpUrl)
        setTitle(data.name)
        setCardTabViewModelList(data.tabViewModelList)
        tabAdapter.setRegionId(data.getRegionId())
        setContentDataList(data.dataList)
    }

    override fun jumpToNextUrl() {
        val cnLegacy = BaseApplication.instance.isCnLegacy
        // Legacy builds navigate through a routed detail URL, while other builds create the
        // exchange fragment directly; both carry the currently selected tab id.
        if (cnLegacy) {
            JumpRouter.jump(
                this, context, ActionCollection.marketDetailUrl(
                    currentData.name, currentData.regionId, currentData.type, getSelectedMarketCommonTabBean().id))
        } else {

            val vm = currentData
            // The launcher takes the region id as a string, so the numeric id is converted here.
            val fragment  = MarketExchangeFragmentLauncher.newInstance(vm.type,
                vm.name,
                vm.regionId.toString(),
                getSelectedMarketCommonTabBean().id)
            context.jumpToFragment(null, fragment)
        }
    }

    override fun getOrCreateTabModel(tabId: String): BaseMarketTabModel<*, *> {
        // There is no per-tab model: switching tabs rewrites the rank type on the single shared
        // model and returns that same instance.
        exchangeRankModel.setRankType(tabId)
        return exchangeRankModel
    }
}
