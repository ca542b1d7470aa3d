/*
 * Click helper that tags each click log with the fixed WefolioLogTag label.
 */
package com.talvidor.trade.wefolio.us.helper

import android.view.View
import com.talvidor.commonmodule.support.bindClickLog

/**
 * View 点击事件的统一扩展，自动下发 WefolioLogTag 作为埋点标签。
 */
fun <V : View> V.setClickWithLog(actionDesc: String = "", onClick: (V) -> Unit) {
    bindClickLog(actionDesc, "WefolioLogTag", onClick)
}
