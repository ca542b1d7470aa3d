/*
 * Provides a label-only button with an invite state and an invited state. The constructor adds a
 * centred 12 dp TalvidorTextView and applies the not-invited state. setInvited swaps the label
 * string and text colour and recolours the background when it is a GradientDrawable, creating a
 * rounded default background if none exists. setEnabled(false) applies the invited colours without
 * changing the text, and enabling again leaves those colours until setInvited runs.
 */
package com.talvidor.commonmodule.invite.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

open class InviteButton : LinearLayout {

    private val label: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context,
        attrs
    ) {
        label = TalvidorTextView(context)
        label.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312))
        label.gravity = Gravity.CENTER
        // The size is set in pixels converted from 12 dp, so unlike sp it does not follow the
        // system font scale.
        label.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            DensityUtils.dpToPx(context, 12f).toFloat()
        )
        addView(label)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // This runs after the label is added, and it also installs the default background when
        // none was given.
        setInvited(false)
    }

    public fun setInvited(isInvited: Boolean) {
        label.text = if (isInvited) context.getString(com.talvidor.commonmodule.R.string.SQ_NRCJ_TP_017) else context.getString(com.talvidor.commonmodule.R.string.SQ_XQY_WD_007)
        if (isInvited) {
            label.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        } else {
            label.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c312))
        }
        // A background supplied by layout or code is kept; only a missing one is replaced by a
        // rounded drawable of radius 8f in cg006.
        if (background == null) {
            //默认背景
            background = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, R.attr.cg006),8f)
        }
        // A background that is not a GradientDrawable keeps its colour, and only the text changes
        // state.
        background.let {
            if (it is GradientDrawable) {
                if (isInvited) {
                    it.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
                } else {
                    it.setColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                }
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling applies the invited colours zx006 and zx003. Enabling restores nothing, so
        // callers call setInvited to reset the look.
        if (!enabled) {
            background.let {
                if (it is GradientDrawable) {
                    it.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
                }
            }
            label.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        }
    }
}
