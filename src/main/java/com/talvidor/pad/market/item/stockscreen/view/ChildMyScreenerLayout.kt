/*
 * Shows the saved screener list in a recycler view with load-more paging, keeps one entry marked
 * as selected, and reports user actions to the outer listener as StockScreenerEvent values. Data
 * arrives through setData, which refills the list the adapter shares, re-marks the selection by
 * id, and hides the loading view shown since construction. Select events from setData are sent
 * only while the page is visible, so activate replays the current selection when the page becomes
 * visible. updateItem and removeItem patch single rows found with the bean's equals.
 */
package com.talvidor.pad.market.item.stockscreen.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.utils.HkSubscriptionHelper
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.utils.ContextUtils
import com.talvidor.marketmodule.screener.stocks.home.adapter.ScreenerListAdapter
import com.talvidor.marketmodule.screener.stocks.home.adapter.itemview.StockScreenerItemListener
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.pad.market.R

class ChildMyScreenerLayout(context: Context) : LinearLayout(context), OnLoadmoreListener {

    private val subscriptionService = ServiceRegistry.getInstance()
        .getService(ISubscriptionService::class.java)

    private val linearLayoutManager by lazy {
        createLayoutManager(context)
    }

    /**
     * The same list instance is handed to the adapter, so every change here is made in place and
     * followed by a notify call rather than by replacing the list.
     */
    private val datas: ArrayList<ListItem> = arrayListOf()

    private val swipeRefreshLayout by lazy {
        findViewById<WbSwipeRefreshLayout>(R.id.mSwipeRefresh)
    }

    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.myScreenRecyclerView)
    }

    private val loadingLayout by lazy {
        findViewById<LoadingLayout>(R.id.loadingLayout)
    }

    var listener: ((StockScreenerEvent) -> Unit)? = null

    private var adapter: ScreenerListAdapter? = null

    /**
     * Gates the Select event that setData may send, and lets activate detect the change from
     * hidden to visible.
     */
    private var visible: Boolean = false

    init {
        inflate(context, R.layout.layout_child_my_screener, this)
        setupViews()
        // The loading view stays up and the list stays hidden until the first setData call.
        showLoading()
    }

    private fun createLayoutManager(context: Context): WrapContentLinearLayoutManager {
        return WrapContentLinearLayoutManager(context)
    }

    private fun setupViews() {

        adapter = ScreenerListAdapter(context, datas, "source_normal")

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        adapter?.setItemClickListener { bean: StockScreenerListBean ->
            if (StockScreenerConfManager.getInstance().isSecuritiesRegion(bean.strategyStr)) {
                if (subscriptionService?.userSubscribedHK() == false) {
                    showUpgradeDialog()
                    return@setItemClickListener
                }
                if (subscriptionService?.hasHKLv1Permission() != true) {
                    HkSubscriptionHelper.showPermissionDialog(context)
                    return@setItemClickListener
                }
            }

            // Item clicks record and emit the selection whether or not the page is visible.
            selectedBean = bean
            listener?.invoke(StockScreenerEvent.Select(bean))
        }

        adapter?.setStockScreenerListener(object : StockScreenerItemListener {
            override fun onRename(bean: StockScreenerListBean) {
                listener?.invoke(StockScreenerEvent.Rename(bean))
            }

            override fun onDelete(bean: StockScreenerListBean) {
                listener?.invoke(StockScreenerEvent.Delete(bean))
            }

            override fun onSetParameter(bean: StockScreenerListBean) {
                listener?.invoke(StockScreenerEvent.SetParameter(bean))
            }
        })

        // Only load-more is enabled and pull-to-refresh is off, so the one gesture leads to
        // onLoadmore emitting LoadMore.
        swipeRefreshLayout.setEnableLoadmore(true)
        swipeRefreshLayout.setEnableOverScrollBounce(false)
        swipeRefreshLayout.setEnableOverScrollDrag(false)
        swipeRefreshLayout.setEnableRefresh(false)
        swipeRefreshLayout.setOnLoadmoreListener(this)
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun activate() {
        // Acts only on the change from hidden to visible, so repeated calls while already visible
        // send no duplicate Select.
        if (!visible) {
            visible = true
            selectedBean?.let {
                listener?.invoke(StockScreenerEvent.Select(it))
            }
        }
    }

    fun deactivate() {
        this.visible = false
    }

    /**
     * Survives across setData calls and is matched by id, so a reload keeps the same entry
     * highlighted.
     */
    private var selectedBean: StockScreenerListBean? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(datas: List<ListItem>) {
        this.datas.clear()
        // changed becomes true only when nothing was selected and the first bean is adopted.
        // Example: first load [A, B] selects A and emits Select if visible; a reload [A', B'] with
        // A' having A's id swaps in A', leaves changed false and emits nothing.
        var changed = false
        for (data in datas) {
            if(data is StockScreenerListBean){
                if(selectedBean == null){
                    changed = true
                    selectedBean = data
                    data.isClick = true
                } else if (selectedBean?.id.equals(data.id)) {
                    selectedBean = data
                    data.isClick = true
                } else {
                    data.isClick = false
                }
            }
            this.datas.add(data)
        }

        adapter?.notifyDataSetChanged()

        if (visible && changed) {
            selectedBean?.let {
                listener?.invoke(StockScreenerEvent.Select(it))
            }
        }

        hideLoading()
    }

    fun scrollToTop() {
        linearLayoutManager.scrollToPosition(0)
    }

    fun updateItem(data: StockScreenerListBean) {
        // The stored entry is updated field by field instead of being replaced, so references to
        // it elsewhere, such as selectedBean, see the new values.
        val index = datas.indexOf(data)
        index.takeIf { it != -1 }?.let { index ->
            (datas[index] as? StockScreenerListBean)?.let {
                it.name = data.name
                it.strategyStr = data.strategyStr
                it.newlyCount = data.newlyCount
                it.total = data.total
                adapter?.notifyItemChanged(index)
            }
        }
    }

    fun removeItem(data: StockScreenerListBean) {
        val index = datas.indexOf(data)
        index.takeIf { it != -1 }?.let { idx ->
            datas.removeAt(idx)
            adapter?.notifyItemRemoved(idx)
        }
    }

    fun startRefreshing() {
        // Ends any pending load-more at once, with no delay, as successful.
        swipeRefreshLayout.finishLoadmore(0, true)
    }

    fun finishLoadMore() {
        // Marks the footer as having no more data, so further scrolling no longer triggers
        // onLoadmore.
        swipeRefreshLayout.finishLoadmoreWithNoMoreData()
    }

    private fun showLoading() {
        swipeRefreshLayout.visibility = GONE
        loadingLayout.showLoading()
    }

    private fun hideLoading() {
        loadingLayout.hideAll()
        swipeRefreshLayout.visibility = VISIBLE
    }

    private fun showUpgradeDialog() {
        DialogHelper.showDialogWithResult(context,
            "",
            context.getString(com.talvidor.marketmodule.R.string.GGXQ_SY_212_1070),
            context.getString(com.talvidor.marketmodule.R.string.Android_upgrade_now),
            context.getString(com.talvidor.commonmodule.R.string.Operate_Button_Prs_1007),
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    // Confirm opens the HK subscription detail only when hasHKGroupBean is true;
                    // cancel does nothing.
                    subscriptionService?.takeIf {
                        it.hasHKGroupBean()
                    }?.showSubscriptionHKDetailDialog(ContextUtils.getActivity(context))
                }

                override fun onCancel() = Unit
            })
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        listener?.invoke(StockScreenerEvent.LoadMore)
    }
}
