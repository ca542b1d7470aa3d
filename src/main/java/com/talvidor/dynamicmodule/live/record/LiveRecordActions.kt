package com.talvidor.dynamicmodule.live.record

import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveEndInfo
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.dynamicmodule.live.activity.LiveEndActivityLauncher

/**
 * Ends the screen-recording live of [view] when the account logs out; the other account events
 * leave the live as it is.
 */
class RecordLoginListener(private val view: LiveRecordMessageFloatView) : LoginListener() {
    override fun onLogin() {
    }

    override fun onCancel() {
    }

    override fun onLogout() {
        view.stopLive()
    }

    override fun onRegister() {
    }
}

/**
 * Confirm of the message shown when the server ended the live: the float no longer belongs to a
 * live, so it forgets the start response it shares.
 */
class DefaultMessageAction(private val view: LiveRecordMessageFloatView) : () -> Unit {
    override fun invoke() {
        view.startResponse = null
    }
}

/**
 * Answer to the stop request of a screen-recording live: its summary opens on the live end page,
 * seen by the host.
 */
object LiveStopCallback : (LiveEndInfo?) -> Unit {
    override fun invoke(info: LiveEndInfo?) {
        info ?: return
        info.isPublisher = true
        LiveEndActivityLauncher.startActivity(BaseApplication.instance.topActivity ?: BaseApplication.instance, info)
    }
}
