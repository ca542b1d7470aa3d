/*
 * Reads the launch extras into source, h5Param and screenerType, then supplies a container
 * fragment built from them. The extras are read as a side effect of shouldBindActivityLauncher, so
 * onDeleteSuccess passes the defaults unless that method ran first.
 */
package com.talvidor.marketmodule.screener

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJsonObject

class ScreenerHomeActivity : AppBaseEmptyActivity() {
    var source: String = "source_normal"
    var h5Param: String? = null
    var screenerType: String = "1"

    override fun shouldBindActivityLauncher(): Boolean {
        readIntentParams()
        return false
    }

    private fun readIntentParams() {
        intent.extras?.let {
            source = it.getString("source", "source_normal")
            h5Param = it.getString("h5_param")
            screenerType = if (it.containsKey("screener_type")) {
                it.getString("screener_type").orElse("")
            } else {
                // Without an explicit screener_type, the value comes from h5Param's JSON and
                // defaults to 1. When h5Param is null the chain is null, and toString yields the
                // text "null".
                h5Param?.toJsonObject()?.optInt("screener_type", 1).toString()
            }
        }
    }

    override fun onDeleteSuccess(): Fragment = ScreenerHomeContainerFragmentLauncher.newInstance(screenerType, source, h5Param)

    override fun getReportTag(): String = "pageReportPending"
}
