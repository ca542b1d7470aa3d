/*
 * Holds one combo order request, with its account and a modify flag, and submits it through the
 * repository. One of the set methods must run before submitComboOrder, which otherwise returns
 * without doing anything. The repository call runs on an IO coroutine, and every callback switches
 * back to Main before touching dialogs or caller lambdas. A pre-check result goes to
 * processForward, by default defaultProcessor, which either shows a blocking message and reports
 * failure or shows warnings. Confirming those warnings resubmits with isConfirmed = true. The
 * combo carries the shared lastSerialId while child orders get fresh ids, and a serial id returned
 * with a failure replaces them.
 */
package com.talvidor.library.trade.order.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.library.broker.talvidor.account.pdt.showIfPdtMessages
import com.talvidor.library.broker.wbhk.account.TradePermissionHelper.checkPermissionList
import com.talvidor.library.broker.wbhk.home.shortsell.showShortSellTipIfNeeded
import com.talvidor.library.placeorder.NewPlaceOrderRepository
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.confirm.waring.WarningCallback
import com.talvidor.library.trade.order.common.confirm.waring.WaringDialogUtils
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.TradeOrder
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.logging.ObjectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ComboOrderSubmitViewModel: AppViewModel<String>() {

    /**
     * NewPlaceOrderRepository，延迟初始化
     */
    private val repository: NewPlaceOrderRepository by lazy { NewPlaceOrderRepository() }

    /**
     * 账户信息
     */
    var accountInfo: AccountInfo? = null
        /**
         * Callers can read the account, but only the set methods and resetState change it.
         */
        private set

    /**
     * 组合订单请求
     */
    private var request: ComboOrderRequest? = null

    /**
     * 是否为修改单
     */
    private var isModify: Boolean? = null

    /**
     * 记录最后一次的 serialId
     *
     * 在每次调用 setRequest* 方法时会为所有订单生成新的 serialId，但组合订单需要保持原有的 serialId
     */
    private var lastSerialId: String = ObjectId().toHexString()

    /**
     * 设置止损止盈订单请求
     *
     * @param accountInfo 账户信息
     * @param fillData 填充表单数据，用于构建主订单
     * @param profitRequest 止盈订单
     * @param lossRequest 止损订单
     */
    fun setStopLossProfitRequest(
        accountInfo: AccountInfo?,
        fillData: OrderFields?,
        profitRequest: TradeOrder?,
        lossRequest: TradeOrder?
    ) {
        // A null account is stored as is, and submitComboOrder then returns silently.
        this.accountInfo = accountInfo
        // 创建新的请求对象
        val request = ComboOrderRequest().apply {
            // The new orders end up in the order profit, loss and then the master appended below,
            // with absent legs skipped.
            combinationType = "STOP_LOSS_PROFIT"
            profitRequest?.let { newOrders.add(it) }
            lossRequest?.let { newOrders.add(it) }
            serialId = lastSerialId
            // This loop runs before the master is added, so only the profit and loss legs get
            // fresh ids. The master keeps lastSerialId, the same id as the combo, which
            // updateSerialId preserves through its "MASTER" comboType.
            newOrders?.forEach { it?.apply { serialId = ObjectId().toHexString() } }
            modifyOrders?.forEach { it?.apply { serialId = ObjectId().toHexString() } }
        }

        // fillData may be null here; how that is handled is up to buildOrderRequest.
        val newOrder = OrderTypeUtils.buildOrderRequest(fillData).apply {
            comboType = "MASTER"
            serialId = lastSerialId
        }
        request.newOrders.add(newOrder)

        this.request = request
        // A null fillData counts as a new order, not a modify.
        isModify = fillData != null && fillData.isModify
    }

    /**
     * 设置修改订单请求
     *
     * @param accountInfo 账户信息
     * @param modifyOrder 修改的订单
     */
    fun setModifyOrderRequest(
        accountInfo: AccountInfo?,
        modifyOrder: TradeOrder?
    ) {
        this.accountInfo = accountInfo
        // 创建新的请求对象
        val request = ComboOrderRequest().apply {
            modifyOrder?.let { modifyOrders?.add(it) }
            serialId = lastSerialId
            newOrders?.forEach { it?.apply { serialId = ObjectId().toHexString() } }
            // The modified order gets its own fresh id while the combo keeps lastSerialId.
            modifyOrders?.forEach { it?.apply { serialId = ObjectId().toHexString() } }
        }
        this.request = request
        // The flag is later passed to the repository as forceSubmit.
        this.isModify = true
    }

    /**
     * 设置组合订单请求
     *
     * @param accountInfo 账户信息
     * @param request 组合订单请求
     * @param isModify 是否为修改订单
     */
    fun setRequest(accountInfo: AccountInfo?, request: ComboOrderRequest?, isModify: Boolean) {
        this.accountInfo = accountInfo
        // 更新 request 对象的 serialId 为 lastSerialId，并重置所有 orders 的 serialId
        request?.apply {
            // 组合 serialId 为 lastSerialId，子订单 serialId 需要重置为多个 serialId
            serialId = lastSerialId
            // Unlike updateSerialId, this gives every new order a fresh id, even one marked
            // "MASTER". For example, a request built by setStopLossProfitRequest and passed here
            // would no longer share the combo id on its master.
            newOrders?.forEach { it?.apply { serialId = ObjectId().toHexString() } }
            modifyOrders?.forEach { it?.apply { serialId = ObjectId().toHexString() } }
        }

        // A null request is stored too, which makes submitComboOrder a no-op.
        this.request = request
        this.isModify = isModify
    }

    /**
     * 设置新的请求，重新生成 serialId
     *
     * @param accountInfo 账户信息
     * @param request 组合订单请求
     */
    fun setRequestWithNewSerial(accountInfo: AccountInfo?, request: ComboOrderRequest?) {
        this.accountInfo = accountInfo
        // Only this method and updateSerialId replace lastSerialId, so later set calls reuse this
        // value until one of them runs again.
        val serialId = ObjectId().toHexString()
        // 更新 lastSerialId 为新的 serialId
        this.lastSerialId = serialId
        // 更新 request 对象的 serialId 为 lastSerialId，并重置所有 orders 的 serialId
        request?.apply {
            // 组合 serialId 为 lastSerialId，子订单 serialId 需要重置为多个 serialId
            this.serialId = lastSerialId
            newOrders?.forEach { it?.apply { this.serialId = ObjectId().toHexString() } }
            modifyOrders?.forEach { it?.apply { this.serialId = ObjectId().toHexString() } }
        }

        this.request = request
        // The flag is true whatever the request contains.
        this.isModify = true
    }

    /**
     * 重置状态
     */
    fun resetState() {
        // Clearing these three fields makes any submit return early until a set method runs again.
        accountInfo = null
        request = null
        isModify = null
        // 重置 serialId，确保下次提交使用新的 serialId
        val serialId = ObjectId().toHexString()
        // request is already null at this point, so this only replaces lastSerialId.
        updateSerialId(serialId)
    }

    /**
     * 提交组合订单
     *
     * @param context 上下文
     * @param onSubmitSuccess 提交成功回调，参数为 comboId
     * @param onSubmitFail 提交失败回调
     * @param processForward 处理预检查流程
     */
    @JvmOverloads
    fun submitComboOrder(
        context: Context?,
        onSubmitSuccess: (String) -> Unit,
        onSubmitFail: () -> Unit,
        processForward: (Boolean, List<OrderCheckResult.WarningItem>, Context?, (String) -> Unit, () -> Unit) -> Unit = defaultProcessor
    ) {
        // If account, request or flag is missing, the method returns without calling either
        // callback.
        val accountInfo = this.accountInfo ?: return
        val request = this.request ?: return
        val isModify = this.isModify ?: return

        // 跟踪提交订单事件
        TradeEventTracker.trackEvent(
            this,
            EventType.Click,
            "submit ${if (isModify) "modify" else "place"} order"
        )

        viewModelScope.launch(Dispatchers.IO) {
            // isConfirmed is not passed here, so the repository may report a pre-check through
            // onCheckResult instead of placing the order.
            repository.submitComboOrder(
                accountInfo = accountInfo,
                request = request,
                forceSubmit = isModify,
                onSuccess = { id ->
                    viewModelScope.launch(Dispatchers.Main) {
                        onSubmitSuccess.invoke(id)
                    }
                },
                onFailure = { code, msg, serialId ->
                    viewModelScope.launch(Dispatchers.Main) {
                        TradeEventTracker.trackScopeEvent(
                            this, EventType.Response, "onFailure:$code"
                        )
                        // The caller hears of the failure before the dialog is shown; the
                        // skip-check path shows the dialog first.
                        onSubmitFail.invoke()
                        // If the failure carries a serial id, it is adopted so that a retry reuses
                        // it.
                        showErrorDialog(context, msg, serialId)
                    }
                },
                onCheckResult = { isSuccess, checkResult ->
                    viewModelScope.launch(Dispatchers.Main) {
                        // A null success flag counts as a failed check and a null list as empty.
                        processForward(isSuccess == true, checkResult.orEmpty(), context, onSubmitSuccess, onSubmitFail)
                    }
                }
            )
        }
    }

    /**
     * 提交组合订单，跳过预检查
     */
    private fun submitComboOrderSkipCheck(
        context: Context?,
        onSubmitSuccess: (String) -> Unit,
        onSubmitFail: () -> Unit
    ) {
        val accountInfo = this.accountInfo ?: return
        val request = this.request ?: return
        val isModify = this.isModify ?: return

        // This repeats the submission after the user has accepted the warnings, passing
        // isConfirmed = true and no check callback. It does not track a click event.
        viewModelScope.launch(Dispatchers.IO) {
            repository.submitComboOrder(
                accountInfo = accountInfo,
                request = request,
                forceSubmit = isModify,
                onSuccess = { id ->
                    viewModelScope.launch(Dispatchers.Main) {
                        onSubmitSuccess.invoke(id)
                    }
                },
                onFailure = { code, msg, serialId ->
                    viewModelScope.launch(Dispatchers.Main) {
                        TradeEventTracker.trackScopeEvent(this, EventType.Response, "onFailure:$code")
                        showErrorDialog(context, msg, serialId)
                        onSubmitFail.invoke()
                    }
                },
                isConfirmed = true
            )
        }
    }

    /**
     * 默认的处理器实现
     */
    private val defaultProcessor: (Boolean, List<OrderCheckResult.WarningItem>, Context?, (String) -> Unit, () -> Unit) -> Unit = { isSuccess, checkResult, context, onSubmitSuccess, onSubmitFail ->
        if (context != null) {
            // Any exception from the dialog helpers is logged and reported as a failure. With a
            // null context, the processor calls neither callback.
            runCatching {
                // For a failed check, the first helper that returns true handles it, and the later
                // helpers are skipped. For example, if checkPermissionList returns true, the
                // short-sell and PDT tips are never checked. Every branch ends in onSubmitFail.
                if (!isSuccess) {
                    // 不通过，显示错误并处理结果
                    if (checkPermissionList(context, accountInfo, checkResult)) {
                        onSubmitFail.invoke()
                    } else if (showShortSellTipIfNeeded(context, accountInfo, checkResult)) {
                        onSubmitFail.invoke()
                    } else if (showIfPdtMessages(context, accountInfo, checkResult)) {
                        onSubmitFail.invoke()
                    } else if (repository.handleCheckResults(context, accountInfo, checkResult)) {
                        onSubmitFail.invoke()
                    } else {
                        // The fallback shows only the first item's message.
                        showCheckErrors(context, checkResult)
                        onSubmitFail.invoke()
                    }
                } else if (!CollectionUtils.isEmpty(checkResult)) {
                    // A passing check with warnings asks the user to confirm. A passing check with
                    // an empty list calls neither callback here.
                    showWarningDialog(context, checkResult.toArrayList(), onSubmitSuccess, onSubmitFail)
                }
            }.onFailure { t ->
                Logger2.log("ComboOrderSubmitViewModel", "show dialog error:$t")
                onSubmitFail.invoke()
            }
        }
    }

    /**
     * 更新 serialId
     * 同时更新组合 serialId 和所有 request 中的 serialId
     *
     * @param serialId 要更新的 serialId
     */
    private fun updateSerialId(serialId: String) {
        // 更新 lastSerialId
        lastSerialId = serialId
        // 同步更新 request 中的 serialId
        request?.serialId = serialId
        // 重置所有订单的 serialId
        request?.newOrders?.forEach {
            // The master order keeps the shared id and every other new order gets a fresh one. For
            // example, with orders profit, loss and master and a returned id S, only the master
            // gets S.
            it?.serialId = when {
                "MASTER" == it?.comboType -> serialId
                else -> ObjectId().toHexString()
            }
        }
        // Modified orders never share the combo id.
        request?.modifyOrders?.forEach { it?.serialId = ObjectId().toHexString() }
    }

    /**
     * 显示检查错误
     */
    private fun showCheckErrors(context: Context?, checkResult: List<OrderCheckResult.WarningItem>) {
        if (!CollectionUtils.isEmpty(checkResult)) {
            // Index 0 is valid because the list was checked to be non-empty just above.
            val msg = checkResult[0].msg
            showErrorDialog(context, msg, null)
        }
    }

    /**
     * 显示错误对话框
     */
    private fun showErrorDialog(
        context: Context?,
        msg: String,
        serialId: String?
    ) {
        // 更新 serialId
        if (!serialId.isNullOrEmpty()) {
            // The id is adopted before the dialog so the stored request already carries it on the
            // next submit.
            updateSerialId(serialId)
        }

        context?.let {
            // Without a context, the serial id is still updated but no dialog is shown.
            it.showAlertDialogWithDefaults(
                title = "",
                message = msg,
                okTxt = ""
            )
        }
    }

    /**
     * 显示警告对话框
     */
    private fun showWarningDialog(
        context: Context?,
        warnings: ArrayList<OrderCheckResult.WarningItem>,
        onSubmitSuccess: (String) -> Unit,
        onSubmitFail: () -> Unit
    ) {
        WaringDialogUtils.showWarnings(
            context,
            accountInfo,
            false,
            warnings,
            object : WarningCallback {
                // Dismissing the warnings counts as a failed submit.
                override fun onCancel() {
                    onSubmitFail.invoke()
                }

                // The resubmit reads the currently stored request, including any serial ids
                // rewritten since the first attempt.
                override fun onConfirm() {
                    // 确认后，跳过预检查重新提交
                    submitComboOrderSkipCheck(context, onSubmitSuccess, onSubmitFail)
                }

            }
        )
    }
}
