/*
 * Bridge command that lets the page switch external-browser opening on or off for a web view
 * implementing BrowserOpenSettable, but only while the A/B switch allows it.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.commonmodule.webview.chrome.BrowserOpenSettable

class EnableOpenToBrowserCommand : CommandHandler {
    override fun getAction() = "enableOpenToBrowser"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        // With the switch off, the command returns without ever calling resultBack.
        if (!ABTestManager.getInstance().isOpenToBrowserEnabled) return
        // Only a String value is parsed, and "true" in any letter case gives true. Other strings
        // give false. A non-string or missing value leaves the view unchanged.
        val enable = (params?.get("enable") as? String)?.toBoolean()
        if (enable != null) {
            (view as? BrowserOpenSettable)?.setEnableOpenToBrowser(enable)
        }
        resultBack?.onResult(true)
    }
}
