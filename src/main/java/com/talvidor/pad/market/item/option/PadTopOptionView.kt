/*
 * Shows a top-options ranking card on the pad market page. One lazily built request model is
 * reused for every tab and pointed at the selected ranking. setData fills in the title, jump
 * target, tabs and rows. Tapping through opens the full list by a routed URL that carries the
 * checked tab's id.
 */
package com.talvidor.pad.market.item.option

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.view.topoption.TopOptionListAdapter
import com.talvidor.marketmodule.list.view.topoption.TopOptionListItem
import com.talvidor.marketmodule.list.view.topoption.TopOptionReqModel
import com.talvidor.pad.market.widget.PadItemBaseViewWithTabTitle

class PadTopOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PadItemBaseViewWithTabTitle<TopOptionListItem>(context, attrs) {
    override fun createTabAdapter(): BaseTabCardAdapter<*> {
        return TopOptionListAdapter(context)
    }

    /**
     * Created once, on first access, from the region code current at that moment, and registered
     * to this view.
     */
    private val topOptionReqModel by lazy {
        TopOptionReqModel(currentData.regionCode, 5).apply {
            register(this@PadTopOptionView)
        }
    }

    override fun createTabModel(tabId: String?): BaseMarketTabModel<*, *> {
        return topOptionReqModel
    }

    override fun getOrCreateTabModel(tabId: String): BaseMarketTabModel<*, *> {
        // Strips the "topOption." prefix before setting the rank type, so "topOption.volume"
        // becomes "volume"; an id without the prefix passes unchanged.
        topOptionReqModel.setRankType(tabId.removePrefix("topOption."))
        return topOptionReqModel
    }

    override fun setData(vm: TopOptionListItem?) {
        super.setData(vm)
        vm ?: return
        setNextJumpUrl(vm.jumpUrl)
        setTitle(vm.name)
        setCardTabViewModelList(vm.tabViewModelList)
        setContentDataList(vm.dataList)
        tabAdapter.setRegionId(vm.getRegionId())
    }

    override fun jumpToNextUrl() {
        super.jumpToNextUrl()
        // Falls back to an empty tab id when no tab is checked, so the jump still happens.
        val tabId = marketCommonTabBeanArray.find { it.checked }?.id ?: ""
        JumpRouter.jump(this, context, ActionCollection.topOptionUrl(currentData.name, currentData.regionCode, currentData.id, currentData.id, tabId, true))
    }
}
