/*
 * Loads one page of fund orders for an account and ticker through FundPoDetailOrderModel with a
 * page size of 5. The page is published to data and (true, "") is reported to the stored callback,
 * while failures report (false, message).
 */
package com.talvidor.library.broker.wbhk.fund.position.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.wbhk.fund.position.requestmodel.FundPoDetailOrderModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderPage

class FundPoOrderViewModel: AppViewModel<FundOrderPage>() {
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

        var model = FundPoDetailOrderModel(accountInfo.secAccountId, tickerId, {
            it?.items?.forEach {
                // Each item is tagged with area type 1 before the page is published; a null page
                // or items list skips the loop, and a null page is still assigned to data.
                it.fundAreaType = 1 //设置
            }
            data.value = it
            resultCallback.invoke(true, "")}, {code, msg -> resultCallback.invoke(false, msg ?: "")}, pageSize)

        model.refresh()
        return true
    }
}
