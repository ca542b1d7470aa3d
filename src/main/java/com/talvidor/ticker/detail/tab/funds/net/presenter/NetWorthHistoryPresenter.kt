/*
 * Connects a NetWorthHistoryViewModel for one ticker to a View. The presenter creates the model
 * and registers itself as its listener. It passes refresh and loadMore calls through to the model.
 * When a load finishes, onLoadFinish chooses which View method to call based on the response code
 * and whether the page was the first.
 */
package com.talvidor.ticker.detail.tab.funds.net.presenter

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.ticker.detail.tab.funds.net.model.NetWorthHistoryViewModel

class NetWorthHistoryPresenter(private val tickerId: String) : BasePresenter<NetWorthHistoryPresenter.View>(),
    BaseModel.ModelListener {

    /**
     * Registration happens at construction, so results are delivered from the first load on.
     */
    private var model = NetWorthHistoryViewModel(tickerId).also {
        it.register(this)
    }

    fun refresh() {
        model.refresh()
    }

    fun loadMore() {
        model.loadNextPage()
    }

    fun hasNextPage() = model.hasNextPage()

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Results from any other model are ignored.
        if (model != null && model is NetWorthHistoryViewModel) {
            if (responseCode == 1) {
                // getHistoryList holds every row loaded so far, not just the newest page.
                val list = model.getHistoryList()
                if (isFirstPage) {
                    getView()?.showList(list)
                } else {
                    // appendList receives the whole accumulated list, so implementations must not
                    // add it on top of rows they already show.
                    getView()?.appendList(list)
                }
            } else {
                // A failed first page and a failed later page go to different View methods. A
                // failed later page leaves the rows already shown in place.
                if (isFirstPage) {
                    getView()?.showError(prompt)
                } else {
                    getView()?.showMoreError(prompt)
                }
            }
        }
    }

    /**
     * Every call to these methods is skipped while getView() returns null.
     */
    interface View : ActivityCallbacks {

        fun showError(msg: String?)

        fun showList(list: List<NetWorthHistoryListBean>)

        fun appendList(list: List<NetWorthHistoryListBean>)

        fun showMoreError(msg: String?)
    }
}
