/*
 * Chooses the watcher by API level and wraps the callback so that each NetworkState is delivered
 * through postAction.
 */
package com.talvidor.core.net.monitor

import android.content.Context
import android.os.Build
import com.talvidor.core.ktx.thread.postAction

fun Context.observeNetwork(callback: (NetworkState) -> Unit) {
    val cb = { net: NetworkState ->
        postAction(action = { callback.invoke(net) })
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The instance is not kept here; ConnectivityNetworkCallback registers itself in its init
        // block.
        ConnectivityNetworkCallback(this, cb)
    } else {
        NetWorkStateReceiver(this, cb)
    }
}
