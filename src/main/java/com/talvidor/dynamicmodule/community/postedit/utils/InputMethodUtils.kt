/*
 * Reads the package that launched an Activity from the framework's private mReferrer field through
 * reflection. It then checks that package against two fixed keyboard package names, or checks
 * whether it declares a service guarded by the input-method binding permission. Both checks answer
 * false when the referrer can't be read.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import com.talvidor.core.ktx.cast.orFalse

object InputMethodUtils {
    /**
     *  判断来源是否为三星键盘
     */
    fun isSamsungKeyboard(ac: Activity): Boolean {
        val samsungPackageName = listOf("com.samsung.android.honeyboard", "com.sec.android.inputmethod")
        return samsungPackageName.contains(getReferrer(ac))
    }

    /**
     *  判断是否有输入的服务
     */
    fun hasInputMethodService(ac: Activity): Boolean {
        val packageManager = ac.packageManager
        // An unknown package name, or any other exception during the lookup, is absorbed here, and
        // a null result becomes false through orFalse.
        return kotlin.runCatching {
            getReferrer(ac)?.let {
                packageManager?.getPackageInfo(it, PackageManager.GET_SERVICES)?.let { packageInfo ->
                    packageInfo.services?.any { info: ServiceInfo ->
                        "android.permission.BIND_INPUT_METHOD" == info.permission
                    }
                }
            }
        }.getOrNull().orFalse()
    }

    private fun getReferrer(activity: Activity): String? {
        var referrer: String? = null
        try {
            val aClass = Class.forName("android.app.Activity")
            val field = aClass.getDeclaredField("mReferrer")
            field.setAccessible(true)
            referrer = field.get(activity) as String?
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return referrer
    }
}
