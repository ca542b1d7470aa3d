package com.talvidor.library.trade.funds.talvidor.withdraw.aml

import android.content.Context
import android.text.TextUtils
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.utils.ContextUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsWithdrawRecordDetailActivity
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.confirm.IraWithdrawParams
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.AchTransferInfo
import com.talvidor.library.tradenetwork.bean.TransferRequest
import com.talvidor.library.tradenetwork.bean.TransferResult
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call

/**
 * Withdrawals the server flagged for AML: the fee label of the bank, and sending the withdrawal
 * once the user has accepted the risk in the AML dialog.
 */
object AmlRiskHelper {

    /**
     * Wire transfers show the wire fee label, ACH the transfer fee label.
     */
    @JvmStatic
    fun getFeesKeyText(context: Context?, achAccount: AchAccount?): String {
        context ?: return ""
        return if (TextUtils.equals(achAccount?.type, "WIRE")) {
            context.getString(R.string.Withdraw_AML_Wire_1004)
        } else {
            context.getString(R.string.IRA_Withdraw_21_0705_01)
        }
    }

    /**
     * Sends the withdrawal with the risk accepted as amlType (the server's amlBizType "GIACT", or
     * "SB_ORIGIN" when the user keeps the flagged bank). On success the withdrawal's record opens
     * and the broker's bank accounts refresh; a failure is shown in a dialog.
     */
    @JvmStatic
    fun startAmlCheck(
        context: Context,
        accountInfo: AccountInfo,
        achAccount: AchAccount,
        amount: String?,
        serialId: String?,
        requestInfo: IraWithdrawParams?,
        verifyInfo: TransferRequest.SecurityVerification?,
        info: AchTransferInfo?,
        amlType: String?,
        customSerialIdSet: Boolean
    ) {
        Logger2.log("AmlRiskHelper", "submit aml:$amlType biz:${info?.amlBizType} customSerialId:$customSerialIdSet")
        val activity = ContextUtils.getActivity(context)
        if (activity != null) {
            LoadingDialogManager.showLoadingNotCancelable(activity, "")
        }
        UsTradeRequests.submitBankWithdrawal(accountInfo, achAccount, amount, serialId, requestInfo, verifyInfo,
            object : ApiCallback<TransferResult> {
                override fun onSuccess(call: Call<TransferResult>, result: TransferResult?) {
                    LoadingDialogManager.hideLoading()
                    AccountStore.forBroker(accountInfo.brokerId).refresh()
                    if (activity != null && !activity.isFinishing) {
                        TalvidorFundsWithdrawRecordDetailActivity.start(activity, accountInfo, result?.id, -1)
                    }
                }

                override fun onError(errorCode: ErrorResponse) {
                    LoadingDialogManager.hideLoading()
                    if (activity != null && !activity.isFinishing) {
                        DialogHelper.showActivityDialog(activity, "",
                            ErrorMessageMapper.getErrorMessage(activity, errorCode.code, errorCode.msg),
                            activity.getString(R.string.Operate_Button_Prs_1006), "", null)
                    }
                }
            })
    }
}
