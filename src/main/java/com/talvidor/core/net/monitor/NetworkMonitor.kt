/*
 * Process-wide singleton, created lazily through instance, that starts network observation on the
 * application context when it is constructed and keeps the latest NetworkType. Each update is
 * posted through postAction, stored in networkType, then handed to every registered
 * NetworkListener. If starting the observation throws, the exception is reported and networkType
 * stays NONE.
 */
package com.talvidor.core.net.monitor

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.shell.report
import java.util.concurrent.CopyOnWriteArraySet

/**
 * @Description : 用于监听网络变化
 */
class NetworkMonitor{
    /**
     * Ignores duplicate listeners, and lets listeners be added or removed while a notification is
     * iterating.
     */
    private val listeners = CopyOnWriteArraySet<NetworkListener>()
    var networkType: NetworkType = NetworkType.NONE

    init {
        try {
            BaseApplication.instance.applicationContext.observeNetwork { net ->
                postAction(action = {
                    networkType = net.type
                    notifyListeners { it.onNetworkChanged(net) }
                })
            }
        } catch (e: Exception) {
            e.report()
        }
    }

    fun addListener(listener: NetworkListener) = listeners.add(listener)

    fun removeListener(listener: NetworkListener) =  listeners.remove(listener)

    @Synchronized
    private fun notifyListeners(function: (NetworkListener) -> Unit) {
        listeners.forEach(function)
    }

    companion object {
        private val instanceLazy = lazy { NetworkMonitor() }
        val instance: NetworkMonitor get() = instanceLazy.value
    }
}
