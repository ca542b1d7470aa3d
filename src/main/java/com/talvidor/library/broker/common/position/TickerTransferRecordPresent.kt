/*
 * Loads paged transfer records for one account and ticker through JPTickerTransferRecordModel and
 * pushes them to a TickerTransferRecordView2. refresh requests the first page and loadMore
 * requests the next one, and both complete in onLoadFinish. There, the local records list is
 * replaced or extended, and the view is told whether more pages exist.
 */
package com.talvidor.library.broker.common.position

import com.talvidor.commonmodule.trade.model.TransferRecord
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.library.broker.common.position.model.JPTickerTransferRecordModel
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.CollectionUtils

class TickerTransferRecordPresent(private var secAccountId: Long? = null, private var tickerId: String? = null) :
    BasePresenter<TickerTransferRecordView2>(), BaseModel.ModelListener {

    private val records: MutableList<TransferRecord> = mutableListOf()

    /**
     * The model is built once, on the first refresh or loadMore, with the ids held at that moment.
     * A later updateIds does not change what it queries. A null account id becomes -1.
     */
    private val model: JPTickerTransferRecordModel by lazy {
        JPTickerTransferRecordModel(secAccountId ?: -1, tickerId).apply {
            this.register(this@TickerTransferRecordPresent)
        }
    }

    fun updateIds(secAccountId: Long?, tickerId: String?) {
        this.secAccountId = secAccountId
        this.tickerId = tickerId
    }

    fun refresh() {
        // Loading is shown only when nothing has been loaded yet, so refreshing over existing rows
        // keeps them visible.
        if (records.isEmpty()) {
            getView()?.showLoading()
        }
        model.refresh()
    }

    fun loadMore() {
        model.loadNextPage()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        val jpModel = model as JPTickerTransferRecordModel
        // A response code of 1 counts as success. An empty first page calls onUnload instead of
        // hideLoading.
        if (responseCode == 1) {
            val data = jpModel.getRecords()
            if (isFirstPage) {
                records.clear()
                records.addAll(data)
                getView()?.setData(data)
                if (CollectionUtils.isEmpty(data)) {
                    getView()?.onUnload()
                } else {
                    getView()?.hideLoading()
                }
            } else {
                records.addAll(data)
                getView()?.appendData(data)
            }
            if (hasNextPage) {
                getView()?.showHasNextPage()
            } else {
                getView()?.showNoNextPage()
            }
        } else {
            // On failure, a first page with no prior data shows the retry message. If data is
            // already shown, it sends an empty message. A failed later page is reported only as a
            // load-more failure.
            if (isFirstPage) {
                if (records.isEmpty()) {
                    getView()?.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry))
                } else {
                    getView()?.onMessage("")
                }
            } else {
                getView()?.showLoadMoreFailed()
            }
        }
    }

}
