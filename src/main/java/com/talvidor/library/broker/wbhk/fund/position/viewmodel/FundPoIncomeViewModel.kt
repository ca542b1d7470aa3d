/*
 * Fetches period income statistics for a fund position and publishes them through the view model's
 * data, choosing one of three request models by the account's broker. loadIncome stores the
 * caller's callback, builds a model from secAccountId, the date range, ticker and period type, and
 * calls refresh. The model's success lambda sets data and reports (true, ""); its failure lambda
 * reports (false, message), with a null message turned into an empty string. Because the callback
 * is kept in a field, a later call that passes null still reports to the last callback given.
 */
package com.talvidor.library.broker.wbhk.fund.position.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.wbhk.fund.position.requestmodel.FundPoDetailIncomeModel
import com.talvidor.library.broker.wbhk.fund.position.requestmodel.UsFundPoDetailIncomeModel
import com.talvidor.library.broker.wbsg.fund.position.model.SgFundPoDetailIncomeModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo

class FundPoIncomeViewModel: AppViewModel<List<PeriodStatisticsInfo>>() {

    /**
     * Default target for resultCallback, so the lambdas can invoke it without a null check before
     * any callback has been supplied.
     */
    private object NoOpResultCallback : Function2<Boolean, String, Unit> {
        override fun invoke(p1: Boolean, p2: String) = Unit
    }

    private var resultCallback: Function2<Boolean, String, Unit> = NoOpResultCallback

    fun loadIncome(accountInfo: AccountInfo, startDate:String?, endDate:String?, tickerId:String?, periodType:String, callback: Function2<Boolean, String, Unit>?=null) : Boolean {
        if (callback != null) {
            resultCallback = callback
        }

        // Arms is tested first, then Singapore, then broker9, so an account that passes more than
        // one test uses the first match.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            var model = UsFundPoDetailIncomeModel(accountInfo.secAccountId, startDate, endDate, tickerId, periodType,
                { list ->
                    data.value = list
                    resultCallback.invoke(true, "")
                },
                { _, msg ->
                    resultCallback.invoke(false, msg ?: "")
                }
            )

            model.refresh()
        } else if (TradeHelper.isSingaporeBroker(accountInfo)){
            var model = SgFundPoDetailIncomeModel(accountInfo.secAccountId, startDate, endDate, tickerId, periodType,
                { list ->
                    data.value = list
                    resultCallback.invoke(true, "")
                },
                { _, msg ->
                    resultCallback.invoke(false, msg ?: "")
                }
            )

            model.refresh()
        } else if (TradeHelper.isBroker9(accountInfo)) {
            var model = FundPoDetailIncomeModel(accountInfo.secAccountId, startDate, endDate, tickerId, periodType,
                { list ->
                    data.value = list
                    resultCallback.invoke(true, "")
                },
                { _, msg ->
                    resultCallback.invoke(false, msg ?: "")
                })

            model.refresh()
        }
        // Returns true whichever branch ran, even when no broker test matched and no request was
        // built, in which case neither data nor the callback is touched.
        return true
    }
}
