/*
 * Activity variant that looks up the transparent theme resource for a theme id and applies it to
 * both the activity and the application. The id is read from PreferenceService's count and falls
 * back to 1 when the service is unavailable.
 */
package com.talvidor.core.framework.baseui.activity

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.ThemeUtils

/**
 * 使用透明背景
 */
open class TransparentSuperBaseActivity :SuperBaseActivity(){

    override fun loadTheme() {
        themeService = getService(PreferenceService::class.java)
        themeId = themeService?.count ?: 1
        val res = ThemeUtils.getTransparentThemeRes(themeId)
        setTheme(res)
        BaseApplication.instance.setTheme(res)
    }
}
