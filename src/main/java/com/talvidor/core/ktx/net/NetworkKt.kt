/*
 * Helpers around the shared NetworkMonitor instance: reading the current network type, listening
 * for changes tied to a lifecycle owner, and scanning the device's network interfaces.
 */
@file:JvmName("NetworkKt")

package com.talvidor.core.ktx.net

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.net.monitor.NetworkListener
import com.talvidor.core.net.monitor.NetworkMonitor
import com.talvidor.core.net.monitor.NetworkState
import com.talvidor.core.net.monitor.NetworkType
import com.talvidor.networkapi.logging.AppSettings
import java.net.NetworkInterface
import java.util.Collections

fun getNetworkMonitor(): NetworkMonitor = NetworkMonitor.instance

/**
 * 当前无网络且之前有网络
 */
fun NetworkState?.isVpnNetwork(): Boolean {
    // True only for a change into NONE from another type; a null state gives false.
    return this != null && type == NetworkType.NONE && previousType != NetworkType.NONE
}

/**
 * 观察网络变化
 * @param vpnOnly 为true时仅在isVpnNetwork()成立时回调
 * @param back (NetworkState) -> Unit
 */
fun LifecycleOwner.observeNetworkChange(vpnOnly: Boolean = true, back: (NetworkState) -> Unit) {
    // The listener is removed when observeOnEvent runs its block for this owner. With vpnOnly
    // false, every change is passed on.
    val listener = object : NetworkListener {
        override fun onNetworkChanged(netInfo: NetworkState) {
            if (vpnOnly) {
                if (netInfo.isVpnNetwork()) back(netInfo)
            } else {
                back(netInfo)
            }
        }
    }
    getNetworkMonitor().addListener(listener)
    observeOnEvent {
        getNetworkMonitor().removeListener(listener)
    }
}

/**
 * 是否已经连接网络
 */
fun isConnected(): Boolean {
    // Any type other than NONE counts as connected, MOBILE included.
    return getNetworkMonitor().networkType != NetworkType.NONE
}

fun isMobileConnected(): Boolean {
    return getNetworkMonitor().networkType == NetworkType.MOBILE
}

// 判断当前设备是否存在有效的vpn网卡
fun hasVpnInterface(): Boolean {
    try {
        // In the CN region the scan is skipped and false returned until the stored flag is true.
        val firstShowPrivacy = AppSettings.getInstance().getBoolean("app_first_show_privacy", false)
        if (BaseApplication.instance.isCnRegion() && !firstShowPrivacy) return false
        val nets = NetworkInterface.getNetworkInterfaces()
        if (nets != null) {
            for (ni in Collections.list(nets)) {
                // Only these two interface names match, ignoring case. Any exception during the
                // check is printed and treated as false.
                if (ni.name.equals("tun0", true) || ni.name.equals("ppp0", true)) {
                    return true
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}
