/*
 * Renders the unusual options card as a grid of tabs above a vertical list of option rows, inside
 * a layout that can show an options permission hint. setData copies the card view model into the
 * tabs, the rows and the adapter. Tab taps go through createTabModel, which reuses one lazily
 * built UnusualOptionRequest and writes the chosen rank type to it and to the view model. The
 * filter tab leads to onTopClick, which sends a click report carrying the part of the rank type
 * after its first dot.
 */
package com.talvidor.option.unusual

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle
import com.talvidor.marketmodule.widget.MarketOptionPermissionLayout
import com.talvidor.option.unusual.adapter.UnusualOptionTabAdapter

class UnusualOptionView(
    context: Context, attrs: AttributeSet?
) : ItemBaseViewWithTabTitle<UnusualOptionCardViewModel>(context, attrs) {
    /**
     * This is null when the layout lacks the id or the view has another type, and then the hint
     * update in setData is skipped.
     */
    private val mMarketOptionSubLayout by lazy {
        findViewById<View>(R.id.marketOptionSubLayout) as? MarketOptionPermissionLayout
    }

    /**
     * Built on first access from the view model's regionId and rankType, so viewModel must be set
     * by then; the region is read only once, at creation.
     */
    private val unusualOptionRequest by lazy {
        UnusualOptionRequest((viewModel as UnusualOptionCardViewModel).regionId, (viewModel as UnusualOptionCardViewModel).rankType)
            .apply { register(this@UnusualOptionView) }
    }

    override fun initViews() {
        contentLayout.setPadding(0, 0, 0, 0)
        tabRecyclerView = findViewById(R.id.tabRecyclerView)
        // dd12 padding is applied on both horizontal sides of the tab grid.
        tabRecyclerView.setPadding(
            resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0,
            resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12), 0
        )
        val gridLayoutManager = GridLayoutManager(context, getTabCol())
        tabRecyclerView.layoutManager = gridLayoutManager
        // Both transparent decorations only add spacing: dd07 through DividerDecoration and dd06
        // through DividerItemDecoration.
        val itemDecoration = DividerDecoration.DividerBuilder(context)
            .sizeRes(com.talvidor.resource.R.dimen.dd07)
            .color(Color.TRANSPARENT).build()
        tabRecyclerView.addItemDecoration(itemDecoration)

        val itemDecoration2 = DividerItemDecoration.DividerBuilder(context)
            .sizeRes(com.talvidor.resource.R.dimen.dd06)
            .color(Color.TRANSPARENT).build()
        tabRecyclerView.addItemDecoration(itemDecoration2)

        // The view itself is the tab adapter's click listener.
        tabAdapter = UnusualOptionTabAdapter(context).apply { setOnItemClickListener(this@UnusualOptionView) }
        tabRecyclerView.adapter = tabAdapter
        DensityUtils.setupRecyclerView(tabRecyclerView)
        tabRecyclerView.isFocusable = false

        contentRecyclerView = findViewById(R.id.contentRecyclerView)
        val contentLayoutManager = LinearLayoutManager(context)
        contentLayoutManager.orientation = RecyclerView.VERTICAL
        contentRecyclerView.layoutManager = contentLayoutManager
        // The content list uses the adapter from createContentAdapter, an UnusualOptionAdapter.
        contentAdapter = createContentAdapter()
        contentRecyclerView.adapter = contentAdapter
        DensityUtils.setupRecyclerView(contentRecyclerView)
        contentRecyclerView.isFocusable = false
        loadingLayout = findViewById(R.id.card_content_loading_layout)
    }

    override fun createContentAdapter(): BaseTabCardAdapter<*> {
        return UnusualOptionAdapter(context)
    }

    /**
     * Every tab shares one request. The code is written to both the view model and the request, so
     * the next fetch and onTopClick use the new tab. A null code becomes "".
     */
    override fun createTabModel(code: String?): BaseMarketTabModel<*, *> {
        val listModel = unusualOptionRequest
        (viewModel as UnusualOptionCardViewModel).rankType = code ?: ""
        listModel.rankType = code ?: ""
        return listModel
    }

    override fun setData(viewModel: UnusualOptionCardViewModel?) {
        super.setData(viewModel)
        viewModel?.let {
            setNextJumpUrl(it.jumpUrl)
            setTitleText(it.name, it.isTop)
            setCardTabViewModelList(it.tabViewModelList)
            setContentDataList(it.dataList)
            // The adapter gets the region id as a string, taken from getRegionId.
            contentAdapter.setRegionId(it.getRegionId())
            // updatePermissionHint receives true exactly when hasOpraPermission is false.
            mMarketOptionSubLayout?.updatePermissionHint(!it.hasOpraPermission)
        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.view_market_item_with_option_permission_layout
    }

    override fun onTabClick(tabId: String?, tabModel: MarketCommonTabBean?) {
        // The filter tab appended by UnusualOptionConverter does not switch tabs; it runs
        // onTopClick instead.
        if (tabModel?.id == "activity.filter") {
            onTopClick()
            return
        }
        super.onTabClick(tabId, tabModel)
    }

    override fun onTopClick() {
        super.onTopClick()
        // Takes the part after the first dot of rankType: "activity.call" gives "call", and a rank
        // without a dot gives "".
        val content = (viewModel as UnusualOptionCardViewModel).rankType.split('.').getOrNull(1) ?: ""
        val regionId = (viewModel as UnusualOptionCardViewModel).regionId
        val type = (viewModel as UnusualOptionCardViewModel).type
        TalvidorReportManager.reportPageWithExtra(
            "Market.${regionId}", "click", ReportParams.from("card", type)
                .addKeyMap("tab", content)
                .addKeyMap("content_type", "view_all_icon")
        )
    }

    /**
     * Navigates to the help URL built from HelpFaqUrl.FAQ_UNUSUAL_OPTION_LIST.
     */
    override fun refresh10() {
        JumpRouter.jump(
            this,
            context,
            ActionCollection.helpUrl(HelpFaqUrl.FAQ_UNUSUAL_OPTION_LIST.toUrl(), "", false)
        )
    }
}
