package com.talvidor.commonmodule.views.scollable

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.talvidor.resource.R

/**
 * A FrameLayout whose top two corners are rounded (dd12); the bottom edge stays square, for a
 * panel that slides up over the page.
 */
class CornerTopFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val cornerRadius: Float = resources.getDimension(R.dimen.dd12)

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rect reaches one radius below the view, so only the top corners show round.
                outline.setRoundRect(0, 0, view.width, view.height + cornerRadius.toInt(), cornerRadius)
            }
        }
        clipToOutline = true
    }
}
