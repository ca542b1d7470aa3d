/*
 * Drives the fund trade history list by choosing a request model by broker type and passing its
 * pages to LiveData and a caller callback. The first load call creates the model, and later calls
 * reuse it to refresh or fetch the next page. The broker, ticker and account from that first call
 * therefore stay in effect. US and Singapore pages go to listLiveData as flat lists, while broker9
 * pages go to responseLiveData whole.
 */
package com.talvidor.library.trade.fund.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.library.tradenetwork.bean.FundOrderPage
import com.talvidor.library.tradenetwork.model.TradeRequestModel

class FundTradeListViewModel : AppViewModel<FundOrderPage>() {

    /**
     * Created by load on first use and never replaced, so it keeps the paging state between
     * refresh and next-page calls.
     */
    private var tradeModel: TradeRequestModel<*, *>? = null

    val responseLiveData = MutableLiveData<PagedData<FundOrderPage>>()
    val listLiveData = MutableLiveData<PagedData<List<FundOrderInfo>>>()

    /**
     * Starts as a no-op. The model lambdas read this field each time they fire, so a callback
     * passed on a later load call also gets results from a model built earlier.
     */
    private var callback: (success: Boolean, hasMore: Boolean, msg: String) -> Unit = { _, _, _ -> }

    fun load(
        tickerId: String?,
        accountInfo: AccountInfo?,
        load2Next: Boolean,
        callback: ((success: Boolean, hasMore: Boolean, msg: String) -> Unit)?
    ): Boolean {
        // Branches are tried in order, so an account that matches more than one check uses the
        // first. If none matches, nothing is requested and true is still returned.
        when {
            TradeHelper.isArmsBroker(accountInfo) -> {
                if (tradeModel == null) {
                    tradeModel = UsFundTradeListModel(
                        tickerId,
                        accountInfo?.secAccountId,
                        {
                            // Orders are tagged in place before the page reaches listLiveData and
                            // the callback. On failure the error code is dropped, and the callback
                            // gets false, false and the message.
                            it.data?.forEach { item ->
                                item.fundAreaType = 2
                            }
                            listLiveData.value = it
                            this.callback.invoke(true, it.hasMore, "")
                        },
                        { _, msg ->
                            this.callback.invoke(false, false, msg)
                        }
                    )
                }
                // A null callback keeps the previous one, so later page calls may pass null.
                if (callback != null) {
                    this.callback = callback
                }
                if (load2Next) {
                    // A next page is asked for only while the model reports more. Otherwise load
                    // returns false and nothing is sent.
                    if (tradeModel?.hasMore == true) {
                        tradeModel?.loadNextPage()
                    } else {
                        return false
                    }
                } else {
                    tradeModel?.refresh()
                }
            }
            TradeHelper.isSingaporeBroker(accountInfo) -> {
                if (tradeModel == null) {
                    tradeModel = SgFundTradeListModel(
                        tickerId,
                        accountInfo?.secAccountId,
                        {
                            // Same flow as the branch above, with area type 3.
                            it.data?.forEach { item ->
                                item.fundAreaType = 3
                            }
                            listLiveData.value = it
                            this.callback.invoke(true, it.hasMore, "")
                        },
                        { _, msg ->
                            this.callback.invoke(false, false, msg)
                        }
                    )
                }
                if (callback != null) {
                    this.callback = callback
                }
                if (load2Next) {
                    if (tradeModel?.hasMore == true) {
                        tradeModel?.loadNextPage()
                    } else {
                        return false
                    }
                } else {
                    tradeModel?.refresh()
                }
            }
            TradeHelper.isBroker9(accountInfo) -> {
                if (tradeModel == null) {
                    tradeModel = FundTradeListModel(
                        tickerId,
                        accountInfo?.secAccountId,
                        {
                            // Here the orders sit inside items, so tagging goes one level deeper
                            // and the whole page is posted to responseLiveData.
                            it.data?.items?.forEach { item ->
                                item.fundAreaType = 1
                            }
                            responseLiveData.value = it
                            this.callback.invoke(true, it.hasMore, "")
                        },
                        { _, msg ->
                            this.callback.invoke(false, false, msg)
                        }
                    )
                }
                if (callback != null) {
                    this.callback = callback
                }
                if (load2Next) {
                    if (tradeModel?.hasMore == true) {
                        tradeModel?.loadNextPage()
                    } else {
                        return false
                    }
                } else {
                    tradeModel?.refresh()
                }
            }
        }
        // True covers refreshes, next-page calls that were made, and accounts that match no
        // branch.
        return true
    }
}
