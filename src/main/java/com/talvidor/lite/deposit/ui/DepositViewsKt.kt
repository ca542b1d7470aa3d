/*
 * Two extensions for deposit screens: one adds a help icon to an action bar that routes to the
 * help URL for a code, and the other runs trade-token verification and reports the outcome through
 * callbacks.
 */
@file:JvmName("DepositViewsKt")

package com.talvidor.lite.deposit.ui

import android.content.Context
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.views.AppActionBar
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.library.trade.mananger.TradeTokenGuard

fun AppActionBar.showDepositHelp(code: String) {
    setMenuIcon(R.string.icon_bangzhu_24) {
        JumpRouter.jump(context, JumpUrlUtils.getHelpUrl(code))
    }
}

@JvmOverloads
fun Context.showConfirmDialog(back: (res: Boolean) -> Unit = {}, ok: () -> Unit = {}) {
    TradeTokenGuard.verifyToken(
        this,
        object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                // On success back(true) runs before ok(); on failure only back(false) runs, so ok
                // is never called.
                back(true)
                ok()
            }

            override fun onFailure() {
                back(false)
            }
        }
    )
}
