/*
 * Pages through filled share orders for one account. It configures a ShareOrderListModel once,
 * asks it for pages, and takes the results in onLoadFinish as a registered model listener. The
 * presenter keeps its own growing orders list. loadMore uses the last entry of that list as the
 * paging cursor, and a first-page result replaces the list. The view is told to show or append
 * orders, report errors, and say whether more pages remain.
 */
package com.talvidor.library.broker.common.tradeshare.order

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils

class ShareOrderListPresenter(val accountInfo: AccountInfo) :
    BasePresenter<ShareOrderListPresenter.ShareOrderListView>(), BaseModel.ModelListener {

    interface ShareOrderListView : ActivityCallbacks {
        fun showLoadMoreError()
        fun showLoadMoreEnd()
        fun showLoadMore()
        fun showOrders(orders: ArrayList<ShareOrder>)
        fun appendOrders(newOrders: ArrayList<ShareOrder>)
    }

    val model: ShareOrderListModel by lazy { ShareOrderListModel(accountInfo) }
    private val orders = ArrayList<ShareOrder>()

    /**
     * The starting filter is filled status, an empty date range, action and market, and no cursor.
     * Registering comes last so that results reach onLoadFinish.
     */
    init {
        model.setLastOrder(null)
        model.setDateRange("FILLED", "", "")
        model.setStatus("Filled")
        model.setAction("")
        model.setMarket("")
        model.register(this)
    }

    fun setTicker(ticker : TickerBase?){
        model.setTicker(ticker)
    }

    /**
     * Clears the local orders and the cursor and blanks the view. It does not start a request
     * itself.
     */
    fun reloadByDateRange(startTime: String, endTime: String) {
        orders.clear()
        model.setDateRange("FILLED", startTime, endTime)
        model.setLastOrder(null)
        getView()?.apply {
            showOrders(ArrayList())
            showLoading()
        }
    }

    fun refreshList() {
        model.setLastOrder(null)
        model.refresh()
    }

    fun loadMore() {
        // With no orders held, the cursor is left as it is, so the request starts from whatever
        // last order the model already holds.
        if (!CollectionUtils.isEmpty(orders)) {
            model.setLastOrder(orders[orders.size - 1])
        }
        model.initApiService()
    }

    override fun onLoadFinish(model: BaseModel<*>, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        // Ignores callbacks from any other model this listener may receive.
        if (model !== this.model) return

        getView()?.apply {
            if (responseCode == 1) {
                val partialOrders = this@ShareOrderListPresenter.model.shareOrders
                if (isFirstPage) {
                    orders.clear()
                    orders.addAll(partialOrders)
                    showOrders(orders)
                    if (CollectionUtils.isEmpty(orders)) {
                        this.onUnload()
                    } else {
                        hideLoading()
                    }
                } else {
                    orders.addAll(partialOrders)
                    appendOrders(partialOrders)
                }

                if (hasNextPage) {
                    showLoadMore()
                } else {
                    showLoadMoreEnd()
                }

            } else {
                // If the first page fails and the list is empty, the full error state is shown.
                // Otherwise the existing rows stay and only a message is raised.
                if (isFirstPage) {
                    if (CollectionUtils.isEmpty(orders)) {
                        showError()
                    } else {
                        onMessage("")
                    }
                } else {
                    showLoadMoreError()
                }
            }
        }

    }

}
