/*
 * Loads Singapore fund orders page by page. Each call passes the saved lastOrderId as a cursor to
 * SgFundPoDetailOrderModel, tags the returned orders with area type 3, publishes them to data,
 * then reports (true, "") to the stored callback or (false, message) on failure.
 */
package com.talvidor.library.broker.wbhk.fund.position.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.wbsg.fund.position.model.SgFundPoDetailOrderModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo

class SgFundPoOrderViewModel: AppViewModel<List<FundOrderInfo>>() {

    private object NoOpResultCallback : Function2<Boolean, String, Unit> {
        override fun invoke(p1: Boolean, p2: String) = Unit
    }

    private val pageSize = 5
    private var lastOrderId = ""
    private var resultCallback: Function2<Boolean, String, Unit> = NoOpResultCallback

    fun loadOrders(accountInfo: AccountInfo, tickerId:String?, callback: Function2<Boolean, String, Unit>?) : Boolean {
        if (callback != null) {
            resultCallback = callback
        }

        var model = SgFundPoDetailOrderModel(accountInfo.secAccountId, tickerId, lastOrderId, {
            it?.forEach {
                it.fundAreaType = 3
            }
            data.value = it

            // The cursor moves only on a full page: with pageSize 5, a 5-item response saves the
            // fifth item's orderId, while 3 items, an empty list or null leave lastOrderId
            // unchanged, so the next call sends the same cursor.
            if (it.isNullOrEmpty().not() && it!!.size == pageSize) {
                lastOrderId = it!!.get(it.size-1).orderId
            }//保存lastOrderId

            resultCallback.invoke(true, "")}, {code, msg -> resultCallback.invoke(false, msg ?: "")}, pageSize)

        model.refresh()
        return true
    }
}
