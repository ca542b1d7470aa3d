/*
 * Wire-transfer version of the ACH card detail screen. It reuses the parent's layout and flow,
 * relabels the four rows for wire fields, hides the action buttons and the description, and shows
 * wire card artwork. Card data comes from the view model's selectedBankCard and refills the rows
 * on each emission. Deleting sends the wire-account delete request with the parent's account and
 * cardId. On success it removes the card from that broker's AccountStore and closes the screen; on
 * error it shows a toast with a mapped message.
 */
package com.talvidor.lite.deposit.ui.bank

import android.view.View
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.TransferResult
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.lite.deposit.ui.bank.viewmodel.LiteBankCardViewModel
import retrofit2.Call

class LiteBankWireCardDetailFragment : LiteBankAchCardDetailFragment() {

    override val bankType = "WIRE"

    override fun initViews8() {
        // The parent setup runs first, so the settings below override anything it applied to the
        // same views.
        super.initViews8()
        binding.tipsTv.visibility = View.VISIBLE
        binding.descTv.setText(R.string.States_Account_Withdrawal_0008)
        binding.descTv.visibility = View.GONE

        binding.rowTitle1.setText(R.string.Account_Amt_Chck_1019)
        binding.rowTitle2.setText(R.string.Android_swift_code)
        binding.rowTitle3.setText(R.string.JY_ZHZB_ZH_1199)
        binding.rowTitle4.setText(R.string.Dividend_Record_Hstry_1019)

        binding.btnLayout.visibility = View.GONE
        binding.deleteCardTv.setTextColor(resolveColor(com.talvidor.resource.R.attr.cg006))
        // Shows eyeIcon0 in place of eyeIcon.
        binding.eyeIcon0.visibility = View.VISIBLE
        binding.eyeIcon.visibility = View.GONE
    }

    override fun observeViewModel() {
        (viewModel as LiteBankCardViewModel).selectedBankCard.observe(viewLifecycleOwner) { bankCard ->
            binding.rowValue1.text = bankCard.name
            binding.rowValue2.text = bankCard.accountCode
            binding.rowValue3.text = bankCard.accountNum
            binding.rowValue4.text = bankCard.bankAccountName
            // Passes the light, dark and black wire card images to the helper, which picks among
            // them.
            binding.stateImgView.setImageResourceOrFallback(
                R.drawable.lite_card_wire_light,
                R.drawable.lite_card_wire_dark,
                R.drawable.lite_card_wire_black,
            )
        }
    }

    override fun deleteCard() {
        // The loading dialog is hidden in both callbacks, so it is dismissed whether the request
        // succeeds or fails.
        LoadingDialogManager.showLoading(context, "")
        UsTradeRequests.deleteWireAccount(account.secAccountId, cardId, object : ApiCallback<TransferResult> {
            override fun onSuccess(call: Call<TransferResult>, response: TransferResult) {
                LoadingDialogManager.hideLoading()
                // The card is removed from the local store only after the server confirms the
                // deletion, and only then does the screen close.
                AccountStore.forBroker(account.brokerId).removeAccount(cardId)
                finishActivityIfAttached()
            }

            override fun onError(errorResponse: ErrorResponse) {
                LoadingDialogManager.hideLoading()
                // The error code and server message are turned into display text using the current
                // context.
                ToastHelper.showToast(
                    ErrorMessageMapper.getErrorMessage(
                        context,
                        errorResponse.code,
                        errorResponse.msg
                    )
                )
            }
        })
    }
}
