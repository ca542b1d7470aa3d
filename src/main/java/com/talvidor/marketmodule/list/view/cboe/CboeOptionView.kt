/*
 * Android card view that shows a CBOE option block with tab titles, a content list and an OPRA
 * permission hint. One request model is shared by every tab. It is created lazily with a page size
 * of 5 and registered to this view, and switching tabs only changes its rank type. The "more"
 * action opens the exchange fragment for the selected tab.
 */
package com.talvidor.marketmodule.list.view.cboe

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.fragment.MarketExchangeFragmentLauncher
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle
import com.talvidor.marketmodule.widget.MarketOptionPermissionLayout

class CboeOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ItemBaseViewWithTabTitle<CboeOptionBlock>(context, attrs) {

    /**
     * Built on first access, which casts viewModel, so a CboeOptionBlock must already be bound by
     * then.
     */
    private val topOptionReqModel by lazy {
        CboeOptionReqModel((viewModel as CboeOptionBlock).regionIdInt, 5).also { model ->
            model.register(this)
        }
    }

    private val marketOptionSubLayout: MarketOptionPermissionLayout? by lazy {
        findViewById<View>(R.id.marketOptionSubLayout) as? MarketOptionPermissionLayout
    }

    override fun getRootLayoutId(): Int = R.layout.view_market_item_with_option_permission_layout

    override fun createTabModel(k: String?): BaseMarketTabModel<*, *> = modelFor(k)

    protected fun modelFor(k: String?): CboeOptionReqModel = topOptionReqModel

    override fun getOrCreateTabModel(tabId: String): BaseMarketTabModel<*, *>? {
        // Strips the prefix, so tab id "cboe.topGainer" sets rank type "topGainer"; the model then
        // adds it back when it builds rows.
        topOptionReqModel.setRankType(tabId.removePrefix("cboe."))
        return topOptionReqModel
    }

    override fun createContentAdapter(): BaseTabCardAdapter<*> = createAdapter()

    protected fun createAdapter() = CboeOptionAdapter(context)

    override fun setData(info: CboeOptionBlock?) {
        super.setData(info)
        info?.let {
            setNextJumpUrl(it.jumpUrl)
            setTitleText(it.name, it.isTop)
            setCardTabViewModelList(it.tabViewModelList)
            setContentDataList(it.dataList)
            contentAdapter?.setRegionId(it.getRegionId())
            // The hint is shown when the block lacks OPRA permission.
            marketOptionSubLayout?.updatePermissionHint(!it.hasOpraPermission)
        }
    }

    override fun jumpToNextUrl() {
        super.jumpToNextUrl()
        val info = viewModel as CboeOptionBlock
        // Runs after the base handling and passes the block's type, name, region and the selected
        // tab id.
        MarketExchangeFragmentLauncher.newInstance(
            info.type,
            info.name,
            info.regionIdInt.toString(),
            getSelectedMarketCommonTabBean().id
        ).also { fragment ->
            FragmentJump.jumpToFragment(this@CboeOptionView.context, null, fragment)
        }
    }
}
