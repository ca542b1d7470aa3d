/*
 * Passes the night, day and fallback drawable ids to choose and sets the returned resource; a null
 * view is skipped.
 */
@file:JvmName("ImageViewKt")

package com.talvidor.core.ktx.ui.view

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.talvidor.core.ktx.app.choose
fun ImageView?.setImageResourceOrFallback(
    @DrawableRes ifNight: Int,
    @DrawableRes ifDay: Int,
    @DrawableRes fallback: Int = ifDay
) = this?.setImageResource(
    choose(ifNight, ifDay, fallback)
)
