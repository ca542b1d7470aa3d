/*
 * A follow label whose text, text color and background fill updateStatus picks from a numeric
 * status and a followed flag. Status -1 and -2 win over followed and, like the followed case, use
 * zx003 text on a zx006 fill. Only the plain unfollowed case uses c312 text on a cg006 fill, with
 * its text passed to FontUtils.highlightText along with "+". The init block adds one
 * TalvidorTextView and draws the unfollowed look; setting blackStatus reruns updateStatus with the
 * current followed flag.
 */
package com.talvidor.commonmodule.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class FollowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val textView: TextView = TalvidorTextView(context)
    init {
        textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009))

        (textView as TalvidorTextView).setLargeSize(3)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12f).toFloat())
        addView(textView)
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER
        // This runs before the followed and blackStatus initializers below, which then assign the
        // same defaults again without calling the setter.
        updateStatus(null, false)
    }

    var followed = false

    var blackStatus: Int = 0
        set(value) {
            // Only a change re-renders; setting the same code twice does nothing, and any value
            // other than -1 or -2 renders by followed alone.
            if (field != value) {
                field = value
                updateStatus(value,followed)
            }
        }



    fun updateStatus(status: Int?, followed: Boolean){
        this.followed = followed
        // For example, updateStatus(-2, true) shows the 1026 string rather than the followed
        // string, because the status is checked first.
        textView.text = if (status != null && status == -1) {
            context.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_21010_1025)
        } else if (status != null && status == -2) {
            context.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_21010_1026)
        } else {
            if (this.followed) context.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_HD_1015) else context.getString(
                com.talvidor.commonmodule.R.string.GGXQ_Comments_HD_1014
            )
        }
        if (status != null && status == -1) {
            textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        } else if (status != null && status == -2) {
            textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        } else {
            if (this.followed) {
                textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
            } else {
                textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312))
                FontUtils.highlightText(
                    textView,
                    textView.text.toString(),
                    DensityUtils.dpToPx(textView.context, 20f),
                    "+"
                )
            }
        }
        // The round cg006 drawable is created only once; later calls just recolor it, and a
        // background that is not a GradientDrawable keeps its colors.
        if (this.background == null) {
            background =
                DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, R.attr.cg006), 8f)
        }
        val drawable = background
        if (drawable is GradientDrawable) {
            if (status != null && status == -1) {
                drawable.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            } else if (status != null && status == -2) {
                drawable.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            } else {
                if (this.followed) {
                    drawable.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
                } else {
                    drawable.setColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                }
            }
        }
    }
}
