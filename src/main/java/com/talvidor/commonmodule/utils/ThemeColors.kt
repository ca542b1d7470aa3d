/*
 * Holds one color for each of three themes and returns the one that matches the theme index stored
 * in PreferenceService. Setters resolve a color resource with an optional alpha and return the
 * same instance so calls can chain.
 */
package com.talvidor.commonmodule.utils

import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.resource.resolveColor

/**
 * Colors start as null unless passed in.
 */
class ThemeColors(private var lightThemeColor: Int? = null, private var darkThemeColor: Int? = null, private var blackThemeColor: Int? = null) {
    // Theme index 0 uses the dark color, 1 and 3 the light color, any other the black color
    val themeColor: Int
        get() = ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.count
            ?.run {
                when (this) {
                    1, 3 -> lightThemeColor
                    0 -> darkThemeColor
                    else -> blackThemeColor
                }
            }
            ?: 0

    /**
     * Stores the resolved color value rather than the resource id, so later resource changes are
     * not picked up.
     */
    fun setLightThemeColor(@ColorRes themeColor: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float?): ThemeColors = this.apply {
        lightThemeColor = themeColor.resolveColor(alpha)
    }

    /**
     * Returns this, so the three setters can be chained on one instance.
     */
    fun setDarkThemeColor(@ColorRes themeColor: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float?): ThemeColors = this.apply {
        darkThemeColor = themeColor.resolveColor(alpha)
    }

    /**
     * Sets the color used for theme indexes other than 0, 1 and 3.
     */
    fun setBlackThemeColor(@ColorRes themeColor: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float?): ThemeColors = this.apply {
        blackThemeColor = themeColor.resolveColor(alpha)
    }
}
