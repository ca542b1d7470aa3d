/*
 * Draws a rounded two-tab toggle whose selected tab is bold with a filled background while the
 * other is plain. Clicking either text view sets currentIndex. Its setter ignores repeats,
 * restyles both tabs through applySelection and notifies onItemSelectListener, and only then
 * records the index. setItemText supplies the tab labels.
 */
package com.talvidor.commonmodule.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils

/**
 * 两个tab下的矩形指示器
 */
class RectangleIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val itemViews = mutableListOf<TalvidorTextView>()
    /**
     * Starts at -1 so that the first assignment of 0 in init passes the repeat check and styles
     * the tabs.
     */
    private var selectedIndex = -1

    var currentIndex: Int
        get() = selectedIndex
        set(value) {
            if (selectedIndex == value) return
            // The listener fires inside applySelection before selectedIndex changes, so reading
            // currentIndex from the listener still returns the previous tab.
            applySelection(value)
            selectedIndex = value
        }

    var onItemSelectListener: ((Int) -> Unit)? = null

    init {
        LinearLayout.inflate(context, R.layout.view_rectangle_indicator, this)

        background = DrawableUtils.GradientDrawableBuilder().apply {
            setCornerRadius(6f)
            setColor(resolveColor(com.talvidor.resource.R.attr.zx007))
        }.build()

        itemViews.add(findViewById<TalvidorTextView>(R.id.indicator_item_0))
        itemViews.add(findViewById<TalvidorTextView>(R.id.indicator_item_1))
        itemViews.forEachIndexed { i, v ->
            v.setOnClickNotDoubleListener {
                currentIndex = i
            }
        }

        // Runs before any listener can be set, so the initial selection of tab 0 is not reported
        // to callers.
        currentIndex = 0
    }

    private fun applySelection(index: Int) {
        // An index outside 0..1 unselects both tabs, and the listener is still called with that
        // index.
        itemViews.forEachIndexed { i, view ->
            if (i == index) {
                // 选中：加粗，文字和背景颜色按主题选择
                view.setBold(true)
                view.setTextColor(choose({ resolveColor(com.talvidor.resource.R.attr.cg006) }, { Color.WHITE }, { Color.WHITE }))
                view.background = DrawableUtils.GradientDrawableBuilder().apply {
                    setCornerRadius(6f)
                    setColor(choose({ Color.WHITE }, { resolveColor(com.talvidor.resource.R.attr.zx004) }, { resolveColor(com.talvidor.resource.R.attr.zx004) }))
                }.build()
            } else {
                // 未选中：非加粗，文字色 zx002，无背景
                view.setBold(false)
                view.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx002))
                view.background = null
            }
        }
        onItemSelectListener?.invoke(index)
    }

    /**
     * 设置两个tab的名称
     */
    fun setItemText(texts: Pair<String, String>) {
        // Expects the two views found in init; the pair's first value labels tab 0 and the second
        // labels tab 1.
        itemViews[0].text = texts.first
        itemViews[1].text = texts.second
    }
}
