/*
 * Loads pages of crypto transfer history for the attached fragment and turns each record into a
 * CryptoTransferHistoryItem. The symbol, direction and date-range fields are read afresh on every
 * load. lastId and lastTime form the cursor: a null cursor makes the result replace the view's
 * list, a non-null one makes it append. reset clears the cursor before loading, refresh keeps it,
 * and each non-empty page moves the cursor to its last record.
 */
package com.talvidor.library.broker.talvidor.crypto.wallet.transfer.history

import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord
import com.talvidor.broker.wallet.crypto.us.repository.CoinRepository
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryCryptoTransferFragment
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CryptoTransferHistoryPresenter(
    /**
     * 交易账户
     */
    private var account: AccountInfo? = null
) : BasePresenter<HistoryCryptoTransferFragment>() {
    private val transferRepo: CoinRepository = CoinRepository(account)

    /**
     * Starting as empty strings rather than null, a load made before reset takes the append path.
     */
    private var lastId: String? = ""
    private var lastTime: String? = ""
    // 查询
    var typeFilter: String = ""
    var directionFilter: String = ""
    var symbolFilter: String = ""
    /**
     * Any value of zero or less means no bound, because formatTime turns it into null.
     */
    var startTime: Long = -1
    var endTime: Long = -1

    /**
     * Clearing the cursor makes the next result replace the list and show the empty state when
     * nothing comes back.
     */
    fun reset() {
        lastId = null
        lastTime = null
        loadTransfers()
    }

    fun refresh() {
        loadTransfers()
    }

    /**
     * 拉取划转历史数据
     */
    private fun loadTransfers() {
        // A positive millisecond time is formatted as yyyy-MM-dd in the default locale; for
        // example, -1 becomes null.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        fun formatTime(time: Long) : String? {
            return if (time > 0) sdf.format(Date(time)) else null
        }
        // Nothing is requested without an attached view, and the observer is bound to the
        // fragment's view lifecycle.
        attachedView?.run {
            transferRepo.observeCoinOrderList(
                count = 20, lastId, lastTime, symbolFilter,
                directionFilter,
                formatTime(startTime),
                formatTime(endTime),
            ).observe(viewLifecycleOwner) {
                if (it.isSuccess) {
                    it.onSuccess { list -> showTransfers(list) }
                } else {
                    // While paging, a failure only disables load-more; on a first page it shows
                    // the error view. The toast appears in both cases.
                    if (lastId != null) {
                        attachedView?.disableLoadMore()
                    } else {
                        attachedView?.showLoadingError()
                    }
                    ToastHelper.showToast(it.message)
                }
            }
        }
    }

    /**
     * 展示订单数据
     */
    private fun showTransfers(transfers: List<TransferRecord>) {
        val showTransfers = ArrayList<CryptoTransferHistoryItem>()
        transfers.forEach { transferRecord ->
            val it = CryptoTransferHistoryItem().apply {
                transferId = transferRecord.id
                tickerBase = transferRecord.tickerBase
                tickerDisSymbol = transferRecord.tickerBase?.disSymbol
                tickerName = transferRecord.tickerBase?.name
                tickerId = transferRecord.tickerBase?.tickerId
                status = transferRecord.status
                transferSide = transferRecord.direction
                // Inbound transfers show their update time; all other directions show the creation
                // date.
                showTimeText = if (TransferDirection.In.value == this.transferSide) {
                    transferRecord.updateTime.toString()
                } else transferRecord.createDate.toString()
                // Quantity and unit are joined by a space; for example, quantity 1.5 gives "1.5 "
                // followed by the unit.
                quality = "${transferRecord.quantity} ${transferRecord.getCoinUnit()}"
            }
            showTransfers.add(it)
        }
        if (lastId != null) {
            attachedView?.run {
                showContent()
                // An empty further page only stops the refresh indicator, and the items already
                // shown stay.
                if (showTransfers.isEmpty()) {
                    stopRefreshing()
                } else {
                    appendTransfers(showTransfers.toArrayList())
                }
            }
        } else {
            attachedView?.run {
                // A first page replaces the whole list, then chooses the empty view or the content
                // view by size.
                showTransfers(showTransfers.toArrayList())
                if (showTransfers.isEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                }
            }
        }
        // An empty page leaves the cursor unchanged; otherwise it takes the last record's id and
        // lastTime.
        transfers.lastOrNull()?.run {
            this@CryptoTransferHistoryPresenter.lastId = this.id
            this@CryptoTransferHistoryPresenter.lastTime = this.lastTime
        }
    }

    fun onDestroy2() {
    }
}
