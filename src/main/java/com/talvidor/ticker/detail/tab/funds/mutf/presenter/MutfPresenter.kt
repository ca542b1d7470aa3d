/*
 * Drives a fund detail tab from two data models, net worth history and performance, and passes
 * each result to the attached MutfView. Both models are built from the ticker's id and register
 * this presenter as their listener at construction. loadData only starts the two loads, and each
 * completion arrives in onLoadFinish, which tells the models apart by their type.
 */
package com.talvidor.ticker.detail.tab.funds.mutf.presenter

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.ticker.detail.tab.funds.net.model.NetWorthHistoryViewModel
import com.talvidor.ticker.detail.tab.funds.performance.model.PerformanceDataModel

class MutfPresenter(private val ticker: TickerKey?) : BasePresenter<MutfPresenter.MutfView>(), BaseModel.ModelListener {
    private val netWorthModel = NetWorthHistoryViewModel(ticker?.tickerId)
    private val performanceModel = PerformanceDataModel(ticker?.tickerId)

    init {
        netWorthModel.register(this)
        performanceModel.register(this)
    }

    /**
     * Does nothing when no ticker was given; otherwise the two loads start independently and may
     * finish in either order.
     */
    fun loadData() {
        if (ticker == null) return
        netWorthModel.loadPreview()
        performanceModel.load()
    }

    override fun onLoadFinish(
        baseModel: BaseModel<*>?,
        responseCode: Int,
        msg: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (baseModel is NetWorthHistoryViewModel) {
            val historyList = baseModel.getHistoryList()
            // A result is shown only when the response code is 1 and the list is non-empty; any
            // other code, or an empty list, produces the empty state instead.
            if (responseCode == 1 && historyList.isNotEmpty()) {
                getAttachedView()?.showNetWorthHistory(historyList.toMutableList())
            } else {
                getAttachedView()?.showNetWorthEmpty()
            }
        } else if (baseModel is PerformanceDataModel) {
            val data = baseModel.viewModelList
            // Uses the same rule as the net worth branch: code 1 with at least one item shows the
            // list, anything else shows the empty state.
            if (responseCode == 1 && data.isNotEmpty()) {
                getAttachedView()?.showPerformance(data)
            } else {
                getAttachedView()?.showPerformanceEmpty()
            }
        }
    }

    interface MutfView {
        fun showNetWorthEmpty()
        fun showNetWorthHistory(netWorthHistoryList: MutableList<NetWorthHistoryListBean>)
        fun showPerformance(list: List<ListItem>)
        fun showPerformanceEmpty()
    }
}
