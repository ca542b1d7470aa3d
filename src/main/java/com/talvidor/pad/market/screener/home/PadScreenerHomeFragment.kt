/*
 * Shows the list of saved screeners on the pad home screen and feeds the chosen screener's rules
 * into a result view model shared at activity scope. The screener list comes from the
 * fragment-scoped view model through data, and is diffed into the adapter. The selected or latest
 * screener's strategy JSON is parsed and pushed on to the result view model whenever the list
 * changes while visible, and again each time the fragment becomes visible. Pull-to-refresh and
 * load-more call the view model, and it ends them later through UI events.
 */
package com.talvidor.pad.market.screener.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.databinding.FragmentOptionScreenerHomeLayoutBinding
import com.talvidor.marketmodule.screener.common.builder.ScreenerBuilderActivityLauncher
import com.talvidor.marketmodule.screener.common.home.ScreenerHomeViewModel
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.marketmodule.utils.observeDistinct
import com.talvidor.marketmodule.utils.observeEach
import com.talvidor.marketmodule.utils.PageStatus
import com.talvidor.marketmodule.utils.PageViewState
import com.talvidor.marketmodule.utils.UiEvent
import com.talvidor.pad.market.screener.result.PadScreenerResultViewModel
import com.talvidor.resource.R

/**
 *
 * Pad 端选股首页
 *
 * */
class PadScreenerHomeFragment: AppBaseVisibleFragment<FragmentOptionScreenerHomeLayoutBinding, ScreenerHomeViewModel>(), OnRefreshLoadmoreListener {

    /**
     * Read when the view models and adapter are first built, so it must be set before then; later
     * changes do not reach those objects.
     */
    var screenerType = 2
    var source = "source_normal"

    override fun getCustomViewModel(): ScreenerHomeViewModel = getViewModel(ScreenerHomeViewModel::class.java, "") { ScreenerHomeViewModel(screenerType) }

    /**
     * Activity scope lets this fragment and the result pane share one instance, and the screener
     * type is applied only when that instance is created.
     */
    private val resultViewModel: PadScreenerResultViewModel by lazy {
        requireActivity().getViewModel(PadScreenerResultViewModel::class.java, "") { PadScreenerResultViewModel().apply { setScreenerType(this@PadScreenerHomeFragment.screenerType) } }
    }

    val adapter: ScreenerRuleAdapter by lazy {
        ScreenerRuleAdapter(screenerType).apply {
            // A strategy string that is missing or fails to parse falls back to an empty map, so a
            // bad entry clears the rules instead of throwing.
            itemSelectListener = { viewLabel, item ->
                resultViewModel.applyRules(
                    viewLabel, runCatching<LinkedHashMap<String, ScreenerCondition>> {
                        gsonFor(true).fromJson(item.strategyStr, ItemStrategyTypeToken().type)
                    }.getOrNull().orElse(LinkedHashMap())
                )
            }
        }
    }
    val layoutManager: WrapContentLinearLayoutManager by lazy { WrapContentLinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setBackgroundColor(resolveColor(R.attr.zx009))
        binding.stockScreenRv.adapter = adapter
        binding.stockScreenRv.layoutManager = layoutManager
        binding.stockScreenRv.addItemDecoration(SpaceItemDecoration(40.dpToPx()))
        // Initial load; later reloads come from visibility, refresh, load-more and error retry.
        viewModel.loadScreeners()
    }

    override fun initViews() {
        super.initViews()
        binding.swipeRefresh.setEnableLoadmore(true)
        binding.swipeRefresh.setOnRefreshLoadmoreListener(this)
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Re-pushes rules from what the adapter already holds, because list updates that arrive
        // while hidden skip applyResults.
        applyResults(adapter.data)
        viewModel.refreshScreeners()
    }

    override fun showLoading(msg: CharSequence?, showProgress: Boolean) {
        // Set before super so the loading overlay matches the root background.
        loadingLayout.applyBackgroundColor(resolveColor(R.attr.zx009))
        super.showLoading(msg, showProgress)
    }

