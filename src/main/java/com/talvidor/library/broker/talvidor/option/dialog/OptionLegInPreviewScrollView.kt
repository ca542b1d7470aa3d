/*
 * NestedScrollView that, after each draw, schedules a height adjustment 300 ms later. The
 * adjustment keeps the view's bottom from going past the bottom of anchorView and keeps the view
 * from staying taller than its content. Nothing is adjusted while anchorView is null.
 */
package com.talvidor.library.broker.talvidor.option.dialog

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.networkapi.logging.Logger

class OptionLegInPreviewScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    var anchorView: View? = null


    private val heightUpdater = Runnable {
        updateHeight()
    }

    private fun updateHeight() {
        anchorView?.let {
            // Heights of 100 px or less are left unchanged.
            if (this.height > 100) {
                val nowLocationInfoWrapper = AnchorLocator(this).also { locator -> locator.refresh() }
                // Index 1 of each location is used as the top edge; totalY is this view's bottom
                // edge.
                val nowY = nowLocationInfoWrapper.getLocation()[1]
                val totalY = nowY + this.height

                val anchorViewLocationInfoWrapper = AnchorLocator(it).also { locator -> locator.refresh() }
                val screenHeightY = anchorViewLocationInfoWrapper.getLocation()[1] + it.height
                Logger.info(
                    "option_OptionLegInPreviewScrollView",
                    "heightRunnable setHeight ${this.height} " + "nowY:$nowY totalY:$totalY screenHeight:${BaseApplication.instance.resources.displayMetrics.heightPixels} setHeight:${BaseApplication.instance.resources.displayMetrics.heightPixels - nowY} screenHeightY:$screenHeightY  setHeight:${screenHeightY - nowY}"
                )

                Logger.info(
                    "option_OptionLegInPreviewScrollView",
                    "anchorViewLocationInfoWrapper ${anchorViewLocationInfoWrapper.getLocation()[1]},${screenHeightY}"
                )

                // Example: nowY 400 and height 900 give totalY 1300; an anchor at 1000 with height
                // 200 gives 1200, so the height becomes 800.
                if (totalY > screenHeightY) {
                    layoutParams.height = screenHeightY - nowY
                    Logger.info(
                        "option_OptionLegInPreviewScrollView", "heightRunnable real setHeight ${layoutParams.height}"
                    )
                    // Both calls are needed so the new layoutParams height is applied on the next
                    // layout pass.
                    forceLayout()
                    requestLayout()
                } else {
                    // Otherwise, the view shrinks to fit its first child; for example, a height of
                    // 600 with a child of 450 becomes 450.
                    if (childCount > 0) {
                        val child = getChildAt(0)
                        if (this.height > child.height) {
                            layoutParams.height = child.height
                            forceLayout()
                            requestLayout()
                        }
                    }
                }
            }
        }
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        Logger.info("option_OptionLegInPreviewScrollView", "dispatchDraw ${this.height}")
        // Removing the pending runnable first means a burst of draws produces only one adjustment,
        // 300 ms after the last draw.
        removeCallbacks(heightUpdater)
        postDelayed(heightUpdater, 300)
    }

    companion object {

    }
}
