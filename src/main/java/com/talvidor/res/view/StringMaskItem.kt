/*
 * Builds a MaskItem2 with the view id and a 2dp corner radius. The rect is inset by the view's
 * padding, and its right and bottom edges are extended by the extra size that scaling adds.
 */
package com.talvidor.res.view

import android.graphics.RectF
import android.view.View
import com.talvidor.commonmodule.views.mask.MaskItem2
import com.talvidor.core.framework.resources.model.ResString
import com.talvidor.core.ktx.dimen.dpToFloat

class StringMaskItem(
    val rect: RectF,
    val view: View,
    val data: ResString,
) : MaskItem2(
    // 标记，本次编辑的是哪个 View
    view.id,
    // 起始位置x
    rect.left + view.paddingLeft,
    // 起始位置y
    rect.top + view.paddingTop,
    // 结束位置x
    rect.right + (view.measuredWidth * view.scaleX - view.measuredWidth) - view.paddingRight,
    // 结束位置y
    rect.bottom + (view.measuredHeight * view.scaleY - view.measuredHeight) - view.paddingBottom,
    2.dpToFloat()
)
