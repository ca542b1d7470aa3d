/*
 * Runs order cancellation for one account and ticker and exposes the results through LiveData.
 * Cancel-all goes through a ListCanCancelOrdersModel, and its order list is posted to liveData. A
 * single order goes either to a combination child-cancel model, picked once by broker type, or to
 * a direct API call chosen by fund area, broker and ticker type. Model results arrive in
 * onLoadFinish, while the direct API callbacks write ordersCancelEvent themselves. Both models are
 * registered as listeners at construction, and onBrokerChange pushes a new account into them
 * without replacing the lazily chosen child model.
 */
package com.talvidor.library.broker.common.ticker.position

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvidor.commonmodule.trade.model.Order2
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.orders.OrdersResult
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.talvidor.option.api.OptionApis
import com.talvidor.library.broker.talvidor.order.batch.ListCanCancelOrdersModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.tradeapi.hk.TradeOrderRequests
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import com.talvidor.library.tradenetwork.tradeapi.us.UsFundApis
import com.talvidor.library.trade.order.common.confirm.callback.OrderActionCallback
import com.talvidor.library.trade.order.common.confirm.callback.OrderConfirmHelper
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationChildOrderCancelModel
import com.talvidor.library.trade.order.talvidor.combination.details.WBHKCombinationChildOrderCancelModel
import com.talvidor.library.trade.order.talvidor.combination.details.WBSGCombinationChildOrderCancelModel
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.networkapi.http.ErrorMessageUtils as ErrorMsgUtils
import retrofit2.Call
import java.io.Serializable

/**
 * Every cancel path uses the mutable account; the ticker is fixed at construction, and only its id
 * reaches the cancel-all model.
 */
