/*
 * Shows a tabbed option-ranking card whose tabs all share one lazily built request model.
 * Selecting a tab strips its id prefix, stores it as the model's rank type and returns that same
 * model. setData fills the title, tabs, rows and region. The "more" action opens the exchange page
 * by URL in legacy mode and otherwise as a fragment.
 */
package com.talvidor.pad.market.item.cboe

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.list.fragment.MarketExchangeFragmentLauncher
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.cboe.CboeOptionAdapter
import com.talvidor.marketmodule.list.view.cboe.CboeOptionBlock
import com.talvidor.marketmodule.list.view.cboe.CboeOptionReqModel
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.pad.market.widget.PadItemBaseViewWithTabTitle

class PadCboeOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PadItemBaseViewWithTabTitle<CboeOptionBlock>(context, attrs) {

    /**
     * Ignores the id, so every tab is served by the single shared request model.
     */
    override fun createTabModel(id: String?): BaseMarketTabModel<*, *> {
        return topOptionReqModel
    }

    override fun getOrCreateTabModel(id: String?): BaseMarketTabModel<*, *> {
        // tab ids carry a "cboe." prefix that the request model doesn't expect
        topOptionReqModel.setRankType(id?.removePrefix("cboe.").orEmpty())
        return topOptionReqModel
    }

    override fun createTabAdapter(): BaseTabCardAdapter<*> {
        return CboeOptionAdapter(context)
    }

    private val topOptionReqModelLazy: Lazy<CboeOptionReqModel> = lazy {
        // Built on first access from the region held in currentData at that moment. Later region
        // changes don't rebuild it, and the view registers with it only once.
        CboeOptionReqModel(currentData.regionIdInt, 5).apply {
            register(this@PadCboeOptionView)
        }
    }
    private val topOptionReqModel by topOptionReqModelLazy

    override fun setData(data: CboeOptionBlock?) {
        super.setData(data)
        data?.let {
            setNextJumpUrl(it.jumpUrl)
            setTitle(it.name)
            setCardTabViewModelList(it.tabViewModelList)
            setContentDataList(it.dataList)
            // Runs after the adapter has new rows, so cells can use the region id. It does nothing
            // while tabAdapter is null.
            tabAdapter?.setRegionId(it.regionId)
        }
    }

    override fun jumpToNextUrl() {
        super.jumpToNextUrl()
        if (BaseApplication.instance.isCnLegacy()){
            // Both branches pass the current block's type, name and region plus the id of the
            // selected tab, so the page opens on that tab.
            JumpRouter.jump(this, context, currentData.run {
                ActionCollection.getMarketExchangeUrl(name, regionIdInt, type, selectedMarketCommonTabBean.id)
            })
        }else{
            val data = currentData
            FragmentJump.jumpToFragment(context, null, MarketExchangeFragmentLauncher.newInstance(data.type, data.name, data.regionIdInt.toString(), selectedMarketCommonTabBean.id))
        }
    }

}
