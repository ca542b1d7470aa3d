/*
 * Shows one ranked list of unusual options in a table inside a parent UnusualOptionDetailFragment.
 * When the parent's current list view model already has this fragment's rankType as its filter,
 * that model is adopted and its data is bound directly. Otherwise the fragment's own view model is
 * given the page size, filter and listener, and it requests data. Data from the model's LiveData
 * goes through bindData, which switches between the empty and content views, feeds the adapter and
 * plays a hint animation once. Request states go to the parent's view model only while this
 * fragment is the parent's current page.
 */
package com.talvidor.option.unusual.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.baseui.views.loading.applyHeightToViews
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.marketmodule.databinding.FragmentUnusualOptionListBinding
import com.talvidor.marketmodule.list.callback.SortChangeListener
import com.talvidor.networkapi.logging.Logger
import com.talvidor.option.unusual.UnusualOptionRequestListener
import com.talvidor.option.unusual.detail.bean.UnusualOptionPageData
import kotlinx.coroutines.runBlocking

class UnusualOptionListFragment : AppBaseVisibleFragment<FragmentUnusualOptionListBinding, UnusualOptionListViewModel>(), ScrollableViews.Scrollable {

    companion object

    /**
     * Parsed to Int whenever the view model is configured. Null or non-numeric text falls back to
     * 6, so "abc" gives 6.
     */
    var pageSize : String? = null
    /**
     * Serves as both the view model filter and the adapter's rank type, with null becoming "". It
     * must be set before the view is created, because the lazy adapter reads it on first access.
     */
    var rankType : String? = null
    var filter : UnusualOptionRequestListener? = null

    private val listener by lazy {
        object : UnusualOptionScrollAdapter.TickerClickListener {
            override fun onTickerClick(tickerQuote: TickerQuote?) {
            }
        }
    }

    private val adapter : UnusualOptionScrollAdapter by lazy {
        UnusualOptionScrollAdapter(context, rankType?:"").apply {
            this.setOnItemClickListener(listener)
        }
    }

    private val parentViewModel: FragmentUnusualOptionDetailViewModel? by lazy {
        (parentFragment as? UnusualOptionDetailFragment)?.viewModel
    }

    /**
     * Evaluated once. It yields the parent's current list model only when rankType is not blank
     * and equals that model's filter, and null otherwise.
     */
    private val ownViewModel: UnusualOptionListViewModel? by lazy {
        val viewModel = (parentFragment as? UnusualOptionDetailFragment)?.viewModel
        viewModel?.currentListViewModel()?.takeIf {
            rankType.isNullOrBlank().not() && it.filter == rankType
        }
    }

    /**
     * Sets the same page size, filter and listener as fetchData, so a later refresh sends the same
     * request.
     */
    override fun initViewModel() {
        super.initViewModel()
        viewModel.pageSize = pageSize?.toIntOrNull().orElse(6)
        viewModel.filter = rankType ?: ""
        viewModel.setListener(this.filter)
    }

