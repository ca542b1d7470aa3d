/*
 * A ClickableSpan that draws its text in a given color, with an optional underline and no shadow,
 * and passes each click's widget to the supplied lambda.
 */
package com.talvidor.core.ktx.ui.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

class ColorClickableSpan(
    private val color: Int = resolveColor(R.attr.cg006),
    private val underLine: Boolean = false,
    private val click: (View) -> Unit,
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underLine
        ds.clearShadowLayer()
    }

    override fun onClick(widget: View) {
        click.invoke(widget)
    }
}
