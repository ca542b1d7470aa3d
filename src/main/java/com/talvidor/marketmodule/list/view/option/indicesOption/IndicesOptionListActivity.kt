/*
 * Shows a paged list of index option rows and lets the user refresh, load more, favourite the page
 * and share it. onCreate picks the region, preferring the "regionId" intent extra over the
 * logged-in session's region, then asks the view model to load. afterContentSet connects
 * pull-to-refresh and load-more to the view model. observePageState pushes each emitted list into
 * the table adapter and mirrors the collect and permission state. The share button packs up to 20
 * loaded options into a RankDetailBean and routes to a component detail page.
 */
package com.talvidor.marketmodule.list.view.option.indicesOption

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.datastore.putStoreValue
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ActivityMarketIndicesOptionBinding
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.marketmodule.utils.LoadingLayoutHelper
import kotlinx.coroutines.runBlocking

class IndicesOptionListActivity :
    AppBaseActivity<ActivityMarketIndicesOptionBinding, IndicesOptionListViewModel>() {

    /**
     * Replaced in onCreate by the extra or the session region, and parsed with toInt in initViews
     * before it goes to the view model.
     */
    private var regionId = "6"

    /**
     * Filled in initViews and reused as the title of the shared rank snapshot.
     */
    private var title = ""

    private val optionAdapter by lazy {
        TopOptionListAdapter(this, "indicesTradableOption.indicesTradableOption")
    }

    private val tabAdapter by lazy {
        MarketTabAdapter(this)
    }

    private val refreshLayout: WbSwipeRefreshLayout by lazy {
        binding.wbSwipeRefreshLayout
    }

    private val contentLoadingLayout: LoadingLayoutV2? by lazy {
        binding.contentLoadingLayout
    }

    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout {
        return refreshLayout
    }

    /**
     * Falls back to the base class's loading layout when the binding has no content loading
     * layout.
     */
    override val loadingLayout: LoadingLayoutV2
        get() = contentLoadingLayout ?: super.loadingLayout

    override fun afterContentSet() {
        super.afterContentSet()
        initViews()
        binding.apply {
            wbSwipeRefreshLayout.setOnRefreshListener(OnRefreshListener { viewModel.refresh() })
            wbSwipeRefreshLayout.setOnLoadmoreListener(OnLoadmoreListener { viewModel.loadMore() })
            // The scrollable layout checks the table's RecyclerView to decide isTop, which the
            // scroll listener below relies on.
            scrollableLayout.helper.setCurrentScrollableContainer { talvidorTableView.recyclerView }
            scrollableLayout.setExtraFloatOffset(7.dpToPx())
            // Pull-to-refresh is only enabled while the list is scrolled to its top
            scrollableLayout.setOnScrollListener { currentY, _ ->
                if (currentY == 0 && scrollableLayout.helper.isTop() && !wbSwipeRefreshLayout.isEnableRefresh()) {
                    wbSwipeRefreshLayout.setEnableRefresh(true)
                    // Right after refresh is enabled again, any refresh state still open is closed
                    // without marking it successful.
                    wbSwipeRefreshLayout.finishRefresh(false)
                } else if (wbSwipeRefreshLayout.isEnableRefresh() && (currentY != 0 || !scrollableLayout.helper.isTop())) {
                    // Scrolled away from the top, so disable refresh; the isEnableRefresh checks
                    // in both branches stop the state from being set again on every scroll event.
                    wbSwipeRefreshLayout.setEnableRefresh(false)
                }
            }
            shareButtonIv.setOnClickListener { openRankDetail() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val regionIdExtra = intent.getStringExtra("regionId")
        // Gives "" when there is no LoginService, the user is logged out or the session has no
        // region.
        val loginRegionId = getService(LoginService::class.java)
            ?.takeIf { it.isLoggedIn() }
            ?.session
            ?.regionId
            .orElse("")
        // The extra wins when present; for example, no extra and a session region of "3" gives
        // "3".
        regionId = regionIdExtra.orElse(loginRegionId)
        viewModel.loadData()
    }

    override fun showEmpty(msg: String) {
        super.showEmpty(msg)
        // Like the loading and error overrides below, this makes the root visible again after the
        // base class shows the state, so the state view can be seen.
        binding.root.visibility = View.VISIBLE
    }

    override fun showLoading(sequence: CharSequence, withMask: Boolean) {
        super.showLoading(sequence, withMask)
        binding.root.visibility = View.VISIBLE
    }

    override fun showError(msg: String, retry: () -> Unit) {
        super.showError(msg, retry)
        binding.root.visibility = View.VISIBLE
    }

    override val emptyStateOverride: Int get() {
        // Skeleton drawable used as the empty-state image in place of the base default.
        return com.talvidor.resource.R.drawable.bg_market_secound_skeleton
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observe(this) { list ->
            binding.wbSwipeRefreshLayout.finishRefresh()
            binding.wbSwipeRefreshLayout.setEnableLoadmore(viewModel.model.hasMore)
            optionAdapter.updateItems(list, null, null)
            if (list.isNotEmpty()) {
                // The key includes the class name, so each activity class keeps its own "guide
                // shown" flag in the "appConfig" store.
                val showTipsKey = "had_show_guide" + javaClass.name
                val defaultValue = false
                // The flag is read synchronously; a null result or a failed read counts as "not
                // shown", so the hint then plays again.
                val shouldTipsShowed = runBlocking {
                    try {
                        getStore("appConfig")
                            .get(showTipsKey, Boolean::class.javaObjectType, defaultValue) { }
                            ?: defaultValue
                    } catch (e: Exception) {
                        e.printStackTrace()
                        defaultValue
                    }
                }
                if (!shouldTipsShowed) {
                    // The hint animation runs after a 100 ms delay, and the flag is then stored so
                    // later non-empty lists skip it.
                    postAction(100L) { optionAdapter.playHintAnimation() }
                    putStoreValue("had_show_guide" + javaClass.name, true, "appConfig")
                }
            }
        }
        viewModel.collectState.observe(this) { collectState ->
            binding.collectionButtonIv.setImageResource(
                if (collectState) R.drawable.ic_vector_nav_collection else R.drawable.ic_vector_nav_add_collect
            )
        }
        viewModel.hasPermission.observeSafe(this) { hasPermission ->
            binding.marketOptionSubLayout.updatePermissionHint(!hasPermission)
        }
    }

    private fun initViews() {
        title = getFormattedString(R.string.App_Update_OptionLanding_0013)
        binding.actionBar.appTitleTv.text = title
        viewModel.setRegionId(regionId.toInt())
        binding.tabRecyclerView.visibility = View.GONE
        LoadingLayoutHelper.setEmptyViewTopMargin(binding.contentLoadingLayout)
        appActionBar.visibility = View.GONE
        binding.apply {
            scrollableLayout.setEnableOneDirectionTouch(true)
            wbSwipeRefreshLayout.setEnableLoadmore(true)
            optionAdapter.setSourceTag(getFormattedString(R.string.App_Update_OptionLanding_0013))
            talvidorTableView.setAdapter(optionAdapter)
            if (tabRecyclerView.visibility == View.VISIBLE) {
                tabRecyclerView.addItemDecoration(
                    DividerDecoration.DividerBuilder(this@IndicesOptionListActivity)
                        .sizeResId(com.talvidor.resource.R.dimen.dd04).color(0).build()
                )
                tabRecyclerView.addItemDecoration(
                    DividerItemDecoration.DividerBuilder(this@IndicesOptionListActivity)
                        .sizeResId(com.talvidor.resource.R.dimen.dd04).color(0).build()
                )
                tabAdapter.setSelectedId("")
                tabRecyclerView.adapter = tabAdapter
                DensityUtils.setupRecyclerView(tabRecyclerView)
            }
        }
        binding.collectionButtonIv.setOnClickListener { viewModel.toggleCollect() }
    }

    private fun openRankDetail() {
        // Only the first 20 loaded options go into the shared snapshot; with nothing loaded, a
        // toast is shown instead.
        val products = viewModel.model.optionList.take(20)
        if (products.isNotEmpty()) {
            val rankDetailBean = RankDetailBean()
            rankDetailBean.data.addAll(products)
            rankDetailBean.timeStamp = viewModel.model.latestUpdateTime
            rankDetailBean.title = title
            rankDetailBean.type = "indicesTradableOption"
            rankDetailBean.subtitle = ""
            rankDetailBean.subType = "indicesTradableOption"
            rankDetailBean.jumpUrl = "talvidor://talvidor/" + ActionCollection.optionLandMarketIndexUrl(regionId)
            val componentBean = PostDetailBean.ComponentBean()
            componentBean.type = 128L
            componentBean.subType = 1L
            // The whole rank bean is serialized to JSON as the component snapshot, and the detail
            // URL is built from this component.
            componentBean.snapshotData = rankDetailBean.toJson2()
            JumpRouter.jump(this, ActionCollection.getComponentDetailUrl(componentBean))
        } else {
            ToastHelper.showToast(R.string.GGXQ_SY_PK_221_1041)
        }
    }
}
