/*
 * A single price chip made of an icon, a label and a value text, used by the limit-order header
 * for the bid, ask and last prices. The label comes from the label_text attribute at inflation and
 * can be replaced through setTitle. color tints the icon and the label and also feeds the selected
 * background, so it must be assigned before setSelect(true) for the highlight to match.
 */
package com.talvidor.library.broker.common.order.v7.input.price.head

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R

/**
 * Only the XML-inflation constructor exists, so the view can be created only with a Context and an
 * attribute set.
 */
class PriceFollowView : FrameLayout {
    private val ivIcon: IconFontTextView by lazy {
        findViewById(R.id.ivIcon)
    }

    private val tvName: TalvidorTextView by lazy {
        findViewById(R.id.tvName)
    }

    private val tvValue: TalvidorTextView by lazy {
        findViewById(R.id.tvValue)
    }

    private var selected = false

    /**
     * 设置图标和标题的颜色
     */
    var color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
    set(value) {
        ivIcon.setTextColor(value)
        tvName.setTextColor(value)
        field = value
    }

    /**
     * 设置价格
     */
    var value = "--"
    set(value) {
        tvValue.text = value
        field = value
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_price_follow_item, this)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.PriceFollowView)
            // label_text may be a string resource reference or literal text; a resource id of 0
            // means literal text.
            if (typedArray.hasValue(R.styleable.PriceFollowView_label_text)) {
                val resId = typedArray.getResourceId(R.styleable.PriceFollowView_label_text, 0)
                if (resId != 0) {
                    tvName.setText(resId)
                } else {
                    tvName.setText(typedArray.getText(R.styleable.PriceFollowView_label_text))
                }
            }
            typedArray.recycle()
        }
    }

    /**
     * Selected shows the icon over a fill of the current color at 10% alpha with a color stroke.
     * Unselected hides the icon and restores the shared keyboard menu item background.
     */
    fun setSelect(value: Boolean) {
        if (value) {
            ivIcon.visibility = VISIBLE
            background = DrawableUtils.shapeDrawable(
                ThemeUtils.applyAlphaRatio(0.1f, color),
                color,
                1f,
                12f
            )
        } else {
            ivIcon.visibility = GONE
            background = context.getDrawable(com.talvidor.commonmodule.R.drawable.keyboard_menu_item_bg)
        }
        selected = value
    }

    /**
     * Replaces any label set from the label_text attribute.
     */
    fun setTitle(title: String) {
        tvName.text = title
    }
}
