/*
 * Shows a selectable option with an icon and a label. The label comes from the text attribute or
 * setText, and setSelect switches the look. The child views are looked up lazily after the layout
 * is inflated into this FrameLayout in init. setSelect changes the icon visibility, background
 * drawable and label color together and records the state.
 */
package com.talvidor.library.broker.common.order.v7.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class TimeInForceView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Holds the last value passed to setSelect and starts false; init does not call setSelect.
     */
    private var selected: Boolean = false
    private val iconView by lazy {
        findViewById<IconFontTextView>(com.talvidor.library.trade.R.id.ivIcon)
    }
    private val textView by lazy {
        findViewById<TalvidorTextView>(com.talvidor.library.trade.R.id.text)
    }

    init {
        // Inflating must come first because the text attribute below reads textView, whose lazy
        // lookup would otherwise find no child.
        LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.view_order_time_in_force_layout, this)
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(it, com.talvidor.library.trade.R.styleable.TimeInForceView)
            if (typeArray.hasValue(com.talvidor.library.trade.R.styleable.TimeInForceView_text)) {
                // A string resource reference is applied by its id; a literal value yields
                // resource id 0 and is read as raw text instead.
                val stringResId = typeArray.getResourceId(com.talvidor.library.trade.R.styleable.TimeInForceView_text, 0)
                if (stringResId != 0) textView.setText(stringResId) else textView.text =
                    typeArray.getText(com.talvidor.library.trade.R.styleable.TimeInForceView_text)
            }
            typeArray.recycle()
        }
    }

    fun setSelect(select: Boolean) {
        if (select) {
            iconView.visibility = VISIBLE
            // In the selected state the icon is shown, and cg006 is used in the stroke drawable
            // together with zx007 and also as the label color.
            background = DrawableUtils.createStrokeDrawable(
                ThemeUtils.resolveThemeColor(context, R.attr.cg006),
                ThemeUtils.resolveThemeColor(context, R.attr.zx007),
                1f,
                floatArrayOf(8f)
            )
            textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
        } else {
            iconView.visibility = GONE
            // In the unselected state the icon is GONE, the rounded drawable is built from zx007
            // alone and the label is zx001; both states pass the same 8f array.
            background = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, R.attr.zx007),
                floatArrayOf(8f)
            )
            textView.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx001))
        }
        selected = select
    }

    fun setText(text: String) {
        // Replaces only the label and leaves the selection styling unchanged.
        textView.text = text
    }
}
