/*
 * Decides whether a server code should open the PDT protection dialog, and opens it when it
 * should. The code can come from a single message, a list of order-check warnings or an error
 * response. All three entry points go through showIfPdtMessage. That function needs a non-null
 * context and account, an enabled A/B switch, one of two exact code strings, and a
 * FragmentActivity reachable from the context. The message and account reach the dialog through
 * its arguments Bundle under fixed keys that PdtProtectionDialog reads back. The Boolean result
 * reports whether a dialog was actually shown.
 */
@file:JvmName("PdtDialogLauncher")

package com.talvidor.library.broker.talvidor.account.pdt

import android.content.Context
import android.os.Bundle
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderCheckResult

/*
 * 显示PDT保护弹框的工具方法
 * 用于处理API返回的PDT相关错误码，并显示统一的弹框
 */

/**
 * 当code命中预设的错误码时，展示PdtProtectionDialog弹框
 * @param context Context对象，用于显示弹框
 * @param account 当前交易账户
 * @param code 需要检查的错误码
 * @param msg 展示给用户的信息
 * @return 如果成功弹出弹框则返回true，否则返回false
 */
fun showIfPdtMessage(context: Context?, account: AccountInfo?, code: String?, msg: String?): Boolean {
    // A null context or account returns false before the A/B switch is even consulted.
    if (context == null || account == null) return false

    // A/B test灰度开关
    if (!ABTestManager.getInstance().isPdtProtectionCheckEnabled()) return false

    // Codes are compared exactly, so a null code or any other string matches neither value.
    val shouldShow = code == "trade.talvidor.TRADE_PDT_EM_CALL" ||
            code == "trade.talvidor.TRADE_NOT_PDT_EM_CALL_UNDER_25"

    if (shouldShow) {
        // A matching code still returns false when no FragmentActivity can be resolved from the
        // context.
        val activity = context.findFragmentActivity()
        if (activity != null) {
            PdtProtectionDialog().apply {
                arguments = Bundle().apply {
                    putString("pdt_tips_msg", msg)
                    // These keys must stay identical to the ones read in
                    // PdtProtectionDialog.onViewCreated; the account travels as a Serializable.
                    putSerializable("account_info", account)
                }
            }.showByClassName(activity.supportFragmentManager)
            return true
        }
    }
    return false
}

/**
 * 检查警告消息中是否有PDT保护相关的警告，如果有则弹出保护弹框
 * @param context Context对象，用于显示弹框
 * @param account 当前交易账户
 * @param warnings 警告项列表，可为null
 * @return 如果检测到PDT警告并显示弹框则返回true，否则返回false
 */
fun showIfPdtMessages(context: Context?, account: AccountInfo?, warnings: List<OrderCheckResult.WarningItem?>?): Boolean {
    // A null list returns false. The loop stops at the first warning that opens the dialog, so one
    // call shows at most one dialog.
    warnings?.forEach { warning ->
        val code = warning?.code
        // A null warning message becomes an empty string here, while showIfPdtError passes its
        // message through unchanged.
        val msg = warning?.msg ?: ""
        if (showIfPdtMessage(context, account, code, msg)) {
            return true
        }
    }
    return false
}

/**
 * 处理错误响应，检查是否包含PDT保护相关错误码，如果有则弹出保护弹框
 * @param context Context对象，用于显示弹框
 * @param account 当前交易账户
 * @param errorResponse 错误响应对象
 * @return 如果检测到PDT错误码并显示弹框则返回true，否则返回false
 */
fun showIfPdtError(context: Context?, account: AccountInfo?, errorResponse: ErrorResponse): Boolean {
    return showIfPdtMessage(context, account, errorResponse.code, errorResponse.msg)
}