    private val layoutRunnable = Runnable {
        applyBottomLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.childContentLoadingLayout.applyHeightToViews()
        // If the loading layout is already laid out, the margin is applied at once. Otherwise a
        // one-shot listener removes itself on the first layout change and then applies it.
        if (ViewCompat.isLaidOut(binding.childContentLoadingLayout) && !binding.childContentLoadingLayout.isLayoutRequested) {
            layoutRunnable.run()
        } else {
            binding.childContentLoadingLayout.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        binding.childContentLoadingLayout.removeOnLayoutChangeListener(this)
                        layoutRunnable.run()
                    }
                }
            )
        }
        binding.talvidorTableView.setAdapter(adapter)
        // A matching model already holds data, so its current value is bound and observed without
        // a new request. Without a matching model, data is fetched.
        if (ownViewModel != null && ownViewModel?.filter == rankType) {
            // From here on, viewModel refers to the shared model, so observation, sorting and
            // refreshes all act on the parent's list data.
            ownViewModel?.let { viewModel = it }
            bindData(viewModel.data.value)
            observePageState()
        } else {
            fetchData()
        }
    }

    private fun applyBottomLayout() {
        val view = (parentFragment as? UnusualOptionDetailFragment)?.binding?.bottomLayout
        if (view != null) {
            updateEmptyMargin(view)
        }
    }

    // Centers the empty/loading view between the table top and the parent's bottom layout;
    // retries later while the bottom layout is not positioned yet.
    private fun updateEmptyMargin(view: View) {
        val bottomLocator = AnchorLocator(view)
        bottomLocator.refresh()
        val tableLocator = AnchorLocator(binding.talvidorTableView)
        tableLocator.refresh()
        // Half the vertical distance from the table top to the bottom layout top. For example,
        // with the bottom layout at y 1800 and the table at y 400, this gives 700.
        val tempHeight = (bottomLocator.getLocation()[1] - tableLocator.getLocation()[1]) / 2
        Logger.d("UnusualOption0_UnusualOptionListFragment", "handleUpdateEmptyMarginRunnable tempHeight==>" + tempHeight)
        // With tempHeight 700 and a loading layout 200 px tall, topMargin is 700 - 100 - 40dp, so
        // the layout's centre sits 40dp above the midpoint.
        if (tempHeight > 0) {
            val layoutParams = binding.childContentLoadingLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = tempHeight - binding.childContentLoadingLayout.height / 2 - 40.dpToPx()
            binding.childContentLoadingLayout.layoutParams = layoutParams
        } else {
            // A zero or negative distance means the bottom layout is not positioned yet, so the
            // whole measurement runs again after 500 ms.
            binding.childContentLoadingLayout.postDelayed(layoutRunnable, 500)
        }
    }

    override fun initViews() {
        super.initViews()
        // Sort changes from the table header are passed to the view model's applyFilter.
        adapter.setSortChangeListener(
            SortChangeListener { sort, filter ->
                requestPage(sort, filter)
            })
    }

    private fun requestPage(sort: String?, filter: Int?) {
        viewModel.applyFilter(sort, filter)
    }

    override fun observePageState() {
        super.observePageState()
        // Observation failures are swallowed, and their stack traces are printed only on an
        // emulator.
        kotlin.runCatching {
            viewModel.data.observeSafeOrNull(viewLifecycleOwner) {
                bindData(it)
            }
        }.onFailure {
            if (BaseApplication.instance.isEmulator) {
                it.printStackTrace()
            }
        }
    }


    private fun postPageState(state: PageRequestState) {
        val parent = parentFragment as? UnusualOptionDetailFragment
        // Only the page the parent reports as current may post. This keeps a hidden page's request
        // from overwriting the state the parent shows.
        if (parent?.isCurrentFragment(this) == true) {
            Logger.d("UnusualOption0_UnusualOptionListFragment", "isShow rankType==>$rankType state==>$state")
            parentViewModel?.pageRequestState?.postValue(state)
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        Logger.d("UnusualOption0_UnusualOptionListFragment", "onUserVisible rankType==>$rankType")
        handleData()
    }

    /**
     * Replays the view model's last request state to the parent, for example when this page
     * becomes visible again after another page posted its own state.
     */
    private fun handleData() {
        Logger.d("UnusualOption0_UnusualOptionListFragment", "handleData ==>")
        val pageRequestState = viewModel.pageRequestState.value
        if (pageRequestState != null) {
            postPageState(pageRequestState)
            Logger.d("UnusualOption0_UnusualOptionListFragment", "handleData ==> $pageRequestState")
        }
    }

    override fun handleRequestState(state: PageRequestState) {
        if (state is PageRequestState.SuccessState) {
            val empty = viewModel.marketItems.isNullOrEmpty()
            // A successful first page with no market items is shown as a message state, which
            // drives the empty view. Later pages, and first pages with items, keep their success
            // state.
            if (empty && state.isFirst) {
                super.handleRequestState(PageRequestState.MessageState())
            } else {
                super.handleRequestState(state)
            }
        } else {
            super.handleRequestState(state)
        }
        // The parent always receives the original state, not the substituted message state.
        postPageState(state)
    }

    override fun showContent() {
        binding.childContentLoadingLayout.hideAll()
    }

    override fun showEmpty(msg: CharSequence) {
        binding.childContentLoadingLayout.showEmptyWithIcon(msg)
    }

    override fun showError(msg: String, retry: (() -> Unit)) {
        binding.childContentLoadingLayout.showErrorWithRetry(msg) { retry() }
    }

    private fun bindData(data: UnusualOptionPageData?) {
        // Null data changes nothing on screen.
        if (data != null) {
            if (data.dataList.isEmpty()) {
                showEmpty()
            } else {
                showContent()
                handleData()
            }
            adapter.updateData(data.dataList, data.updateIndex, data.count)
            if (data.dataList.isNotEmpty()) {
                // The guide is shown only once per fragment class.
                val key = "had_show_guide" + javaClass.name
                // Blocks the calling thread until the preference read finishes. A failed read
                // counts as "not shown", so the guide can appear again.
                val result = runBlocking {
                    try {
                        PreferenceStoreRegistry.getStore("appConfig").get(key, Boolean::class.javaObjectType, false) {} ?: false
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                if (!result) {
                    // The animation runs after a 100 ms delay, but the flag is written
                    // immediately, so later binds skip it even before it plays.
                    ThreadUtils.postAction(100) { refreshAdapter() }
                    put(key, true)
                }
            }
        }
    }

    private fun refreshAdapter() {
        adapter.playHintAnimation()
    }

    fun refresh() {
        fetchData()
    }

    private fun fetchData() {
        viewModel.pageSize = pageSize?.toIntOrNull().orElse(6)
        viewModel.filter = rankType ?: ""
        viewModel.setListener(this.filter)
        viewModel.refreshData()
    }

    override fun getScrollableView(): View {
        return binding.talvidorTableView.recyclerView
    }

    /**
     * Refreshes with whatever page size, filter and listener the model already has, unlike
     * refresh, which reapplies them first.
     */
    fun requestData() {
        viewModel.refreshData()
    }

    fun cancelRequest() {
        viewModel.loadNextPage()
    }
}