    override fun observePageState() {
        super.observePageState()
        // Only fires when pageStatus changes, so repeated states with the same status do not
        // re-show the same view.
        viewModel.observeState().observeDistinct(this, PageViewState::pageStatus) {
            when (it) {
                is PageStatus.Idle -> showContent()
                is PageStatus.Loading -> showLoading()
                is PageStatus.Error -> showError(it.msg) { viewModel.loadScreeners() }
                else -> {}
            }
        }
        // Refresh and load-more indicators are ended here, not in onRefresh or onLoadmore.
        viewModel.observeEvents().observeEach(this) {
            when (it) {
                is UiEvent.ShowToast -> ToastHelper.showToast(it.message)
                is UiEvent.HideLoadingDialog -> binding.swipeRefresh.finishRefresh()
                is UiEvent.FinishLoadMore -> binding.swipeRefresh.finishLoadmore()
                is UiEvent.ShowLoadingDialog -> LoadingDialogManager.showLoading(activity, "")
                is UiEvent.HideToast -> LoadingDialogManager.dismissLoading()
                is ScreenerHomeViewModel.UpdateScreenerRule -> launchScreenerBuilderOf(it.stockScreenerListBean)
            }
        }
        viewModel.data.observeSafeOrNull(this, false) { list ->
            if (list != null) {
                // Checked before the diff is applied, while the adapter still holds the old list;
                // for example old [A,B] and new [C,A,B] gives true and scrolls to the top, while
                // new [A] gives false.
                val hasNew = !adapter.data.containsAll(list)
                // The adapter gets its own mutable copy, not the list held by the observed data.
                val copy: MutableList<ListItem> = list.toMutableList()
                if (copy.isEmpty()) binding.llEmptyLayout.visibility = View.VISIBLE else binding.llEmptyLayout.visibility = View.GONE
                adapter.setDiffNewData(copy) { if (hasNew) layoutManager.scrollToPositionWithOffset(0, 0) }
                // While hidden, results are not pushed; onFragmentVisible applies them on
                // return.
                if (isVisibleToUser()) {
                    applyResults(copy)
                }
            }
        }
    }

    fun launchScreenerBuilder(stockScreenerListBean: StockScreenerListBean) {
        // Only passes the bean to the view model; it opens no screen itself.
        viewModel.addScreener(stockScreenerListBean)
    }

    fun applyStrategy(screenerId: String, strategyStr: String) {
        viewModel.updateStrategy(screenerId, strategyStr)
    }

    private fun applyResults(data: List<ListItem>) {
        // Non-screener items are ignored; if none remain, the empty state is shown and no rules
        // are pushed.
        val models = data.filterIsInstance<StockScreenerListBean>()
        if (models.isEmpty()) {
            showEmpty()
        } else {
            // Keeps the current selection if it is still in the list; otherwise the last bean is
            // selected. For example, ids [1,2,3] with selectedId 5 pick 3 and set selectedId to 3.
            var screenerBean: StockScreenerListBean? = models.lastOrNull { it.id == adapter.selectedId }
            if (screenerBean == null) {
                screenerBean = models.last()
                adapter.selectedId = screenerBean.id
            }
            resultViewModel.applyRules(
                screenerType, runCatching<LinkedHashMap<String, ScreenerCondition>> {
                    gsonFor(true).fromJson(screenerBean.strategyStr, ScreenerStrategyTypeToken().type)
                }.getOrNull().orElse(LinkedHashMap())
            )
        }
    }

    override fun showError(msg: String, retry: () -> Unit) {
        super.showError(msg, retry)
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        viewModel.loadNextPage()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        viewModel.refreshScreeners()
    }

    private fun launchScreenerBuilderOf(item: StockScreenerListBean) {
        // A null id is passed as an empty string, and the screener type is passed as text.
        ScreenerBuilderActivityLauncher.startActivity(context, item.strategyStr, item.id.orEmpty(), item.name, source, true, screenerType.toString())
    }
}
