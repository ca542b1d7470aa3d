/*
 * Gates asking or voting on whether the user holds any of the given tickers. submitForTickers
 * queries the position view model asynchronously and routes every outcome through notifyResult,
 * which either calls back or shows a toast.
 */
package com.talvidor.enterprise.interaction

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.enterprise.viewmodel.EnterprisePositionInfoViewModel

/**
 * 提问 / 投票前异步查询用户持仓信息，并根据结果决定回调或弹提示。
 *
 * - 当 [questionOnlyShareholder] 为 true 时：查询成功且有持仓 → 回调 true；否则弹出错误信息或行为提示
 * - 当 [questionOnlyShareholder] 为 false 时：直接回调是否有持仓（查询失败时为 false）
 */
class QuestionSubmitter(private val viewModel: EnterprisePositionInfoViewModel?) {

    /**
     * @param tickersList     标的 tickerId 列表。为空时跳过仓位查询，按无持仓处理。
     * @param questionOnlyShareholder 是否仅允许持仓用户操作
     * @param action          本次用户请求的行为类型（提问 / 投票），用于提示文案
     * @param callback        结果回调，参数为是否有持仓
     */
    fun submitForTickers(
        tickersList: List<String>,
        questionOnlyShareholder: Boolean,
        action: EnterpriseAction,
        callback: ((Boolean) -> Unit)?,
    ) {
        // With no view model the method returns at once and the callback is never called.
        val vm = viewModel ?: return
        if (tickersList.isEmpty()) {
            // An empty list skips the query and is treated as a failed request. The callback gets
            // false, or for shareholder-only spaces the action toast shows.
            notifyResult(false, false, actionLabel(action), questionOnlyShareholder, callback); return
        }
        vm.fetchPositionInfo(tickersList.joinToString(",") { it }, { success ->
            notifyResult(true, success, actionLabel(action), questionOnlyShareholder, callback)
        }, { _, msg ->
            notifyResult(false, false, msg.orEmpty(), questionOnlyShareholder, callback)
        })
    }

    /**
     * needResultCallback receives questionOnlyShareholder. When it is false the callback always
     * gets hasPosition. When it is true, only a successful request with a position calls back with
     * true, and any other case only shows label, which is the server message on query failure.
     */
    private fun notifyResult(requestSuccess: Boolean, hasPosition: Boolean, label: String, needResultCallback: Boolean, onAction: ((Boolean) -> Unit)?) {
        if (!requestSuccess) {
            if (!needResultCallback) {
                onAction?.let { it(hasPosition) }
            } else {
                showMessage(label)
            }
        } else {
            if (!needResultCallback) {
                onAction?.let { it(hasPosition) }
            } else if (hasPosition) {
                onAction?.let { it(true) }
            } else {
                showMessage(label)
            }
        }
    }

    private fun showMessage(message: String) { ToastHelper.showToast(message) }

    private fun actionLabel(action: EnterpriseAction): String {
        return if (action == EnterpriseAction.ASK_QUESTION) getFormattedString(R.string.Corp_Service_QA_0003) else getFormattedString(R.string.Corp_Service_QA_0004)
    }
}
