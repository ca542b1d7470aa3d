@file:JvmName("ThemeResourceKt")

package com.talvidor.core.ktx.theme.resource

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.handler.ActivityTracker

/**
 * The resource id that the theme attribute points at, in the top activity's theme (or the app's);
 * 0 when the theme does not set it.
 */
fun @receiver:AttrRes Int.resolveAttrRes(context: Context? = null): Int {
    val ctx = context ?: ActivityTracker.getTopActivity() ?: BaseApplication.instance
    val value = TypedValue()
    return if (ctx.theme.resolveAttribute(this, value, true)) value.resourceId else 0
}
