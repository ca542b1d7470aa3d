/*
 * Converts between dp and pixels and reports screen, status-bar and tablet sizes. Functions that
 * take a Context mostly default it to BaseApplication.instance.themeContext. The dp conversions
 * and status-bar scaling go to DisplayScaler, and the extension forms forward to the top-level
 * overloads. Screen sizes come from the application's display metrics, and pxToDp divides by
 * density here.
 */
@file:JvmName("DisplayKt")

package com.talvidor.core.ktx.dimen

import android.content.Context
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.DisplayScaler
import com.talvidor.core.utils.ScreenUtils
import kotlin.math.max

@JvmOverloads
fun statusBarHeight(context: Context = BaseApplication.instance.themeContext): Int {
    // getIdentifier returns 0 when the framework has no dimen of this name, so the raw height is 0
    // before scaling.
    val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = if (resourceId > 0) {context.resources.getDimensionPixelSize(resourceId)} else 0
    // Callers get whatever DisplayScaler's scaleFontSize returns for the raw pixel size.
    return DisplayScaler.instance.scaleFontSize(context, statusBarHeight.toFloat())
}

val screenWidth: Int @JvmName("screenWidth") inline get() = BaseApplication.instance.resources.displayMetrics.widthPixels

val screenHeight: Int @JvmName("screenHeight") inline get() = BaseApplication.instance.resources.displayMetrics.heightPixels

/**
 * Takes the longer side in either orientation, e.g. 1080 by 2400 gives 2400.
 */
val screenMaxSide: Int @JvmName("screenMaxSide") inline get() = max(BaseApplication.instance.resources.displayMetrics.widthPixels, BaseApplication.instance.resources.displayMetrics.heightPixels)

@JvmOverloads
inline fun dpToPx(dp: Float,context: Context=BaseApplication.instance.themeContext): Int {
    return DisplayScaler.instance.dpToPx(context, dp)
}

@JvmOverloads
inline fun dpToPx(dp:Int,context: Context=BaseApplication.instance.themeContext): Int{
    return DisplayScaler.instance.dpToPx(context, dp.toFloat())
}

inline fun dpToFloat(dp: Float,context: Context=BaseApplication.instance.themeContext): Float {
    return DisplayScaler.instance.dpToPxFloat(context, dp)
}

@JvmOverloads
inline fun dpToFloat(dp:Int,context: Context=BaseApplication.instance.themeContext): Float{
    return DisplayScaler.instance.dpToPxFloat(context, dp.toFloat())
}

/**
 * These extensions compile to statics taking (int or float, Context), the same JVM signatures as
 * the top-level overloads, so each needs its own JvmName to avoid a clash.
 */
@JvmName("intDpToPx")
fun Int.dpToPx(context: Context = BaseApplication.instance.themeContext): Int = dpToPx(this, context)

@JvmName("floatDpToPx")
fun Float.dpToPx(context: Context = BaseApplication.instance.themeContext): Int = dpToPx(this, context)

/**
 * The Int dp value in pixels, as dpToPx gives it; Java calls it getDp.
 */
@JvmName("getDp")
fun Int.dp(): Int = dpToPx(this)

@JvmName("intDpToFloat")
fun Int.dpToFloat(context: Context = BaseApplication.instance.themeContext): Float = dpToFloat(this, context)

@JvmName("floatDpToFloat")
fun Float.dpToFloat(context: Context = BaseApplication.instance.themeContext): Float = dpToFloat(this, context)

fun pxToDp(px: Int,context: Context): Float {
    // Int divided by Float gives Float, e.g. 300 px at density 3.0 is 100.0 dp; a null
    // displayMetrics uses density 1.
    return (px / density(context))
}

@JvmOverloads
fun isTablet(context: Context=BaseApplication.instance.themeContext): Boolean {
    return ScreenUtils.isTablet(context)
}

private fun density(context: Context) = context.resources.displayMetrics?.density ?: 1f
