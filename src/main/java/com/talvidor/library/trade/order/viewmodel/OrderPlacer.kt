/*
 * Routes stock order requests either through a combined check-and-place endpoint or through the
 * separate pre-check and submit calls of UsTradeRequests, choosing by two A/B flags. placeOrder
 * and placeOrderWithId run the pre-check stage with the place flag false. They deliver either a
 * check result or, when the server has already placed the order, an order result. placeRealOrder
 * then submits with the flag true. Both combined endpoints return a ComboOrderResult, which
 * handleCheckResult or handleRealPlaceResult unpacks, and any malformed response goes through
 * reportError, which hands the caller a generic server_error instead.
 */
package com.talvidor.library.trade.order.viewmodel

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.report.OrderReporter
import com.talvidor.library.broker.common.order.report.OrderStep
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.ResultCallback2
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderResult
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.OrderResult
import com.talvidor.library.tradenetwork.bean.TradeOrder
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.library.tradenetwork.tradeapi.us.order.OrderCheckRepository
import com.talvidor.networkapi.R
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call

object OrderPlacer {

    /**
     * A synchronized lazy, so concurrent first calls build only one repository, which every later
     * call in this object shares.
     */
    private val apiLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OrderCheckRepository()
    }

    private val api: OrderCheckRepository get() = apiLazy

    /**
     * 发起下单请求，orderId不为空时转到[placeOrderWithId]
     * @param callback 回调，返回预检查结果或下单结果
     */
    fun placeOrder(
        accountInfo: AccountInfo,
        placeOrder: TradeOrder,
        callback: TradeOrderCallback<OrderCheckResult>?
    ) {
        val secAccountId = accountInfo.secAccountId.toString()
        // A null or empty orderId means a new order; any other value is treated as modifying an
        // existing order and handed to placeOrderWithId.
        if (placeOrder.orderId.isNullOrEmpty()) {
            if (isCheckThenPlaceEnabled(accountInfo)) {
                OrderReporter.instance.recordStep(OrderStep.CheckThenPlaceReq)
                val params = TradeOrderParams.buildOrderParams(placeOrder)
                // The third argument false asks for checking only; handleCheckResult then decides
                // whether the response still contains a placed order.
                api.checkPlaceStock(secAccountId, params, false).enqueue(ResultCallback2(object : ApiCallback<ComboOrderResult> {
                    override fun onError(errorCode: ErrorResponse) {
                        callback?.onError(errorCode)
                    }

                    override fun onSuccess(call: Call<ComboOrderResult>?, result: ComboOrderResult?) {
                        handleCheckResult(result, callback)
                    }
                }))
            } else {
                OrderReporter.instance.recordStep(OrderStep.CheckReq)
                // The orderId passed here is null or empty, so the legacy pre-check runs as a new
                // order.
                UsTradeRequests.checkPlaceOrder(secAccountId, placeOrder.orderId, placeOrder, callback)
            }
            // Returning here keeps a new order from also falling through to placeOrderWithId
            // below.
            return
        }

        placeOrderWithId(accountInfo, placeOrder.orderId, placeOrder, callback)
    }

    /**
     * 根据orderId发起下单/改单请求
     * @param orderId 有orderId表示是改单，需要传递
     */
    fun placeOrderWithId(
        accountInfo: AccountInfo,
        orderId: String,
        placeOrder: TradeOrder,
        callback: TradeOrderCallback<OrderCheckResult>?
    ) {
        val secAccountId = accountInfo.secAccountId.toString()
        if (isCheckThenPlaceEnabled(accountInfo)) {
            OrderReporter.instance.recordStep(OrderStep.CheckThenPlaceReq)
            // Writes the given orderId onto the order before building params so the modify request
            // carries it; this changes the caller's TradeOrder object.
            placeOrder.orderId = orderId
            val params = TradeOrderParams.buildOrderParams(placeOrder)
            api.checkModifyStock(secAccountId, params, false).enqueue(ResultCallback2(object : ApiCallback<ComboOrderResult> {
                override fun onError(errorCode: ErrorResponse) {
                    callback?.onError(errorCode)
                }

                override fun onSuccess(call: Call<ComboOrderResult>?, result: ComboOrderResult?) {
                    handleCheckResult(result, callback)
                }
            }))
        } else {
            OrderReporter.instance.recordStep(OrderStep.CheckReq)
            // Uses the id stored on placeOrder; when reached from placeOrder this equals the
            // orderId argument.
            UsTradeRequests.checkPlaceOrder(secAccountId, placeOrder.orderId, placeOrder, callback)
        }
    }

    /**
     * 真实下单，isCheckThenPlace为true时走检查并下单接口
     */
    fun placeRealOrder(
        secAccountId: String,
        placeOrder: TradeOrder,
        isCheckThenPlace: Boolean,
        callback: ApiCallback<OrderResult>?
    ) {
        // False sends the order through the legacy submit call; true uses the combined endpoints
        // and picks place or modify by orderId.
        if (isCheckThenPlace) {
            if (placeOrder.orderId.isNullOrEmpty()) {
                val params = TradeOrderParams.buildOrderParams(placeOrder)
                // True here requests real placement, so the response is expected to carry a
                // placeVo with an orderId.
                api.checkPlaceStock(secAccountId, params, true).enqueue(ResultCallback2(object : ApiCallback<ComboOrderResult> {
                    override fun onError(errorCode: ErrorResponse) {
                        callback?.onError(errorCode)
                    }

                    override fun onSuccess(call: Call<ComboOrderResult>?, result: ComboOrderResult?) {
                        handleRealPlaceResult(result, callback)
                    }
                }))
            } else {
                // A non-empty orderId means a modification, so it goes to the modify endpoint
                // instead.
                submitRealOrder(secAccountId, placeOrder, callback)
            }
        } else {
            UsTradeRequests.submitStockOrder(secAccountId, placeOrder, callback)
        }
    }

    /**
     * 已有orderId时真实提交订单
     */
    private fun submitRealOrder(
        secAccountId: String,
        placeOrder: TradeOrder,
        callback: ApiCallback<OrderResult>?
    ) {
        val params = TradeOrderParams.buildOrderParams(placeOrder)
        // Mirrors the new-order branch of placeRealOrder, but on the modify endpoint.
        api.checkModifyStock(secAccountId, params, true).enqueue(ResultCallback2(object : ApiCallback<ComboOrderResult> {
            override fun onError(errorCode: ErrorResponse) {
                callback?.onError(errorCode)
            }

            override fun onSuccess(call: Call<ComboOrderResult>?, result: ComboOrderResult?) {
                handleRealPlaceResult(result, callback)
            }
        }))
    }

    /**
     * 下单预检查返回结果
     */
    private fun handleCheckResult(result: ComboOrderResult?, callback: TradeOrderCallback<OrderCheckResult>?) {
        val orderResult = result?.placeVo
        val checkResult = result?.checkVo

        // A non-empty orderId in placeVo means the server passed the check and placed the order,
        // so this case wins over any checkVo.
        val hasOrderId = orderResult?.orderId.isNullOrEmpty().not()

        if (hasOrderId) {
            // The non-null assertion holds because hasOrderId can only be true when placeVo is
            // present.
            callback?.onPlaceResult(orderResult!!)
        } else {
            if (checkResult != null) {
                // When forward is false the check result goes to the caller as is; when forward is
                // true it must also contain checkResultList entries, or the response counts as
                // broken.
                if (!checkResult.forward) {
                    callback?.onCheckResult(checkResult)
                } else if (checkResult.checkResultList.isNullOrEmpty()) {
                    //forward为true但没有检查结果，视为接口异常
                    reportError(
                        callback,
                        "interface error !!!! : handleCheck check ok but orderId == null"
                    )
                } else {
                    callback?.onCheckResult(checkResult)
                }
            } else {
                // Neither a placed order nor a check result came back, so the caller gets the
                // generic error.
                reportError(
                    callback,
                    "interface error !!!! : handleCheck orderId == null && checkVo == null"
                )
            }
        }
    }

    /**
     * 预检查成功，直接使用此接口的placeVo
     */
    private fun handleRealPlaceResult(result: ComboOrderResult?, callback: ApiCallback<OrderResult>?) {
        val orderResult = result?.placeVo
        val checkResult = result?.checkVo

        // A checkVo on a real placement is only logged, because the callback is null; placeVo
        // below still decides success or failure.
        if (checkResult != null) {
            reportError<Any>(null,"interface error !!!! : handleRealPlace checkVo != null" )
        }

        if (orderResult != null) {
            if (orderResult.orderId == null) {
                reportError(
                    callback,
                    "interface error !!!! : handleRealPlace placeVo != null but orderId == null"
                )
            } else {
                // The Call argument is null because the result comes from the combo request rather
                // than a Call of OrderResult.
                callback?.onSuccess(null, orderResult)
            }
        } else {
            reportError(callback, "interface error !!!! : handleRealPlace placeVo == null")
        }
    }

    /**
     * 接口错误，进行上报
     */
    private fun<T> reportError(callback: ApiCallback<T>?, msg: String) {
        // Every malformed response is logged, whether or not a callback exists.
        Logger2.error("TradeViewTag", msg)
        // The raw message is shown as a toast only when the app reports being in the background.
        if (BaseApplication.instance.isInBackground) {
            ToastHelper.showToast(msg)
        }
        if (callback != null) {
            // The caller gets a fixed code and the localized unknown-error text, never the
            // internal message.
            val errorResponse = ErrorResponse().apply {
                code = "server_error"
                this.msg = getFormattedString(R.string.Android_error_unknown)
            }
            callback.onError(errorResponse)
        }
    }

    /**
     * Both the broker margin-order check and the stock-order-check flag must be true; Boolean
     * `and` evaluates both sides without short-circuiting.
     */
    private fun isCheckThenPlaceEnabled(accountInfo: AccountInfo) =
        BrokerABTestManager.getInstance().supportsMarginOrder(accountInfo) and ABTestManager.getInstance().isStockOrderCheckEnabled()
}
