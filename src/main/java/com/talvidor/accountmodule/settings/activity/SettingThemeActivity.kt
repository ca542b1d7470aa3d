/*
 * Hosts the theme settings screen and picks the Jp fragment in the Jp region. In CN legacy mode it
 * paints the content layout with a colour chosen from the active theme. It does this in
 * initListeners and again on each refreshTheme, so the background follows theme switches. In that
 * mode it also skips the base light status-bar handling.
 */
package com.talvidor.accountmodule.settings.activity

import android.graphics.Color
import androidx.fragment.app.Fragment
import com.talvidor.accountmodule.settings.fragment.SettingThemeFragment
import com.talvidor.accountmodule.settings.fragment.SettingThemeFragmentJp
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.core.utils.ThemeUtils

class SettingThemeActivity: BaseFragmentActivity() {

    override fun initListeners() {
        super.initListeners()
        hideActionBar()

        if (BaseApplication.instance.isCnLegacy) {
            contentLayout.setBackgroundColor(themeBackgroundColor())
            contentLayout.tag = null
        }
    }

    override fun setStatusBarLight() {
        if (BaseApplication.instance.isCnLegacy) {
            // In CN legacy mode the base light status-bar call is skipped.
            return
        }
        super.setStatusBarLight()
    }

    override fun createContentFragment(): Fragment {
        return if (BaseApplication.instance.isJpRegion) {
            SettingThemeFragmentJp()
        } else {
            SettingThemeFragment()
        }
    }

    override fun refreshTheme() {
        super.refreshTheme()
        if (BaseApplication.instance.isCnLegacy) {
            contentLayout.setBackgroundColor(themeBackgroundColor())
        }
    }

    /**
     * Checks the black theme first and then the default theme; if both report active, black wins,
     * and any other theme gets the light grey.
     */
    private fun themeBackgroundColor(): Int {
        val color = if (ThemeUtils.isBlackThemeActive()) {
            Color.parseColor("#141414")
        } else if (ThemeUtils.isDefaultThemeActive()) {
            Color.parseColor("#0C101F")
        } else {
            Color.parseColor("#F0F2F5")
        }
        return color
    }

    override fun getStatusBarColor(): Int {
        return 0
    }
}
