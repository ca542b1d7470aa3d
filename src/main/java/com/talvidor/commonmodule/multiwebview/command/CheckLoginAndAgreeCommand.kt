/*
 * Bridge command that waits until LoginJumper.jumpWithAuth finishes, then runs the page's named
 * JavaScript function with no arguments.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.core.ktx.permission.findFragmentActivity

/**
 * 分析指令：检查登录&同意，登录&同意后回调脚本
 */
class CheckLoginAndAgreeCommand : CommandHandler {
    override fun getAction() = "checkLoginAndAgree"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        val callback = params?.get("callback")?.toString() ?: ""
        // If no FragmentActivity can be found, the command stops and resultBack is never called.
        val activity = context?.findFragmentActivity() ?: return
        LoginJumper.jumpWithAuth(activity, true, false) {
            val handledScript = "javascript:$callback()"
            // Code 200 on onError carries the script to run, as in the other commands here.
            // onResult(true) follows it.
            resultBack?.onError(200, handledScript)
            resultBack?.onResult(true)
        }
    }
}
