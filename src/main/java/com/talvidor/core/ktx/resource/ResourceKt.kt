/*
 * Resolves strings and theme colours without the caller passing a Context. Strings come from the
 * top tracked activity, or the application when there is none. Colours come from the application,
 * unless a context is given. Int extensions let resource ids call the same helpers.
 */
@file:JvmName("ResourceKt")

package com.talvidor.core.ktx.resource

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ThemeUtils
import kotlin.math.max
import kotlin.math.min

fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?): String {
    // The top activity's resources are preferred, so its configuration and locale apply to the
    // returned text.
    val resources = runCatching {
        ActivityTracker.getTopActivity()?.resources
    }.getOrNull().orElse(BaseApplication.instance.resources)
    return kotlin.runCatching {
        // Empty arguments use getString(resId), which does no formatting, so a literal % in the
        // text is kept.
        formatArgs.takeIf { it.isEmpty() }?.run {
            resources.getString(resId)
        } ?: run {
            resources.getString(resId, *formatArgs)
        }
    }.onFailure { it.printStackTrace() }.getOrNull() ?: ""
}

@ColorInt fun getAppColor(@AttrRes resId: Int) = ThemeUtils.resolveThemeColor(BaseApplication.instance, resId)

@ColorInt
fun resolveColor(@AttrRes resId: Int, alpha: Float? = null, context: Context? = null): Int {
    val context = context.orElse(BaseApplication.instance)
    // A null alpha skips the ratio variant and returns the plain theme colour.
    return alpha?.run {
        ThemeUtils.resolveThemeColorAlphaRatio(context, resId, this)
    } ?: run {
        ThemeUtils.resolveThemeColor(context, resId)
    }
}

fun @receiver:ColorInt Int.applyAlpha(alpha: Float): Int {
    // An alpha outside 0..1 leaves the colour unchanged rather than clamping it.
    if (alpha !in 0f..1f) {
        return this
    }
    val bitWise = max(min(1f, alpha), 0f)
    // This keeps the RGB bits and replaces the alpha byte; for example, 0xFF112233 with alpha 0.5
    // gives 0x7F112233, because 127.5 truncates to 127.
    return (0xffffff and this) or ((bitWise * 255).toInt() shl 24)
}

@ColorInt
fun getDefaultColor(@AttrRes resId: Int) = resolveColor(resId)

@JvmName("intGetFormattedString")
fun @receiver:StringRes Int.getFormattedString(vararg formatArgs: Any): String = com.talvidor.core.ktx.resource.getFormattedString(this, *formatArgs)

@JvmName("intGetAppColor")
@ColorInt
fun @receiver:AttrRes Int.getAppColor(): Int = getAppColor(this)

@JvmName("intResolveColor")
@ColorInt
fun @receiver:AttrRes Int.resolveColor(alpha: Float? = null, context: Context? = null): Int = resolveColor(this, alpha, context)
