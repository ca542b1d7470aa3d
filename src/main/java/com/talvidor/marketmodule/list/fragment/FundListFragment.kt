/*
 * Shows a paged, pull-to-refresh list of funds and opens a fund's detail page when a row is
 * tapped. FundListPresenter holds the filters and paging. Starting filters come from the
 * "key_fund_list_param" argument and are applied before the first load; later ones arrive through
 * applyParams. Results come back through showFundList and appendFundList, which refill fundList
 * and turn load-more on or off according to canLoadMore. Scroll changes and reloads are forwarded
 * to a FundSelectionListener set by the host fragment.
 */
package com.talvidor.marketmodule.list.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.bean.TickerType
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.databinding.FragmentFundListBinding
import com.talvidor.marketmodule.list.adapter.FundListAdapter
import com.talvidor.marketmodule.list.callback.FundListView
import com.talvidor.marketmodule.list.callback.FundSelectionListener
import com.talvidor.marketmodule.list.presenter.FundListPresenter
import com.talvidor.resource.R

class FundListFragment : BaseViewBindingFragment<FragmentFundListBinding, FundListPresenter>(), OnItemClickListener, OnLoadmoreListener, OnRefreshListener, FundListView {
    /**
     * Backing list handed to the adapter. It is cleared and refilled on each result, then redrawn
     * with notifyDataSetChanged.
     */
    private val fundList = ArrayList<FundListItemBean>()
    private val adapter = FundListAdapter(fundList)
    private var contentListener: FundSelectionListener? = null
    /**
     * Read only in initView, so it takes effect only when it is set before the view is built.
     */
    private var refreshListener: OnMultiPurposeListener? = null
    /**
     * Filters taken from the arguments in initView and applied before the first load.
     */
    private var pendingParams: Map<String, Any>? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentFundListBinding {
        return FragmentFundListBinding.inflate(inflater, parent, attachToParent)
    }

    override fun initView() {
        requireView().background = null
        this.statusBar.visibility = View.GONE
        setupViews()
        viewBinding.recyclerViewFundList.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerViewFundList.adapter = adapter
        val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        // Draws a divider after the last row as well. A second decoration then adds dd42-sized
        // spacing colored from the theme attribute nc102.
        dividerItemDecoration.setShowLastDivider(true)
        viewBinding.recyclerViewFundList.addItemDecoration(dividerItemDecoration)
        val dd42 = resources.getDimensionPixelOffset(R.dimen.dd42)
        val spaceItemDecoration = SpaceItemDecoration(dd42)
        spaceItemDecoration.setColor(ThemeUtils.resolveThemeColor(context, R.attr.nc102))
        viewBinding.recyclerViewFundList.addItemDecoration(spaceItemDecoration)
        viewBinding.refreshLayoutFundList.setEnableLoadmore(true)
        viewBinding.refreshLayoutFundList.setOnRefreshListener(this)
        viewBinding.refreshLayoutFundList.setOnLoadmoreListener(this)
        // The host receives the current scroll offset and the header height; the old offset is
        // always passed as 0.
        viewBinding.scrollableLayoutFundList.setOnVerticalScrollChangeListener { _, scrollY, _, _ ->
            contentListener?.onFilterChanged(scrollY, 0, viewBinding.llFundListHeader.height)
        }
        refreshListener?.let {
            viewBinding.refreshLayoutFundList.setOnMultiPurposeListener(it)
        }
        adapter.setOnItemClickListener(this)
        val title = getStringArg("key_fund_list_title")
        val description = getStringArg("key_fund_list_description")
        if (!title.isNullOrEmpty()) {
            viewBinding.tvFragmentFundListTitle.text = title
            viewBinding.tvFragmentFundListTitle.visibility = View.VISIBLE
        }
        if (!description.isNullOrEmpty()) {
            viewBinding.tvFragmentFundListDes.text = description
            viewBinding.tvFragmentFundListDes.visibility = View.VISIBLE
        }
        // Yields null when the argument is missing or is not a map, and the list then loads
        // without filters.
        pendingParams = arguments?.getSerializable("key_fund_list_param") as? Map<String, Any>
        pendingParams?.let { presenter.applyParams(it) }
        // The first page is requested and the loading state is shown until a result or error
        // arrives.
        presenter.loadList()
        loadingLayout.visibility = View.VISIBLE
        showLoading()
    }

    override fun newPresenter(): FundListPresenter {
        return FundListPresenter()
    }

    override fun getBackgroundResId(): Int {
        return com.talvidor.marketmodule.R.drawable.bg_fund_list
    }

    fun setContentListener(listener: FundSelectionListener) {
        this.contentListener = listener
    }

    fun setRefreshListener(listener: OnMultiPurposeListener) {
        this.refreshListener = listener
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        presenter.refreshList()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        presenter.loadMore()
    }

    /**
     * Replaces all rows, ends the pull-to-refresh animation, and allows load-more only while the
     * presenter reports more pages.
     */
    override fun showFundList(result: MutableList<FundListItemBean>) {
        fundList.clear()
        fundList.addAll(result)
        viewBinding.refreshLayoutFundList.finishRefresh()
        adapter.notifyDataSetChanged()
        viewBinding.refreshLayoutFundList.setEnableLoadmore(presenter.canLoadMore())
    }

    /**
     * Also replaces all rows with result, but ends the load-more animation instead of the refresh
     * one.
     */
    override fun appendFundList(result: MutableList<FundListItemBean>) {
        fundList.clear()
        fundList.addAll(result)
        adapter.notifyDataSetChanged()
        viewBinding.refreshLayoutFundList.finishLoadmore()
        viewBinding.refreshLayoutFundList.setEnableLoadmore(presenter.canLoadMore())
    }

    /**
     * Errors only stop the running animation; no message is shown.
     */
    override fun showError(msg: String?) {
        viewBinding.refreshLayoutFundList.finishRefresh()
    }

    override fun showLoadError(msg: String?) {
        viewBinding.refreshLayoutFundList.finishLoadmore()
    }

    /**
     * Reloads the list and lets the host reload its fund types if none have loaded yet.
     */
    override fun onReload() {
        presenter.loadList()
        contentListener?.onReset()
        showLoading()
    }

    /**
     * 设置筛选条件
     */
    fun applyParams(params: Map<String, Any>) {
        // Applies the filters and refreshes from the first page. When rows are already shown, the
        // list scrolls back to its first row 300 ms later. Without a presenter, the filters are
        // kept in pendingParams.
        if (presenter != null) {
            presenter.applyParams(params)
            presenter.refreshList()

            if (fundList.isNotEmpty()) {
                viewBinding.recyclerViewFundList.postDelayed({
                    (viewBinding.recyclerViewFundList.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(0, 0)
                }, 300)
            }
        } else {
            pendingParams = params
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the ticker detail page for the fund, keyed by fundId and using fundName and the
        // mutf_trade template.
        val fundListItemBean = adapter.getItem(position) as FundListItemBean
        val tickerKey = TickerKey(fundListItemBean.fundId)
        tickerKey.name = fundListItemBean.fundName
        tickerKey.template = TickerType.mutf_trade.name
        JumpRouter.jump(context, ActionCollection.tickerDetailUrl(TickerData(tickerKey)))
    }
}
