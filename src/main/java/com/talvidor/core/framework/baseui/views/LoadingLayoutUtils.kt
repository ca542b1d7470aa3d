package com.talvidor.core.framework.baseui.views

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvidor.core.R
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx

/**
 * 紧凑样式配置：统一修改 LoadingLayout 的 Empty/Error 布局为小尺寸
 *
 * 规格：
 * - 图标：72dp x 72dp
 * - 文字：12dp 字号，margin-top 6dp
 *
 * @param isConstraintLayout 为 true 时调用 adjustLayoutConstraints
 * @param offsetY 垂直偏移量（px），仅在 isConstraintLayout=false 且不为空时生效
 */
fun LoadingLayout.applyCompactLayout(
    isConstraintLayout: Boolean = false,
    offsetY: Float? = null
) {
    // Any exception skips the remaining steps, including setSmallType, and is only printed.
    try {
        // ===== Empty 布局配置 =====
        // 图标：72dp x 72dp
        emptyView.findViewById<View>(R.id.load_state_icon)?.let { icon ->
            val lp = icon.layoutParams
            lp.width = 72.dpToPx()
            // The height copies the width so the icon stays square.
            lp.height = lp.width
            icon.layoutParams = lp
        }

        // 文字：12dp 字号，margin-top 6dp
        emptyView.findViewById<TextView>(R.id.empty_text)?.let { text ->
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
            val lp = text.layoutParams
            (lp as? ViewGroup.MarginLayoutParams)?.topMargin = 6.dpToPx()
            // Reassigning the params applies the new margin. If they are not MarginLayoutParams,
            // only the text size changes.
            text.layoutParams = lp
        }

        // ===== Error 布局配置 =====
        // 图标：72dp x 72dp
        errorView.findViewById<View>(R.id.load_state_icon)?.let { icon ->
            val lp = icon.layoutParams
            lp.width = 72.dpToPx()
            lp.height = lp.width
            icon.layoutParams = lp
        }

        // 文字：12dp 字号，margin-top 6dp
        errorView.findViewById<TextView>(R.id.load_state_tv)?.let { text ->
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
            val lp = text.layoutParams
            (lp as? ViewGroup.MarginLayoutParams)?.topMargin = 6.dpToPx()
            text.layoutParams = lp
        }

        // ===== 位置调整 =====
        if (isConstraintLayout) {
            adjustLayoutConstraints()
        } else if (offsetY != null) {
            setEmptyCenterInParentV2(offsetY)
        }
        // ===== 标记为紧凑模式 =====
        setSmallType(true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
