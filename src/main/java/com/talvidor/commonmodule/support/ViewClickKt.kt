package com.talvidor.commonmodule.support

import android.view.View
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.networkapi.logging.logd

/**
 * Logs actionDesc under logTag, then runs onClick with the view as receiver. The listener is
 * registered through setOnClickNotDoubleListener.
 */
fun <V : View> V.bindClickLog(actionDesc: String = "", logTag: String = "LogUtils", onClick: V.() -> Unit) {
    this.setOnClickNotDoubleListener {
        logd(logTag, actionDesc)
        onClick.invoke(it as V)
    }
}

/**
 * The same for a view handed in: actionDesc is logged under the calling module's name.
 */
fun <V : View> bindClick(view: V, actionDesc: String = "", moduleName: String = "LogUtils", onClick: (V) -> Unit) {
    view.bindClickLog(actionDesc, moduleName) { onClick(this) }
}
