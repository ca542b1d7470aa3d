@file:JvmName("LoginJumper")

package com.talvidor.commonmodule.comment

import android.content.Context

/**
 * next runs from onTreatyAgreed. Anything it throws is printed and not rethrown.
 */
@JvmOverloads
fun jumpWithAuth(c: Context?, enableTreaty: Boolean = false, enableLogin: Boolean = true, next: () -> Unit = {}) {
    CommentConfig.getInstance().jumUrlNeedAuthOrLogin(c, "jump", object : LoginTreatyCallback {
        override fun onTreatyAgreed(id: String?) {
            try {
                next()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }.apply { setPending(c, "jump", false) }, enableTreaty, enableLogin)
}
