/*
 * Base view model for PayPal transfer screens of one account. It exposes approval info taken from
 * an internal PayPalInfoViewModel, transfer limits in configState, and the account found by
 * secAccountId. loadConfig requests the limits, maps the request's load states onto
 * pageRequestState, and then refreshes the approval info. Once a config has arrived, later
 * loadConfig calls do nothing. Subclasses may override mapValue.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.viewmodel

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.PayPalInfoViewModel
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalTransferConfigRepository
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferLimits
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo

open class BasePayPalTransferViewModel<DATA>(
    val secAccountId:Long
):AppViewModel<DATA>(){

    val accountInfoState: ObservableData<AccountApprovalInfo> by lazy {
        // This shares infoViewModel's stateData, so the first read creates infoViewModel.
        infoViewModel.stateData
    }

    val configState: ObservableData<TransferLimits> by lazy {
        ObservableData()
    }

    val accountItem by lazy {
        TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId)
    }

    val stringState: ObservableData<String> by lazy {
        ObservableData()
    }

    /**
     * Set only when a non-null config arrives, so a failed or empty load lets a later loadConfig
     * call retry.
     */
    private var configLoaded = false

    private val infoViewModel : PayPalInfoViewModel by lazy {
        PayPalInfoViewModel().apply {
            // The info model works on the account that accountItem looks up from secAccountId.
            accountInfo = accountItem
        }
    }

    fun loadConfig(brokerId:Int){
        if(configLoaded){
            // This early return also skips refreshInfo once a config has loaded.
            return
        }
        PayPalTransferConfigRepository(
            secAccountId = secAccountId,
            {
                when (it) {
                    is LoadState.Error -> {
                        // An error sets SuccessState to end the loading display, and shows the
                        // message as a toast.
                        pageRequestState.value =  PageRequestState.SuccessState()
                        ToastHelper.showToast(it.msg)
                    }

                    is LoadState.Idle -> {
                        pageRequestState.value = PageRequestState.LoadingState()
                    }

                    is LoadState.Success -> {
                        pageRequestState.value =PageRequestState.SuccessState()
                    }
                }
            },{
                configState.value = it
                // This is true exactly when the config is non-null.
                configLoaded = it?.let {
                    true
                }?:false
            }
        ).requestTransferConfig(brokerId)
        // This runs right after the config request is sent, without waiting for its result.
        refreshInfo()
    }

    fun refreshInfo(){
        infoViewModel.refreshIfEligible()
    }

    open fun mapValue(value:Double?):Double?{
        // The base returns null for any input.
        return null
    }
}
