/*
 * Runs the PayPal withdrawal flow for one account: a pre-check that yields a settlement amount,
 * then a submission that yields a payout status. Each call builds a fresh repository that reports
 * load states through dispatchCheckResult and delivers its success value to one of two lazily
 * created observables. Load states become either the shared page state or the caller's own show
 * callbacks, and errors are also published as a message. A serial id is sent with every submission
 * and is kept until a submission fails.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.viewmodel

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalWithdrawCheckRepository
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalWithdrawRepository
import com.talvidor.library.trade.funds.talvidor.paypal.payout.PayoutStatus
import com.talvidor.library.trade.funds.talvidor.paypal.payout.SettlementAmount
import com.talvidor.networkapi.logging.SerialIdGenerator
import java.math.BigDecimal
import java.math.RoundingMode

class PayPalWithdrawViewModel(private val accountId: Long) :
    BasePayPalTransferViewModel<Int>(accountId) {

    /**
     * Created on first access through getInfoViewModel, which is the only way the class reads or
     * writes it.
     */
    private val checkState = lazy { ObservableData<SettlementAmount>() }
    private val resultState = lazy { ObservableData<PayoutStatus>() }

    /**
     * Created once per view model, so repeated submissions send the same id unless a failed one
     * has replaced it.
     */
    private var serialId: String = SerialIdGenerator.get().toHexString()

    fun getInfoViewModel(): ObservableData<SettlementAmount> {
        return checkState.value
    }

    fun getResultState(): ObservableData<PayoutStatus> {
        return resultState.value
    }

    fun checkWithdrawal(
        amount: String,
        instantPayout: Boolean,
        fullDisbursement: Boolean = true,
        showLoading: (() -> Unit)? = null,
        showContent: (() -> Unit)? = null
    ) {
        // If the account info is not loaded yet, an empty string is passed as the account's id.
        PayPalWithdrawCheckRepository(
            accountId,
            accountInfoState.value?.id ?: "",
            requestStateCallback = {
                dispatchCheckResult(it, false, showLoading, showContent)
            },
            successCallback = {
                getInfoViewModel().setValue(it)
            }
        ).apply {
            checkWithdraw(amount, instantPayout, fullDisbursement)
        }
    }

    fun submitWithdrawal(
        amount: String,
        fee: String,
        instantPayout: Boolean,
        fullDisbursement: Boolean = true,
        method: String,
        captchaCode: String,
        transactionPin: String,
        tCaptchaInfo: String,
        showLoading: (() -> Unit)? = null,
        showContent: (() -> Unit)? = null
    ) {
        // Passes true to dispatchCheckResult, so only a failed submission, never a failed check,
        // replaces serialId.
        PayPalWithdrawRepository(
            accountId,
            accountInfoState.value?.id ?: "",
            requestStateCallback = {
                dispatchCheckResult(it, true, showLoading, showContent)
            },
            successCallback = {
                getResultState().setValue(it)
            }
        ).apply {
            withdraw(amount, fee, instantPayout, fullDisbursement, method, captchaCode, transactionPin, tCaptchaInfo, serialId)
        }
    }

    /**
     * Fee is amount × instantFee + useFee, rounded up to cents; e.g. amount 10.5, instantFee 0.015
     * and useFee 0.25 give 0.1575 + 0.25 = 0.4075, which becomes 0.41.
     */
    override fun mapValue(amount: Double?): Double? {
        // Yields null when no config or withdrawals section is loaded, when either fee fails
        // NumberUtils.isValidNumber, or when amount is null.
        return configState.value?.withdrawals?.let {
            if (NumberUtils.isValidNumber(it.useFee) && NumberUtils.isValidNumber(it.instantFee) && amount != null) {
                // BigDecimal arithmetic keeps the sum exact before the upward rounding is applied.
                BigDecimal.valueOf(amount).multiply(BigDecimal(it.instantFee)).add(BigDecimal(it.useFee))
                    .setScale(2, RoundingMode.UP).toDouble()
            } else null
        }
    }

    private fun dispatchCheckResult(
        state: LoadState,
        needResetId: Boolean,
        showLoading: (() -> Unit)?,
        showContent: (() -> Unit)?
    ) {
        // A caller-supplied callback takes the place of the shared pageRequestState. Idle means
        // loading, while Error and Success both return to content. Any other state is ignored.
        when (state) {
            is LoadState.Error -> {
                if (showContent == null) {
                    pageRequestState.value = PageRequestState.SuccessState()
                } else {
                    showContent()
                }
                // a failed submission starts over with a new serial id
                if (needResetId) serialId = SerialIdGenerator().toHexString()
                // Set after content is restored, so observers show the message over the content
                // view.
                stringState.value = state.msg
            }
            is LoadState.Idle -> {
                if (showLoading == null) {
                    pageRequestState.value = PageRequestState.LoadingState()
                } else {
                    showLoading()
                }
            }
            is LoadState.Success -> {
                if (showContent == null) {
                    pageRequestState.value = PageRequestState.SuccessState()
                } else {
                    showContent()
                }
            }
            else -> {}
        }
    }

    companion object
}
