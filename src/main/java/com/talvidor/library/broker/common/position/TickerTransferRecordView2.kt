/*
 * Lists the callbacks the transfer record presenter drives: setData replaces the list, appendData
 * adds a page, and the other three report the paging state.
 */
package com.talvidor.library.broker.common.position

import com.talvidor.commonmodule.trade.model.TransferRecord
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks

interface TickerTransferRecordView2 : ActivityCallbacks {
    fun setData(datas: List<TransferRecord>)
    fun appendData(datas: List<TransferRecord>)
    fun showLoadMoreFailed()
    fun showHasNextPage()
    fun showNoNextPage()
}
