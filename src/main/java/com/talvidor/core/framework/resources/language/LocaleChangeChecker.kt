/*
 * Compares a recorded locale with the current one and calls the callback with the new locale when
 * they differ. The current locale comes from DeviceUtils using the PreferenceService account name,
 * or is English when no service is returned.
 */
package com.talvidor.core.framework.resources.language

import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DeviceUtils
import java.util.Locale

/**
 * 检查系统语言环境是否变化
 * @param locale 当前记录的语言环境（可为null）
 * @param hasChanged 回调：当语言/国家发生实际变化时执行，参数为新的语言环境
 * @return true-语言环境已变化，调用方应刷新缓存等状态；false-语言环境未变化
 */
fun checkLocaleChanged(locale: Locale?, hasChanged: (Locale) -> Unit): Boolean {
    var changed = false
    val currentLocale = ServiceRegistry.getInstance()
        .getService(PreferenceService::class.java, false)
        ?.let { preferenceService -> DeviceUtils.getLocale(preferenceService.getAccountName()) }
        .orElse(Locale.ENGLISH)
    // A null recorded locale always counts as changed. For example, English gives language "en"
    // and country "", and neither equals null.
    if (currentLocale.language != locale?.language || currentLocale.country != locale?.country) {
        hasChanged(currentLocale)
        changed = true
    }
    return changed
}
