/*
 * Three top-level helpers for the message center that share no state. One builds login-hint text
 * in which the login phrase becomes a theme-colored clickable span that asks the login service to
 * refresh the account. One flattens a message list item into a string map of conversation
 * properties. One asks for confirmation and then runs a clear-message request, with a loading
 * dialog shown around it.
 */
package com.talvidor.accountmodule.usercenter

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.usercenter.model.ClearMsgModel
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MessageListItemBean
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper

fun highlightLoginHint(context: Context): CharSequence {
    val sb = SpannableStringBuilder(context.getString(R.string.XX_XXY_Main_1015))
    val highlightStr: CharSequence = context.getString(R.string.Android_need_login)
    // This is a case-sensitive search for the first occurrence only; a result of -1 leaves the
    // text unstyled.
    val strStart = sb.toString().indexOf(highlightStr.toString(), 0, false)
    if (strStart > -1) {
        val colorRes = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
        listOf(ColorClickableSpan(colorRes, false) {
            // The safe call means a click does nothing if no LoginService is registered.
            ServiceRegistry.getInstance().getService(LoginService::class.java)?.refreshAccount()
        }).forEach {
            // The value 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and the span covers exactly the
            // found phrase.
            sb.setSpan(it, strStart, strStart + highlightStr.length, 17)
        }
    }
    return sb
}

fun buildMessageProperties(messageItem: MessageListItemBean): HashMap<String, String> {
    val map = HashMap<String, String>()
    // The string templates turn null fields into the text "null"; only catalog is left out when it
    // is null.
    map["key_conversation_title"] = "${messageItem.roleName}"
    map["key_message_type"] = "${messageItem.messageType}"
    map["key_conversation_left_avatar_url"] = "${messageItem.roleAvatar}"
    if (messageItem.catalog != null) map["key_catalog"] = "${messageItem.catalog}"
    map["key_top_flag"] = "${messageItem.topFlag}"
    map["key_email_flag"] = "${messageItem.emailFlag}"
    map["key_remind_flag"] = "${messageItem.remindFlag}"
    map["key_reject_flag"] = "${messageItem.reject}"
    // 当消息有未读数时标记为已清除红点
    if (messageItem.unReadCount > 0) {
        map["key_is_clear_red_point"] = "true"
    }
    return map
}

fun showClearMessageDialog(
    context: Context,
    msgType: Int,
    msgRoleName: String,
    onSuccess: () -> Unit
) {
    // A context that is not an Activity reaches the dialog helper as null.
    DialogHelper.showOptionDialog(context as? Activity, "", context.getString(R.string.XX_XXY_Main_1022, msgRoleName), object : DialogHelper.ConfirmListener {
        override fun onConfirm() {
            LoadingDialogManager.showLoading(context, "")
            // Both callbacks hide the loading dialog first, so it closes on success and on
            // failure; the failure code is ignored and only the prompt is shown.
            ClearMsgModel(msgType, {
                LoadingDialogManager.hideLoading()
                onSuccess()
            }, { _: Int, prompt: String ->
                LoadingDialogManager.hideLoading()
                ToastHelper.showToastOrNetworkError(prompt)
            }).load()
        }

        // Cancelling sends no request.
        override fun onCancel() {
        }
    }, true)
}
