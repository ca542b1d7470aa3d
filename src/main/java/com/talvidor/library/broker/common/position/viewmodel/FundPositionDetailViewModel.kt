/*
 * Loads the detail of one fund position and picks the request model by the broker of accountInfo,
 * so callers must set accountInfo before loading. The Singapore path makes two requests: the first
 * fills the LiveData and reports success, then refreshProfitLoss fetches profit-and-loss figures
 * and merges them into that same object. The other paths make a single request. Results go to the
 * LiveData and the stored callback.
 */
package com.talvidor.library.broker.common.position.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.wbhk.fund.position.requestmodel.FundPositionDetailModel
import com.talvidor.library.broker.wbhk.fund.position.requestmodel.UsFundPositionDetailModel
import com.talvidor.library.broker.wbsg.fund.position.model.SgFundPositionDetailModel
import com.talvidor.library.broker.wbsg.fund.position.model.SgStFundPositionDetailModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo

class FundPositionDetailViewModel : AppViewModel<FundPositionDetailInfo>() {
    var tickerId: String? = null
    /**
     * loadPositionDetail reads this to pick the broker branch. When it is null or matches no
     * broker, no request is made.
     */
    var accountInfo: AccountInfo? = null
    /**
     * This no-op default is replaced whenever a non-null callback is passed in.
     */
    private var resultCallback: (success: Boolean, msg: String) -> Unit = { success, msg -> }

    fun loadPositionDetail(
        secAccountId: Long,
        tickerId: String,
        resultCallback: ((success: Boolean, msg: String) -> Unit)?
    ) {
        resultCallback?.let {
            this.resultCallback = it
        }
        if (TradeHelper.isArmsBroker(accountInfo)) {
            UsFundPositionDetailModel(secAccountId, tickerId.orEmpty(), { data ->
                this.data.value = data
                this.resultCallback.invoke(true, "")
            }, { _, msg ->
                this.resultCallback.invoke(false, msg.orEmpty())
            }).refresh()
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            SgStFundPositionDetailModel(secAccountId, tickerId.orEmpty(), { data ->
                this.data.value = data
                // Profit and loss are requested only after the detail arrives, so there is an
                // object to merge into. Success is reported before those figures come back.
                refreshProfitLoss(secAccountId, tickerId)
                this.resultCallback.invoke(true, "")
            }, { _, msg ->
                this.resultCallback.invoke(false, msg.orEmpty())
            }).refresh()

        } else if (TradeHelper.isBroker9(accountInfo)) {
            FundPositionDetailModel(secAccountId, tickerId.orEmpty(), { data ->
                this.data.value = data
                this.resultCallback.invoke(true, "")
            }, { _, msg ->
                this.resultCallback.invoke(false, msg.orEmpty())
            }).refresh()
        }
    }

    /**
     * Copies three profit-loss fields onto the current detail object. A null result or a missing
     * current detail leaves it unchanged, and errors show a toast without calling resultCallback.
     */
    private fun refreshProfitLoss(secAccountId: Long, tickerId: String?) {
        SgFundPositionDetailModel(secAccountId, tickerId.orEmpty(), { data ->
            if (data == null) {
                return@SgFundPositionDetailModel
            }
            this.data.value?.let {
                it.yesterdayProfitLoss = data.yesterdayProfitLoss
                it.unrealizedProfitLoss = data.unrealizedProfitLoss
                it.totalProfitLoss = data.totalProfitLoss
            }

            // Setting the same object again makes LiveData notify observers of fields that were
            // changed in place.
            this.data.value = this.data.value
        }, { _, msg ->
            ToastHelper.showToast(msg)
        }).refresh()
    }

}
