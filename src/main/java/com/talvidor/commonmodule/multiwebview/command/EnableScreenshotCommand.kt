/*
 * Bridge command that calls setSecureFlag on the activity hosting the web view. If the view has no
 * activity, it uses the top activity instead.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.app.Activity
import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.setSecureFlag

/**
 * 分析指令：设置是否允许截屏
 */
class EnableScreenshotCommand : CommandHandler {
    override fun getAction() = "enableScreenshot"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        // Only a real Boolean counts. A string "true" or a missing key both give false.
        val enable = (params?.get("enable") as? Boolean).orElse(false)
        val activity: Activity? = view?.context?.findActivity()
        // Without a top activity the command stops, even if the view's own activity was found. The
        // page never gets a result in any case.
        val topActivity = BaseApplication.instance.topActivity ?: return
        activity.orElse(topActivity).setSecureFlag(enable)
    }
}
