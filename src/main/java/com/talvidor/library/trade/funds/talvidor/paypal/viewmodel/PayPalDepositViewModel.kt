/*
 * Runs a PayPal deposit in two calls. checkDeposit sends amount and fee and publishes the returned
 * SettlementResult in depositState, exposed as infoViewModel. submitDeposit sends them with
 * serialId and publishes the TransferStatus in feeState, exposed as getFeeState. Both route load
 * states through handleResult, which runs the caller's callbacks when given, otherwise sets
 * pageRequestState, and puts error text in stringState. mapValue derives the deposit fee from the
 * configured deposits rates.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.viewmodel

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalDepositCheckRepository
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalDepositRepository
import com.talvidor.library.trade.funds.talvidor.paypal.payout.SettlementResult
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferStatus
import com.talvidor.networkapi.logging.SerialIdGenerator
import java.math.BigDecimal

/**
 * Deposit（存入）流程的 ViewModel。
 *
 * 继承 [BasePayPalTransferViewModel]，按配置计算入账手续费。
 */
class PayPalDepositViewModel(secAccountID : Long) : BasePayPalTransferViewModel<Int>(secAccountID) {

    private val depositState by lazy { ObservableData<SettlementResult>() }
    val infoViewModel get() = depositState

    private val feeState by lazy { ObservableData<TransferStatus>() }
    val getFeeState get() = feeState

    /** 提交失败后重新生成 */
    private var serialId: String = SerialIdGenerator().toHexString()

    fun checkDeposit(amount: String, fee: String,
                     showLoading: (() -> Unit)?,
                     showContent: (() -> Unit)?) {
        // Uses an empty account id when accountInfoState has no value; isSubmit is false, so a
        // failed check keeps serialId.
        PayPalDepositCheckRepository(secAccountId, accountInfoState.value?.id ?: "",
            { handleResult(it, showLoading, showContent, false) },
            { infoViewModel.value = it }).requestCheck(amount, fee)
    }

    fun submitDeposit(amount: String, fee: String,
                      showLoading: (() -> Unit)?,
                      showContent: (() -> Unit)?) {
        PayPalDepositRepository(secAccountId, accountInfoState.value?.id ?: "",
            { handleResult(it, showLoading, showContent, isSubmit = true) },
            { getFeeState.value = it }).requestDeposit(amount, fee, serialId)
    }

    /** 手续费 = 金额 × 比例 + 固定费用，保留两位小数向上取整 */
    override fun mapValue(amount: Double?): Double? {
        // Returns null when there is no deposits config, either rate fails NumberUtils.isValid, or
        // amount is null. Example: 123.45 × 0.01 + 0.3 = 1.5345, rounded up to 1.54.
        configState.value?.deposits?.let { fee ->
            if (NumberUtils.isValid(fee.useFee)
                && NumberUtils.isValid(fee.percentageFee)
                && amount != null
            ) {
                return BigDecimal.valueOf(amount)
                    .multiply(BigDecimal(fee.percentageFee))
                    .add(BigDecimal(fee.useFee))
                    .setScale(2, BigDecimal.ROUND_UP)
                    .toDouble()
            }
        }
        return null
    }

    private fun handleResult(result: LoadState,
                             loadingCallback: (() -> Unit)?,
                             contentCallback: (() -> Unit)?,
                             isSubmit: Boolean) {
        if (result is LoadState.Error) {
            contentCallback?.invoke() ?: run { pageRequestState.value = PageRequestState.SuccessState() }
            if (isSubmit) {
                // Only submit errors get a new id; check errors leave it unchanged.
                serialId = SerialIdGenerator().toHexString()
            }
            stringState.value = result.msg
        } else if (result is LoadState.Idle) {
            // Idle is treated as the in-progress state.
            loadingCallback?.invoke() ?: run { pageRequestState.value = PageRequestState.LoadingState() }
        } else if (result is LoadState.Success) {
            contentCallback?.invoke() ?: run { pageRequestState.value = PageRequestState.SuccessState() }
        }
    }
}
