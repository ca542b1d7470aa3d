/*
 * Builds a plain-text snapshot of the app and device for diagnostics, one "label: value" line per
 * entry, and returns it as a successful Result.
 */
package com.talvidor.accountmodule.diagnose.probe

import android.os.Build
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.net.getNetworkMonitor

class AppInfoTask: DiagnoseTask {

    override val key: String
        get() = "App info"

    override fun exec(): Result<String> {
        return kotlin.run {
            // Every entry is followed by its own newline, so the text always ends with a newline.
            StringBuilder().apply {
                // 包名
                append("packageName: ${BaseApplication.instance.packageName}")
                append("\n")
                // 系统版本
                append("systemVersion: ${Build.VERSION.RELEASE}")
                append("\n")
                // 当前网络类型
                append("network: ${getNetworkMonitor().networkType.name}")
                append("\n")
                // 是否是平板
                append("isPad: ${BaseApplication.instance?.isCnLegacy().orElse(false)}")
                append("\n")
                // The eight lines from VersionCode through isVpn are written only when
                // BaseApplication.apiClient is non-null. Otherwise the text stops after isPad. The
                // labels are fixed strings and the values come straight from the apiClient calls
                // listed below.
                BaseApplication.apiClient?.run {
                    // 版本号
                    append("VersionCode: ${getSecretKey()}")
                    append("\n")
                    // 版本名
                    append("VersionName: ${getUserAgent()}")
                    append("\n")
                    // 新 did
                    append("did: ${getAppVersion()}")
                    append("\n")
                    // 老 did
                    append("odid: ${getServerHost()}")
                    append("\n")

                    append("mcc: ${getNetworkMcc()}")
                    append("\n")

                    append("language: ${getAppLanguage()}")
                    append("\n")

                    append("deviceName: ${getSimMnc()}")
                    append("\n")

                    append("isVpn: ${isVpnActive()}")
                    append("\n")
                }
            }
        }.run { Result.success(this.toString()) }
    }
}
