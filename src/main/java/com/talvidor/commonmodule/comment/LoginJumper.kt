package com.talvidor.commonmodule.comment

import android.content.Context

/**
 * next runs from onTreatyAgreed. Anything it throws is printed and not rethrown.
 */
object LoginJumper {
@JvmStatic
@JvmOverloads
fun jumpWithAuth(c: Context?, enableTreaty: Boolean = false, enableLogin: Boolean = true, next: () -> Unit = {}) {
    TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(c, "jump", object : LoginTreatyCallback() {
        override fun onTreatyAgreed(id: String?) {
            try {
                next()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }.apply { setPending(c, "jump", false) }, enableTreaty, enableLogin)
}
}

/**
 * The same for a context: context.jumpWithAuth(true) { ... }.
 */
fun Context?.jumpWithAuth(enableTreaty: Boolean = false, enableLogin: Boolean = true, next: () -> Unit = {}) =
    LoginJumper.jumpWithAuth(this, enableTreaty, enableLogin, next)

/**
 * Runs next once the user is logged in, after the login screen when needed; no treaty check.
 */
fun Context?.jumpAfterLogin(next: () -> Unit) = LoginJumper.jumpWithAuth(this, false, true, next)