class TickerPositionOrderViewModel(
    var mAccountInfo: AccountInfo?,
    val mTickerBase: TickerBase?
) : ViewModel(),
    BaseModel.ModelListener,
    Serializable {

    /**
     * Built eagerly from the starting account and ticker id; a null ticker passes a null id.
     */
    private val cancelAllOrderModel = ListCanCancelOrdersModel(mAccountInfo, mTickerBase?.tickerId)

    /**
     * First accessed in init, so the broker type of the constructor account decides the class for
     * this object's lifetime; the !! requires a non-null account at construction.
     */
    private val childCancelModel by lazy {
        if (TradeHelper.isBroker9(mAccountInfo)) {
            WBHKCombinationChildOrderCancelModel(mAccountInfo!!.secAccountId, null)
        } else if (TradeHelper.isSingaporeBroker(mAccountInfo)) {
            WBSGCombinationChildOrderCancelModel(mAccountInfo!!.secAccountId, null)
        } else {
            CombinationChildOrderCancelModel(mAccountInfo!!.secAccountId)
        }
    }

    private val cancelAllLiveData =
        MutableLiveData<List<Order2>>()

    /**
     * Receives the cancellable orders only when the cancel-all model reports response code 1.
     */
    val liveData: LiveData<List<Order2>> = cancelAllLiveData

    // 订单撤销结果
    internal var ordersCancelEvent: MutableLiveData<OrdersResult> = MutableLiveData()

    /**
     * Registration routes both models' results to onLoadFinish, and it also forces the lazy child
     * model to be created here.
     */
    init {
        cancelAllOrderModel.register(this)
        childCancelModel.register(this)
    }

    /**
     * Updates the account used by the direct API calls and by both models; the child model keeps
     * its class even if the new account is another broker type, and only gets the new account id
     * through its class's setter.
     */
    fun onBrokerChange(accountInfo: AccountInfo) {
        mAccountInfo = accountInfo
        cancelAllOrderModel.setAccount(accountInfo)
        if (childCancelModel is CombinationChildOrderCancelModel) {
            (childCancelModel as CombinationChildOrderCancelModel).setOrderId(accountInfo.secAccountId)
        } else if (childCancelModel is WBHKCombinationChildOrderCancelModel) {
            (childCancelModel as WBHKCombinationChildOrderCancelModel).setAccountId(accountInfo.secAccountId)
        } else if (childCancelModel is WBSGCombinationChildOrderCancelModel) {
            (childCancelModel as WBSGCombinationChildOrderCancelModel).setAccountId(accountInfo.secAccountId)
        }
    }

    /**
     * The result arrives asynchronously in onLoadFinish, which publishes the order list or shows a
     * toast.
     */
    fun cancelAllOrder() {
        cancelAllOrderModel.load()
    }

    /**
     * Combination orders go through the child-cancel model and report Loading or Failure; other
     * orders call an API directly and report Empty, Idle or Error.
     */
    fun cancelOrder(viewModel: OrderItemModel) {
        if (viewModel.isCombinationOrder) {
            cancelCombinationChildOrder(viewModel)
        } else {
            cancelNormalOrder(viewModel)
        }
    }

    private fun cancelNormalOrder(viewModel: OrderItemModel) {
        // Without an account, nothing is sent and no event is posted.
        if (mAccountInfo == null) return
        if (viewModel.isFund) {
            // Area type 1 funds use the HK request API, and the method returns afterwards, so this
            // fund order never reaches the option or generic path.
            if (viewModel.areaType == 1) {
                TradeOrderRequests.cancelFundOrder(
                    mAccountInfo!!.secAccountId,
                    viewModel.orderId,
                    SerialIdGenerator().toHexString(),
                    object : ApiCallback<BooleanResult> {
                        // An order-not-found code is reported as Idle, not as an Error with a
                        // message.
                        override fun onError(errorCode: ErrorResponse) {
                            if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                                ordersCancelEvent.value = OrdersResult.Idle
                            } else {
                                ordersCancelEvent.value =
                                    OrdersResult.Error(ErrorMsgUtils.getErrorMsg(errorCode.code, errorCode.msg, BaseApplication.instance))
                            }
                        }

                        override fun onSuccess(
                            call: Call<BooleanResult>?,
                            response: BooleanResult?
                        ) {
                            // Any success posts Empty; the BooleanResult body is not inspected.
                            ordersCancelEvent.value = OrdersResult.Empty
                        }
                    }
                )
                return
            } else if (viewModel.areaType == 2 || viewModel.areaType == 3) {
                if (TradeHelper.isArmsBroker(mAccountInfo)) {
                    // Same result mapping as above; a null order id is sent as -1.
                    UsFundApis.cancelFundOrder(
                        mAccountInfo!!.secAccountId,
                        viewModel.orderId ?: "-1",
                        SerialIdGenerator().toHexString(),
                        object : ApiCallback<BooleanResult> {
                            override fun onSuccess(
                                call: Call<BooleanResult>?,
                                response: BooleanResult?
                            ) {
                                ordersCancelEvent.value = OrdersResult.Empty
                            }

                            override fun onError(errorCode: ErrorResponse) {
                                if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                                    ordersCancelEvent.value = OrdersResult.Idle
                                } else {
                                    ordersCancelEvent.value =
                                        OrdersResult.Error(ErrorMsgUtils.getErrorMsg(errorCode.code, errorCode.msg, BaseApplication.instance))
                                }
                            }
                        }
                    )
                } else if (TradeHelper.isSingaporeBroker(mAccountInfo)) {
                    // Mirrors the US call, including the -1 fallback and result mapping.
                    SgTradeApis.cancelFundOrder(
                        mAccountInfo!!.secAccountId,
                        viewModel.orderId ?: "-1",
                        SerialIdGenerator().toHexString(),
                        object : ApiCallback<BooleanResult> {
                            override fun onSuccess(
                                call: Call<BooleanResult>?,
                                response: BooleanResult?
                            ) {
                                ordersCancelEvent.value = OrdersResult.Empty
                            }

                            override fun onError(errorCode: ErrorResponse) {
                                if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                                    ordersCancelEvent.value = OrdersResult.Idle
                                } else {
                                    ordersCancelEvent.value =
                                        OrdersResult.Error(ErrorMsgUtils.getErrorMsg(errorCode.code, errorCode.msg, BaseApplication.instance))
                                }
                            }
                        }
                    )
                }
                return
            }
        }

        // Non-fund orders arrive here, as do funds whose area type is not 1, 2 or 3; option combos
        // cancel by the original order id.
        if ("OPTION" == viewModel.comboTickerType) {
            OptionApis.cancelOptionOrder(
                mAccountInfo, viewModel.originOrderData?.orderId, SerialIdGenerator().toHexString(),
                object : ApiCallback<Void> {
                    override fun onError(errorCode: ErrorResponse) {
                        if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                            ordersCancelEvent.value = OrdersResult.Idle
                        } else {
                            ordersCancelEvent.value =
                                OrdersResult.Error(ErrorMsgUtils.getErrorMsg(errorCode.code, errorCode.msg, BaseApplication.instance))
                        }
                    }

                    override fun onSuccess(call: Call<Void>?, response: Void?) {
                        ordersCancelEvent.value = OrdersResult.Empty
                    }
                }
            )
        } else {
            // Every other order is cancelled through the shared confirm helper using the order
            // object.
            OrderConfirmHelper.cancelOrder(
                mAccountInfo, viewModel.order,
                object : OrderActionCallback {
                    override fun onSuccess(result: BooleanResult) {
                        ordersCancelEvent.value = OrdersResult.Empty
                    }

                    override fun onError(errorCode: ErrorResponse) {
                        if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                            ordersCancelEvent.value = OrdersResult.Idle
                        } else {
                            ordersCancelEvent.value =
                                OrdersResult.Error(ErrorMsgUtils.getErrorMsg(errorCode.code, errorCode.msg, BaseApplication.instance))
                        }
                    }
                }
            )
        }
    }

    /**
     * Sets the cancel parameters on whichever child model class was chosen, then starts the load;
     * an item without an order does nothing.
     */
    private fun cancelCombinationChildOrder(viewModel: OrderItemModel) {
        val order = viewModel.order ?: return
        // The generic model takes its option flag from comboTickerType equal to "OPTION", while
        // the HK and SG models also need the combo id and take the flag from assetType equal to
        // lowercase "option".
        if (childCancelModel is CombinationChildOrderCancelModel) {
            (childCancelModel as CombinationChildOrderCancelModel).setChildOrderInfo(
                order.orderId,
                "OPTION" == viewModel.comboTickerType
            )
        } else if (childCancelModel is WBHKCombinationChildOrderCancelModel) {
            (childCancelModel as WBHKCombinationChildOrderCancelModel).setCancelParams(
                viewModel.originOrderData?.comboId,
                order.orderId,
                "option" == viewModel.assetType
            )
        } else if (childCancelModel is WBSGCombinationChildOrderCancelModel) {
            (childCancelModel as WBSGCombinationChildOrderCancelModel).setCancelParams(
                viewModel.originOrderData?.comboId,
                order.orderId,
                "option" == viewModel.assetType
            )
        }
        childCancelModel.load()
    }

    /**
     * Called by both registered models; the loading dialog is hidden first, whatever the outcome.
     */
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        LoadingDialogManager.hideLoading()
        when (model) {
            is ListCanCancelOrdersModel -> {
                // Response code 1 marks success; any other code shows the prompt as a toast and
                // leaves liveData unchanged.
                if (responseCode == 1) {
                    cancelAllLiveData.value = model.orders
                } else {
                    ToastHelper.showToast(prompt)
                }
            }
            is CombinationChildOrderCancelModel,
            is WBHKCombinationChildOrderCancelModel,
            is WBSGCombinationChildOrderCancelModel -> {
                if (responseCode == 1) {
                    // A successful child cancel posts Loading, not Empty as the direct API paths
                    // do; a failure carries the model's prompt.
                    ordersCancelEvent.value = OrdersResult.Loading
                } else {
                    ordersCancelEvent.value = OrdersResult.Failure(prompt)
                }
            }
        }
    }


}
