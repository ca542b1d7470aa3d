/*
 * Adds a subtitle line under an AppActionBar's title and reshapes the title to make room for it.
 * RelativeLayout rules place the subtitle aligned with appTitleTv's left edge and below it. The
 * title then drops its vertical centering, gains a top margin and is set to bold 17dp, and the
 * bar's gravity is set to CENTER_VERTICAL. The new view is returned so callers can set its text.
 */
package com.talvidor.core.ktx.ui.view

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvidor.core.framework.baseui.views.AppActionBar
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getAppColor
import com.talvidor.resource.R

fun AppActionBar.addSubtitle(
    textSize: Float = 10.dpToFloat(),
    textColor: Int = R.attr.zx002.getAppColor()
): TextView {
    val tvSubtitle = TalvidorTextView(context).apply {
        id = com.talvidor.core.R.id.appTvSubtitle
        setTextColor(textColor)
        // Size is applied in pixels, so the default 10.dpToFloat() is already converted.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_LEFT, appTitleTv.id)
            addRule(RelativeLayout.BELOW, appTitleTv.id)
        }
    }
    addView(tvSubtitle)
    val layoutParams = appTitleTv.layoutParams as RelativeLayout.LayoutParams
    // Passing 0 clears CENTER_VERTICAL, so the title no longer centers itself in the space it now
    // shares with the subtitle.
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0)
    layoutParams.topMargin = 5.dpToPx()
    // Assigning the params back requests a new layout so the margin and cleared rule take effect.
    appTitleTv.layoutParams = layoutParams
    appTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17.dpToFloat())
    appTitleTv.setBold(true)
    gravity = Gravity.CENTER_VERTICAL
    return tvSubtitle
}
