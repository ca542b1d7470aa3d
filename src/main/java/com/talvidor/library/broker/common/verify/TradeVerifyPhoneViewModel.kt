/*
 * Sends and checks phone verification codes through one of two trade backends chosen by scene:
 * RESET_TRADE_PW goes to GlobalTradeRequests, while WITHDRAW and QUERY_BANKCARD go to
 * UsTradeRequests keyed by the account's secAccountId. Callers set scene, plus account for the
 * latter two scenes, before calling sendCaptcha and then verifyCode. Each request gets a private
 * ApiCallback adapter that forwards the response to the caller's lambdas.
 */
package com.talvidor.library.broker.common.verify

import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call

class TradeVerifyPhoneViewModel : AppViewModel<Int>() {

    // 出金/查询银行卡验证时使用的账户信息
    var account: AccountInfo? = null
    // 验证场景，用于区分是重置交易密码/出金/查询银行卡
    var scene = "RESET_TRADE_PW"

    /**
     * callFlag is handed unchanged to whichever request helper the scene selects.
     */
    fun sendCaptcha(
        callFlag: Int?,
        onSuccessful: (CaptchaBean) -> Unit,
        onError: (ErrorResponse) -> Unit
    ) {
        when (scene) {
            "RESET_TRADE_PW" -> {
                GlobalTradeRequests.sendVerifyCode2(
                    callFlag,
                    ResetCaptchaCallback(onSuccessful, onError)
                )
            }

            "WITHDRAW", "QUERY_BANKCARD" -> {
                val account = account ?: return
                UsTradeRequests.sendWithdrawVerifyCode(
                    account.secAccountId,
                    callFlag,
                    SendCaptchaCallback(onSuccessful, onError)
                )
            }
        }

    }

    /**
     * onSuccessful runs only when the server answers with a non-null BooleanResult whose result is
     * true.
     */
    fun verifyCode(code: String, onSuccessful: () -> Unit, onError: (ErrorResponse) -> Unit) {
        when(scene) {
            "RESET_TRADE_PW" -> {
                GlobalTradeRequests.checkVerifyCode2(
                    code,
                    ResetCodeCallback(onSuccessful, onError)
                )
            }

            "WITHDRAW", "QUERY_BANKCARD" -> {
                val account = account ?: return
                UsTradeRequests.checkWithdrawVerifyCode(
                    account.secAccountId,
                    code,
                    VerifyCodeCallback(onSuccessful, onError)
                )
            }
        }
    }

    /**
     * Used for the WITHDRAW and QUERY_BANKCARD captcha request; passes data and errors through
     * unchanged.
     */
    private class SendCaptchaCallback(
        val onSuccessful: (CaptchaBean) -> Unit,
        val errorHandler: (ErrorResponse) -> Unit
    ): ApiCallback<CaptchaBean> {
        override fun onSuccess(call: Call<CaptchaBean>?, data: CaptchaBean) {
            onSuccessful(data)
        }

        override fun onError(errorCode: ErrorResponse) {
            errorHandler(errorCode)
        }
    }

    private class VerifyCodeCallback(
        val onSuccessful: () -> Unit,
        val errorHandler: (ErrorResponse) -> Unit
    ): ApiCallback<BooleanResult> {

        override fun onSuccess(call: Call<BooleanResult?>?, data: BooleanResult?) {
            // A null body and a false result are both treated as failure, so a successful HTTP
            // response can still reach errorHandler.
            if (data != null && data.result) {
                onSuccessful()
            } else {
                // No server error exists in this case, so one is built locally with the same
                // literal in both code and msg.
                errorHandler(
                    ErrorResponse().apply {
                        this.code = "result is false"
                        this.msg = "result is false"
                    }
                )
            }
        }

        override fun onError(errorCode: ErrorResponse) {
            errorHandler(errorCode)
        }
    }


    /**
     * Used for the RESET_TRADE_PW captcha request, forwarding data and errors the same way as
     * SendCaptchaCallback.
     */
    private class ResetCaptchaCallback(
        val onSuccessful: (CaptchaBean) -> Unit,
        val errorHandler: (ErrorResponse) -> Unit
    ): ApiCallback<CaptchaBean> {
        override fun onSuccess(call: Call<CaptchaBean>?, data: CaptchaBean) {
            onSuccessful(data)
        }

        override fun onError(errorCode: ErrorResponse) {
            errorHandler(errorCode)
        }
    }


    /**
     * Used for the RESET_TRADE_PW code check, with the same true-result rule as
     * VerifyCodeCallback.
     */
    private class ResetCodeCallback(
        val onSuccessful: () -> Unit,
        val errorHandler: (ErrorResponse) -> Unit
    ): ApiCallback<BooleanResult> {

        override fun onSuccess(call: Call<BooleanResult?>?, data: BooleanResult?) {
            if (data != null && data.result) {
                onSuccessful()
            } else {
                errorHandler(
                    ErrorResponse().apply {
                        this.code = "result is false"
                        this.msg = "result is false"
                    }
                )
            }
        }

        override fun onError(errorCode: ErrorResponse) {
            errorHandler(errorCode)
        }
    }
}
