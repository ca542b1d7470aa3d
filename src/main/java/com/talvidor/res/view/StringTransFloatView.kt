/*
 * A draggable floating thumbnail of a screenshot that snaps to the left or right edge when
 * released. Setting imgFilePath loads the image. A debounced tap opens a dialog showing it, but
 * only when a path is set and a fragment activity is found. It starts at the right edge, 44dp from
 * the top.
 */
package com.talvidor.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.ui.view.screenLeft
import com.talvidor.dynamicmodule.databinding.FloatStringImageLayoutBinding
import com.talvidor.res.dialog.StringShowScreenImageDialogLauncher
import com.talvidor.views.FloatDragView

class StringTransFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FloatDragView(context, attrs, defStyleAttr) {
    private val binding by lazy {
        FloatStringImageLayoutBinding.inflate(LayoutInflater.from(context))
    }

    init {
        addView(binding.root, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        binding.screenImgView.setOnClickNotDoubleListener {
            // No dialog opens until an image path has been set.
            if (imgFilePath.isNotEmpty()) {
                context.findFragmentActivity()?.supportFragmentManager?.let {
                    StringShowScreenImageDialogLauncher.newInstance(imgFilePath)
                        .showDialog(it)
                }
            }
        }
    }

    /**
     * This value is negative, so a snapped view overhangs the chosen edge by 10dp.
     */
    private val edgeMargin = dpToPx(-10, context)
    var imgFilePath = ""
        set (value) {
            field = value

            binding.screenImgView.loadImage(value)
        }

    override val dragItemView: View
        get() = binding.root

    override fun getDefaultOffset(): Pair<Int, Int> {
        // Subtracting the negative margin pushes the view 10dp past the right edge.
        val left = measuredWidth - dragItemView.measuredWidth - edgeMargin
        val top = dpToPx(44, context)
        return left to top
    }

    override fun settleReleasedView(releasedChild: View, xVel: Float, yVel: Float) {
        // Snaps to the right side whenever the child's center lies right of this view's center;
        // otherwise it snaps to the left side.
        val left = if (releasedChild.screenLeft() + releasedChild.measuredWidth / 2 > screenLeft() + measuredWidth / 2) {
            // For example, with a width of 1080, a child of 200 and a margin of -30px, left is
            // 910, so the child ends 30px beyond the right edge.
            measuredWidth - edgeMargin - releasedChild.measuredWidth
        } else {
            edgeMargin
        }

        // A view dropped above the top is clamped to 0. One dropped below the bottom is put at
        // measuredHeight minus its height plus the margin, which is 10dp above the lowest fully
        // visible spot. For example, a height of 2000, a child of 200 and a margin of -30 give
        // 1770. Any other drop keeps its top.
        val top = if (releasedChild.top < 0) {
            0
        } else if (releasedChild.top > (measuredHeight - releasedChild.measuredHeight)) {
            measuredHeight - releasedChild.measuredHeight + edgeMargin
        } else {
            releasedChild.top
        }
        dragHelper.smoothSlideViewTo(releasedChild, left , top)
        invalidate()
    }
}
