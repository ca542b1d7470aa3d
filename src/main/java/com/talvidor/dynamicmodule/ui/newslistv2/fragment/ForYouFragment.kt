/*
 * Shows the For You news list for a community tab, backed by ForYouViewModel and a lazily inflated
 * view binding. initView wires pull refresh, load more and the adapter, and onViewCreated
 * registers the observers and shows the loading layout. Each news update only redraws the adapter;
 * each non-loading request state is rendered onto the refresh layout and then stopParentRefreshing
 * is called. Loads start from onLazyLoad every time, and from onUserVisible and onPageShown only
 * while the adapter holds no items. onUserVisible also fetches the news URL for logged-in users
 * and sends explore page statistics. Inside TabNewsFragment the parent handles pull refresh.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.utils.NewsUrlUtils
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.model.render
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.StatisticsTypes
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment
import com.talvidor.dynamicmodule.databinding.FragmentForYouBinding
import com.talvidor.dynamicmodule.ui.newslistv2.adapter.ForYouAdapter
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.ForYouViewModel

open class ForYouFragment : BaseCommunityChildFragment<BasePresenter<View>>(), RecyclerViewProvider {
    /**
     * Built on first access from the list the view model holds at that moment, or an empty list;
     * the observer only calls notifyDataSetChanged and never gives the adapter a new list.
     */
    val adapter by lazy { ForYouAdapter(viewModel.newsLiveData.value.orEmpty()) }

    private val viewModel by lazy {
        // Obtained on first use, with an empty string key and null as the last argument.
        this.getViewModel(ForYouViewModel::class.java, "", null)
    }

    /**
     * Inflated once per fragment instance; createContentView returns this same root on every call.
     */
    private val binding: FragmentForYouBinding by lazy {
        FragmentForYouBinding.inflate(layoutInflater)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout {
        return binding.root
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        // The loading layout is shown as soon as the view exists, before any data has arrived.
        loadingLayout?.showLoading()
    }

    override fun initView() {
        binding.refresh.run {
            setOnLoadmoreListener { viewModel.load(false) }
            setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { refreshData() })
            setEnableRefresh(true)
            //如果是新闻主页中，刷新处理由父Fragment处理
            if (parentFragment is TabNewsFragment) {
                setEnableRefresh(false)
                // In that case the loading layout also gets a 90 dp bottom margin; the cast throws
                // ClassCastException unless its layout params are MarginLayoutParams.
                loadingLayout.layoutParams = (loadingLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(0, 0, 0, dpToPx(90))
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun observeData() {
        viewModel.newsLiveData.observeSafe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        viewModel.pageRequestState.observeSafe(viewLifecycleOwner) {
            // Loading states are skipped; every other state is rendered onto binding.refresh, and
            // stopParentRefreshing is called after it.
            if (it is PageRequestState.LoadingState) return@observeSafe
            it.render(this@ForYouFragment, binding.refresh)
            this@ForYouFragment.stopParentRefreshing()
        }
    }

    override fun refreshData() {
        // Every reload path ends here: pull refresh, onLazyLoad, and the empty-list checks in
        // onUserVisible and onPageShown. The no-more-data flag is cleared, then load() runs with
        // its default argument, unlike the load(false) used by load more.
        binding.refresh.resetNoMoreData()
        viewModel.load()
    }

    override fun onTabDeselected() {
        binding.recyclerView.smoothScrollToPosition(0)
    }

    private fun trackExplorePage() {
        // The UV key goes through reportOnce, while the PV event is sent on every call, and a call
        // comes from each onUserVisible.
        StatisticsManager.reportOnce(
            StatisticsTypes.StatisticsKey.EXPLORE_LABEL_NEWS_PAGE_UV.name,
            "foryou_explore_label_news_page_uv"
        )
        StatisticsManager.reportGoogleEventCompat(
            StatisticsTypes.StatisticsKey.EXPLORE_LABEL_NEWS_PAGE_PV.name,
            "foryou_explore_label_news_page_pv",
            "foryou_explore_label_news_page_pv"
        )
    }

    override fun onUserVisible() {
        super.onUserVisible()
        val loginService = getService(LoginService::class.java)
        //已登录且尚未获取时，先行获取
        if ((loginService?.isLoggedIn()).orElse(false) && TextUtils.isEmpty(NewsUrlUtils.newsUrl)) {
            NewsUrlUtils.loadNewsUrl()
        }
        trackExplorePage()
        // Reloads only when the adapter holds no items, such as after a first load that returned
        // nothing, so a filled list is kept each time the page becomes visible again.
        if (adapter.data.isEmpty()) {
            refreshData()
        }
    }

    override fun onPageShown() {
        super.onPageShown()
        if (adapter.data.isEmpty()) {
            refreshData()
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Unlike onUserVisible and onPageShown, reloads without checking whether the adapter
        // already has data.
        refreshData()
    }

    override fun getTabType(): Int {
        return 4
    }

    override fun createPresenter(): BasePresenter<View>? {
        // No presenter is created; the fragment works with its view model directly.
        return null
    }

}
