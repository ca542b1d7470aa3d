/*
 * A base for fully transparent MVP activities. loadTheme reads a count from the preference
 * service, defaulting to 1 when the service is absent. It stores the count as themeId, maps it to
 * a transparent theme, and applies that theme to both the activity and the application.
 */
package com.talvidor.core.framework.baseui.activity

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.ThemeUtils

/**
 * 全透明的页面基类
 */
abstract class TransparentMvpActivity<T : MvpPresenter<*>> : MvpActivity<T>() {

    override fun loadTheme() {
        themeService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        val count = themeService?.getCount() ?: 1
        this.themeId = count
        val themeRes = ThemeUtils.getTransparentThemeRes(count)
        this.setTheme(themeRes)
        // 同时设置Application的主题
        BaseApplication.instance.setTheme(themeRes)
    }
}
