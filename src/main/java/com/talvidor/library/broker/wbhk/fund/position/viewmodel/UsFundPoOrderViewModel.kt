/*
 * Loads fund orders page by page for accounts that TradeHelper reports as arms or Singapore
 * broker, using UsFundPoDetailOrderModel or SgFundPoDetailOrderModel respectively. Both branches
 * send the saved lastOrderId as a cursor with pageSize 5 and tag each returned order with area
 * type 2. Each then publishes the list to data, advances the cursor only on a full page and
 * reports (true, "") to the stored callback. Failures report (false, message), and a null callback
 * argument keeps the previous one.
 */
package com.talvidor.library.broker.wbhk.fund.position.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.wbhk.fund.position.requestmodel.UsFundPoDetailOrderModel
import com.talvidor.library.broker.wbsg.fund.position.model.SgFundPoDetailOrderModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo

class UsFundPoOrderViewModel : AppViewModel<List<FundOrderInfo>>() {
    private object NoOpResultCallback : Function2<Boolean, String, Unit> {
        override fun invoke(p1: Boolean, p2: String) = Unit
    }

    private val pageSize = 5
    private var lastOrderId = ""
    private var resultCallback: Function2<Boolean, String, Unit> = NoOpResultCallback

    fun loadOrders(
        accountInfo: AccountInfo,
        tickerId: String?,
        callback: Function2<Boolean, String, Unit>?
    ): Boolean {
        if (callback != null) {
            resultCallback = callback
        }

        // Arms is tested before Singapore. An account matching neither sends no request, leaves
        // data and lastOrderId unchanged and gets no callback, though true is still returned.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            var model = UsFundPoDetailOrderModel(
                accountInfo.secAccountId, tickerId, lastOrderId,
                {
                    it?.forEach {
                        it.fundAreaType = 2
                    }
                    data.value = it

                    // A 5-item response stores the last item's orderId as the next cursor; fewer
                    // items keep the old one.
                    if (it.isNullOrEmpty().not() && it!!.size == pageSize) {
                        lastOrderId = it!!.get(it.size - 1).orderId
                    }//保存lastOrderId

                    resultCallback.invoke(true, "")
                },
                { code, msg -> resultCallback.invoke(false, msg ?: "") },
                pageSize
            )

            model.refresh()
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            var model = SgFundPoDetailOrderModel(
                accountInfo.secAccountId, tickerId, lastOrderId,
                {
                    it?.forEach {
                        // Singapore orders here get area type 2 rather than the 3 used by
                        // SgFundPoOrderViewModel, matching the arms branch.
                        it.fundAreaType = 2
                    }
                    data.value = it

                    if (it.isNullOrEmpty().not() && it!!.size == pageSize) {
                        lastOrderId = it!!.get(it.size - 1).orderId
                    }//保存lastOrderId

                    resultCallback.invoke(true, "")
                },
                { code, msg -> resultCallback.invoke(false, msg ?: "") },
                pageSize
            )

            model.refresh()
        }
        return true
    }
}
