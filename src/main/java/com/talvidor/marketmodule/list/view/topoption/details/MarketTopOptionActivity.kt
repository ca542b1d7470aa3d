/*
 * Shows a ranked option list in a nested scrollable table, with an optional tab strip,
 * pull-to-refresh and load-more, all driven by a TopOptionDetailViewModel built from the intent
 * extras. A tab click writes the tab id into the shared params object, the table adapter and the
 * view model, so all three agree on which list is shown. Observers on the view model feed rows,
 * tabs, the end-of-list shadow and the collection icon. The tab observer also corrects
 * params.exchangeCode when it matches no tab. The share button packs up to twenty rows into a
 * component snapshot and opens it through JumpRouter.
 */
package com.talvidor.marketmodule.list.view.topoption.details

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.datastore.putStoreValue
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.databinding.ActivityMarketTopOptionBinding
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.marketmodule.utils.LoadingLayoutHelper
import kotlinx.coroutines.runBlocking

class MarketTopOptionActivity : AppBaseActivity<ActivityMarketTopOptionBinding, TopOptionDetailViewModel>() {
    /**
     * Built lazily from the intent extras, with an empty Bundle when there are none; the same
     * object is handed to the view model and changed on tab clicks.
     */
    private val params by lazy {
        TopOptionParam(intent?.extras ?: Bundle())
    }
    private val topOptionAdapter by lazy {
        // Gets the exchange code only once, at creation; later tab changes reach the adapter
        // through rankType instead.
        TopOptionScrollAdapter(this, params.exchangeCode)
    }
    private val tabAdapter by lazy {
        MarketTabAdapter(this)
    }

    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout? {
        return binding.wbSwipeRefreshLayout
    }

    override val loadingLayout: LoadingLayoutV2 by lazy {
        binding.contentLoadingLayout
    }

    override fun createViewModel(): TopOptionDetailViewModel {
        return getViewModel(TopOptionDetailViewModel::class.java, "") {
            // params is passed by reference, so the view model holds the same instance that tab
            // clicks and the tab observer later write to.
            TopOptionDetailViewModel(params)
        }
    }

    override val emptyStateOverride: Int get() {
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton
    }

