/*
 * A market card that shows a top-option ranking with tab titles, a list and an option-permission
 * hint. All tabs share one TopOptionReqModel, built lazily with the item's region and a page size
 * of 5; picking a tab only changes its rank type. setData fills the title, tabs, list and region
 * from the item and shows the hint when permission is missing. The more link opens the details
 * activity for the checked tab.
 */
package com.talvidor.marketmodule.list.view.topoption

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle
import com.talvidor.marketmodule.list.view.topoption.details.MarketTopOptionActivity
import com.talvidor.marketmodule.list.view.topoption.details.MarketTopOptionParamLauncher
import com.talvidor.marketmodule.widget.MarketOptionPermissionLayout

class TopOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ItemBaseViewWithTabTitle<TopOptionListItem>(context, attrs) {
    override fun createContentAdapter(): BaseTabCardAdapter<*> {
        return  createTitleView()
    }
    protected fun createTitleView(): TopOptionListAdapter {
        return TopOptionListAdapter(context)
    }

    /**
     * Page size is 5. Because viewModel is read with !!, this must not be touched before
     * setData supplies an item.
     */
    private val topOptionReqModel: TopOptionReqModel by lazy {
        TopOptionReqModel(viewModel!!.regionCode, 5).apply {
            register(this@TopOptionView)
        }
    }
    val mMarketOptionSubLayout: MarketOptionPermissionLayout? by lazy {
        findViewById<View>(R.id.marketOptionSubLayout) as? MarketOptionPermissionLayout
    }
    /**
     * tabId is ignored, so every tab gets the same model.
     */
    protected fun getReqModel(tabId: String?): TopOptionReqModel {
        return topOptionReqModel
    }


    override fun createTabModel(tabId: String?): BaseMarketTabModel<*, *> {
        return getReqModel(tabId)
    }

    override fun getOrCreateTabModel(tabId: String): BaseMarketTabModel<*,*> {
        // For example "topOption.x.y" becomes "x.y" here, and the model then sends only "y".
        topOptionReqModel.setRankType(tabId.removePrefix("topOption."))
        return topOptionReqModel
    }

    fun resetPermissionLayout() {
        mMarketOptionSubLayout?.applyHintLayoutParams()
    }

    override fun setData(item: TopOptionListItem?) {
        super.setData(item)
        // The base setData runs even for null, while the fields below are set only when there is
        // an item.
        item ?: return
        setNextJumpUrl(item.jumpUrl)
        setTitleText(item.name, item.isTop)
        setCardTabViewModelList(item.tabViewModelList)
        setContentDataList(item.dataList)
        contentAdapter.setRegionId(item.getRegionId())
        // 期权权限布局处理
        mMarketOptionSubLayout?.updatePermissionHint(!item.hasOpraPermission)
    }
    override fun getRootLayoutId(): Int {
        return R.layout.view_market_item_with_option_permission_layout
    }

    // The base reports the click before calling this, and the details page replaces its jump.
    override fun jumpToNextUrl() {
        val item = viewModel as? TopOptionListItem ?: return
        // The checked tab's id is passed on, falling back to an empty id when no tab is checked.
        val opid = getMarketCommonTabBeanArray().firstOrNull { it.checked }?.id ?: ""
        val intentFrom: Intent = MarketTopOptionParamLauncher.getIntentFrom(
            context,
            MarketTopOptionActivity::class.java, item.regionCode.toString(), opid,
            item.id, item.type, item.name, "true"
        )
        context.startActivity(intentFrom)
    }
}
