/*
 * Bridge command that shows a dialog built from the page's title, content and style parameters.
 * Only style "center" gives a centered confirm dialog, and any other or missing style gives a
 * bottom info dialog. In the center case each button press goes through sendDialogResult, which
 * sends the pressed button type to the page's callback. onResult then reports whether that send
 * worked.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.core.R
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2

/**
 * 显示弹窗
 */
class ShowDialogCommand : CommandHandler {
    override fun getAction() = "showDialog"
    private val bottomStyle = "bottom"
    private val centerStyle = "center"
    private val positiveType = "positive"
    private val negativeType = "negative"


    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        // Without a context, the page is told false at once.
        context ?: run {
            resultBack?.onResult(false)
            return
        }
        // A missing or non-string title or content becomes an empty string.
        val title = params?.get("title") as? String ?: ""
        val content = params?.get("content") as? String ?: ""
        when (params?.get("style") as? String ?: "") {
            // 显示带有确认和取消的屏幕中间弹框
            centerStyle -> {
                val okTxt = params?.get("okTxt") as? String
                // A missing okTxt falls back to the localized default button text.
                val ok = okTxt.orElse(context.getString(R.string.Operate_Button_Prs_1007))
                val cancelTxt = params?.get("cancelTxt") as? String
                // A missing cancel text becomes an empty string and is passed on as is.
                val cancel = cancelTxt ?: ""
                // Back presses and outside touches cannot close the dialog, so it ends only
                // through a button. Each button produces a result for the page.
                val dialog = context.showAlertDialogWithDefaults(
                    title = title,
                    message = content,
                    okTxt = ok,
                    cancelTxt = cancel,
                    outsideCancelable = false,
                    cancelable = false,
                    okBack = { resultBack?.onResult(sendDialogResult(params, positiveType, resultBack)) },
                    cancelBack = { resultBack?.onResult(sendDialogResult(params, negativeType, resultBack)) }
                )
                // A null dialog means nothing was shown, so the page is told false. Otherwise the
                // result waits for a button press.
                if (dialog == null) {
                    resultBack?.onResult(false)
                }
            }
            // 显示屏幕下方的弹框
            else -> {
                // The bottom dialog sends nothing back to the page, neither a result nor a
                // callback script.
                context.showBottomInfoDialog(
                    content,
                    title = title
                )
            }
        }
    }

    /**
     * 发送结果给h5
     *
     * @param params 入参
     * @param buttonType 点击按钮
     */
    private fun sendDialogResult(params: Map<Any?, Any?>?, buttonType: String, resultBack: ErrorCallback?): Boolean {
        // Null or empty params log an error and return false. The caller passes this on as
        // onResult(false), and no script is sent.
        if (CollectionUtils.isEmpty(params)) {
            Logger2.logError("showDialog", "params error")
            return false
        }
        // A missing callback key becomes the text "null" as the function name.
        val callbackName = params!!["callback"].toString()
        // The button type is JSON-encoded. JsScripts.buildCallbackScript then combines it with the
        // callback name into the script the page runs.
        val jsonString = buttonType.toJson2()
        val handledScript = JsScripts.buildCallbackScript(callbackName, jsonString)
        // Code 200 on onError carries the script. The boolean returned here goes separately to
        // onResult in the button handler.
        resultBack?.onError(200, handledScript)
        return true
    }
}