    override fun afterContentSet() {
        super.afterContentSet()
        initViews()
        binding.wbSwipeRefreshLayout.setOnRefreshListener(OnRefreshListener {
            viewModel.refreshData()
        })
        binding.wbSwipeRefreshLayout.setOnLoadmoreListener(OnLoadmoreListener {
            viewModel.loadMore()
        })
        tabAdapter.setClickListener { _, bean ->
            params.exchangeCode = bean.id
            tabAdapter.setSelectedId(bean.id)
            topOptionAdapter.rankType = bean.id
            viewModel.changeRankType(bean.id)
            TalvidorReportManager.reportPageWithExtra(
                pageName, "click_tab", ReportParams.from("tab_id", bean.id)
                    .addKeyMap("tab_name", bean.name)
            )
        }
        // The inner RecyclerView is the container whose position feeds helper.isTop in the scroll
        // listener below.
        binding.scrollableLayout.helper.setCurrentScrollableContainer {
            binding.talvidorTableView.recyclerView
        }
        binding.scrollableLayout.setExtraFloatOffset(7.dpToPx())
        // Scroll state 0 with the inner list at its top turns b on. Any other state or position
        // turns it off. Each branch runs only when isEnableRefresh() reports the opposite, so repeated scroll
        // events don't set it again.
        binding.scrollableLayout.setOnScrollListener { state, _ ->
            if (state == 0 && binding.scrollableLayout.helper.isTop && !binding.wbSwipeRefreshLayout.isEnableRefresh()) {
                binding.wbSwipeRefreshLayout.setEnableRefresh(true)
                // Ends any refresh left running, with success set to false, once the refresh
                // gesture is allowed again.
                binding.wbSwipeRefreshLayout.finishRefresh(false)
            } else if (binding.wbSwipeRefreshLayout.isEnableRefresh() && (state != 0 || !binding.scrollableLayout.helper.isTop)) {
                binding.wbSwipeRefreshLayout.setEnableRefresh(false)
            }
        }
        binding.collectionButtonIv.setOnClickListener {
            viewModel.onCollectClick(supportFragmentManager)
        }
        // The share button is hidden in the ZA and AU regions and shown everywhere else.
        binding.shareButtonIv.visibility =
            if (BaseApplication.instance.isZaRegion() || BaseApplication.instance.isAuRegion()) View.GONE else View.VISIBLE
        binding.shareButtonIv.setOnClickListener {
            jumpToRankDetail()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadData()
    }

    /**
     * Every page state override (empty, loading, error) makes the root view visible again after
     * the base class has run.
     */
    override fun showEmpty(msg: String) {
        super.showEmpty(msg)
        binding.root.isVisible = true
    }

    override fun showLoading(msg: CharSequence, needUpdateList: Boolean) {
        super.showLoading(msg, needUpdateList)
        binding.root.isVisible = true
    }

    override fun showError(msg: String, retryAction: () -> Unit) {
        super.showError(msg, retryAction)
        binding.root.isVisible = true
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.hasMoreState.observe(this) {
            // The shadow is shown only when the view model reports there is no more data to load.
            binding.shadowView.isVisible = !it
            // The plain enabled flag of the permission row.
            binding.marketOptionSubLayout.isEnabled = !it
        }
        viewModel.data.observe(this) {
            topOptionAdapter.updateData(it.dataList, it.updateIndex, it.count)
            if (it.dataList.size > 0) {
                // The guide is shown only once per activity class
                val key = "had_show_guide" + javaClass.name
                // Blocks the calling thread until the store read returns; a null result or an
                // exception counts as not yet shown, so the hint can play again.
                val isShow = runBlocking {
                    try {
                        getStore("appConfig").get(key, Boolean::class.javaObjectType, false) {} ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                if (!isShow) {
                    // The animation is delayed 100 ms, but the flag is stored right away, so it is
                    // marked as shown even if the animation never runs.
                    postAction(100L) {
                        topOptionAdapter.playHintAnimation()
                    }
                    putStoreValue(key, true, "appConfig")
                }
            }
        }
        viewModel.tabList.observe(this) {
            tabAdapter.replaceItems(it)
            // If the stored exchange code matches none of the tabs, fall back to the first tab.
            // An empty tab list keeps the stored exchange code.
            if (it.firstOrNull { it.id == params.exchangeCode } == null) {
                it.firstOrNull()?.let { first -> params.exchangeCode = first.id }
            }
            // The selection is only set when it differs, which avoids a redundant update on every
            // tab list emission.
            if (params.exchangeCode != tabAdapter.getSelectedId()) {
                tabAdapter.setSelectedId(params.exchangeCode)
            }
            // Reports a single click_tab event for the starting tab. If no tab matches, the flag
            // stays true and the next tab list tries again.
            if (pendingTabClick) {
                it.firstOrNull { it.id == params.exchangeCode }?.let { bean ->
                    TalvidorReportManager.reportPageWithExtra(
                        pageName, "click_tab", ReportParams.from("tab_id", bean.id)
                            .addKeyMap("tab_name", bean.name)
                    )
                    pendingTabClick = false
                }
            }
        }
        viewModel.selectedState.observe(this) {
            binding.collectionButtonIv.setImageResource(
                if (it) com.talvidor.marketmodule.R.drawable.ic_vector_nav_collection
                else com.talvidor.marketmodule.R.drawable.ic_vector_nav_add_collect
            )
        }
    }

    /**
     * Starts true and is cleared only by the tab observer, once a tab list contains
     * params.exchangeCode.
     */
    var pendingTabClick = true

    private fun initViews() {
        // With an empty sortField the title falls back to the generic rank list string.
        title = params.sortField.ifEmpty { getFormattedString(com.talvidor.marketmodule.R.string.Options_Rank_List_1024) }
        // The tab strip is shown for a full list or when there is no sort field. Decorations and
        // the adapter are attached only in that case, so a hidden strip still gets items but has
        // no adapter set.
        binding.tabRecyclerView.visibility =
            if (params.isFullList || params.sortField.isEmpty()) View.VISIBLE else View.GONE
        LoadingLayoutHelper.setEmptyViewTopMargin(binding.contentLoadingLayout)
        // The app action bar is hidden; the title goes to binding.actionBar through the setTitle
        // override below.
        appActionBar.isVisible = false
        binding.scrollableLayout.setEnableOneDirectionTouch(true)
        binding.wbSwipeRefreshLayout.setEnableLoadmore(true)
        topOptionAdapter.setSourceTag(params.sortField)
        binding.talvidorTableView.setAdapter(topOptionAdapter)
        if (binding.tabRecyclerView.visibility == View.VISIBLE) {
            binding.tabRecyclerView.addItemDecoration(
                DividerDecoration.DividerBuilder(this).setSizeRes(com.talvidor.resource.R.dimen.dd04).setColor(0)
                    .build()
            )
            binding.tabRecyclerView.addItemDecoration(
                DividerItemDecoration.DividerBuilder(this).setSizeRes(com.talvidor.resource.R.dimen.dd04)
                    .setColor(0).build()
            )
            tabAdapter.setSelectedId(params.exchangeCode)
            binding.tabRecyclerView.adapter = tabAdapter
            DensityUtils.setupRecyclerView(binding.tabRecyclerView)
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Mirrors every title change into the custom action bar's text view, since the default
        // action bar is hidden.
        binding.actionBar.appTitleTv.text = title
    }

    private fun jumpToRankDetail() {
        // At most the first 20 rows are shared. With 35 loaded rows, rows 0 to 19 are sent.
        val datas = viewModel.reqModel.dataList.take(20)
        val title = viewModel.tabList.value.orEmpty().firstOrNull {
            it.id == params.exchangeCode
        }
        // Shows a toast instead when no rows are loaded, or when params.exchangeCode matches no
        // loaded tab.
        if (datas.isNotEmpty() && title != null) {
            val componentDetail = RankDetailBean()
            componentDetail.data.addAll(datas)
            componentDetail.timeStamp = viewModel.reqModel.latestUpdateTime
            componentDetail.title = params.sortField
            componentDetail.type = "topOption"
            componentDetail.subtitle = title.name
            // Removes every "topOption." occurrence from the tab id, so an id of "topOption.abc"
            // becomes "abc".
            componentDetail.subType = title.id.replace("topOption.", "")
            // The link is built from the current params, including the selected exchange code, so
            // it points back to the list as it is now shown.
            componentDetail.jumpUrl =
                "talvidor://talvidor/${ActionCollection.topOptionUrl("", params.regionIdNumber, params.sectorCode, params.rankType, params.exchangeCode, true)}"
            val component = PostDetailBean.ComponentBean()
            component.type = 128L
            component.subType = 1L
            // The whole RankDetailBean goes into the component as a JSON snapshot, and the
            // component URL is built from that component.
            component.snapshotData = componentDetail.toJson2()
            JumpRouter.jump(this, ActionCollection.componentUrl(component))
        } else {
            ToastHelper.showToast(com.talvidor.marketmodule.R.string.GGXQ_SY_PK_221_1041)
        }
    }
}
