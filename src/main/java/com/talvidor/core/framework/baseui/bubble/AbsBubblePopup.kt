/*
 * Positions and shows a PopupWindow bubble next to an anchor view, placing it by the arrow
 * direction that subclasses report. showAnchored measures the anchor and reads its screen
 * location, then calls showPop. showPop runs calculatePosition, which measures the content, sets
 * the window width, picks x/y from the direction and margins, clamps to the screen and pushes the
 * arrow offset back through setArrowPosition. showPop then shows the popup, or waits until the
 * anchor is attached to a window. updatePosition repeats the calculation with the fullWidth flag
 * that showPop saved.
 */
package com.talvidor.core.framework.baseui.bubble

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import com.talvidor.popup.ArrowPopupHelper
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.resources.WBBasePopupWindow
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.core.ktx.ui.view.measure
import com.talvidor.networkapi.logging.Logger

abstract class AbsBubblePopup(context: Context) : WBBasePopupWindow(context) {
    /**
     * Each margin starts at 12dp, converted to pixels. Along the arrow's axis a margin is the gap
     * between anchor and bubble; on the other axis it keeps the bubble away from the screen edge.
     */
    private var leftMargin: Int = dpToPx(12)
    private var rightMargin: Int = dpToPx(12)
    private var topMargin: Int = dpToPx(12)
    private var bottomMargin: Int = dpToPx(12)

    /**
     * Saved by showPop so updatePosition can measure the same way without the caller passing the
     * flag again.
     */
    private var lastFullWidth: Boolean = false

    /**
     * The placeholder view and transparent background stay in place until a subclass replaces the
     * content view; width and height are later overwritten by calculatePosition.
     */
    init {
        val contentView = View(context)
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Reports the arrow direction used for placement; returning null makes calculatePosition give
     * up, so nothing is shown.
     */
    abstract fun registerWithModel(): ArrowPopupHelper.ArrowDirection?

    abstract fun setArrowPosition(pos: Float): AbsBubblePopup


    /**
     * Set top extend margin, in pixels
     */
    fun setTopMargin(topMargin: Int) {
        this.topMargin = topMargin
    }

    /**
     * Set right extend margin, in pixels
     */
    fun setRightMargin(rightMargin: Int) {
        this.rightMargin = rightMargin
    }

    fun setLeftMargin(leftMargin: Int) {
        this.leftMargin = leftMargin
    }

    fun setBottomMargin(bottomMargin: Int) {
        this.bottomMargin = bottomMargin
    }

    /**
     * Uses the anchor's own measured size, so the bubble is centred on the whole view.
     */
    protected fun showAnchored(v: View, fullWidth: Boolean) {
        v.measure()
        val measuredWidth = v.measuredWidth
        val measuredHeight = v.measuredHeight
        val anchorLocation = v.getScreenLocation()
        showPop(v, anchorLocation, measuredHeight, measuredWidth, fullWidth)
    }

    /**
     * Prefers the anchor context's display metrics, falling back to the application's resources if
     * reading them throws.
     */
    private fun getScreenWidth(anchor: View): Int {
        return try {
            anchor.context.resources.displayMetrics.widthPixels
        } catch (t: Exception) {
            Logger.error("AbsBubblePop", "", t)
            BaseApplication.instance.resources.displayMetrics.widthPixels
        }
    }

    /**
     * Return null if position is unavaliable
     */
    private fun calculatePosition(
        anchor: View, anchorLocation: Point, anchorHeight: Int = 0,
        anchorWidth: Int = 0, fullWidth: Boolean = false
    ): Point? {
        val screenWidth = getScreenWidth(anchor)

        if (fullWidth) {
            // Full-width bubbles get the screen width minus four right margins; others get two
            // thirds of the screen, e.g. 720 px on a 1080 px screen.
            contentView.measure(screenWidth - rightMargin * 4)
        } else {
            contentView.measure(screenWidth * 2 / 3)
        }

        val contentWidth = contentView.measuredWidth
        // The window is sized to the measured content before any position is computed.
        width = contentWidth
        val contentHeight = contentView.measuredHeight

        // A null direction returns only after the measurement and the width change above have
        // already happened.
        val dir = this.registerWithModel() ?: return null

        var anchorX = 0
        var anchorY = 0
        var arrowPos: Float = -1f

        if (dir.isVertical()) {
            // Vertical first
            if (dir == ArrowPopupHelper.ArrowDirection.BOTTOM) {
                anchorY = anchorLocation.y - contentHeight - bottomMargin
            } else {
                // top
                anchorY = anchorLocation.y + anchorHeight + topMargin
            }

            // Centres the bubble on the anchor, e.g. anchor x=20, width 100, content 600 gives 20
            // - 250 = -230.
            anchorX = anchorLocation.x - (contentWidth - anchorWidth) / 2
            // With leftMargin 36, -230 - 36 < 0, so x becomes 36 and arrowPos = 20 + 50 - 36 = 34,
            // the anchor centre measured from the bubble's left edge.
            if (anchorX - leftMargin < 0) {
                // Set to leftmost
                arrowPos = anchorLocation.x + anchorWidth / 2f - leftMargin
                anchorX = leftMargin
            } else if (anchorX + contentWidth + rightMargin > screenWidth) {
                // Set to rightmost
                anchorX = screenWidth - (if (fullWidth) 3 * rightMargin else rightMargin) - contentWidth
                arrowPos = anchorLocation.x - anchorX + anchorWidth / 2f
            }
        } else {
            // Horizon first
            if (dir == ArrowPopupHelper.ArrowDirection.RIGHT) {
                anchorX = anchorLocation.x - contentWidth - rightMargin
            } else {
                // left
                anchorX = anchorLocation.x + anchorWidth + leftMargin
            }
            // Same centring as the vertical case, now on the y axis; the arrow offset is only
            // recomputed when the bubble is clamped.
            anchorY = anchorLocation.y - (contentHeight - anchorHeight) / 2
            if (anchorY - topMargin < 0) {
                // Anchors top for fixed height
                arrowPos = anchorLocation.y - topMargin + anchorHeight / 2f
                anchorY = topMargin
            } else if (anchorY + contentHeight + bottomMargin > (BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.run {
                    DisplayMetrics().also {
                        this.getRealMetrics(it)
                    }
                }.heightPixels) {
                // Anchors bottom for fixed height
                anchorY = (BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.run {
                    DisplayMetrics().also {
                        this.getRealMetrics(it)
                    }
                }.heightPixels - bottomMargin - contentHeight
                arrowPos = anchorLocation.y - anchorY + anchorHeight / 2f
            }
        }

        // arrowPos stays -1 unless one of the clamping branches moved the bubble off centre.
        setArrowPosition(arrowPos)
        return Point(anchorX, anchorY)
    }


    protected fun showPop(anchor: View, anchorLocation: Point, anchorHeight: Int = 0,
                          anchorWidth: Int = 0, fullWidth: Boolean = false) {
        // Stored before the calculation, so it is kept even when the position turns out to be
        // unavailable.
        lastFullWidth = fullWidth
        val position = calculatePosition(anchor, anchorLocation, anchorHeight, anchorWidth, fullWidth)
                ?: return

        try {
            // Showing with an anchor that has no window token can fail; a detached anchor defers
            // the same computed position until attach.
            if (ViewCompat.isAttachedToWindow(anchor)) {
                showAtLocation(anchor, Gravity.NO_GRAVITY, position.x, position.y)
            } else {
                // ShowPopupWindow after anchor attached to window
                anchor.addOnAttachStateChangeListener(
                    ShowOnAttachListener(anchor, this, anchor, position)
                )
            }
        } catch (e: WindowManager.InvalidDisplayException) {
            // Display and token failures are handed to the application's handler rather than
            // thrown to the caller.
            BaseApplication.instance.handleException(e)
        } catch (e: WindowManager.BadTokenException) {
            BaseApplication.instance.handleException(e)
        }
    }

    fun updatePosition(anchor: View) {
        val position =
            calculatePosition(anchor, anchor.getScreenLocation(), anchor.measuredHeight, anchor.measuredWidth, lastFullWidth)
        position?.let {
            // Passing -1 for width and height tells PopupWindow.update to keep the current size
            // and only move the window.
            update(it.x, it.y, -1, -1)
        }
    }

    /**
     * Being final, no subclass override runs when the constructor calls this method.
     */
    final override fun setBackgroundDrawable(background: Drawable?) = super.setBackgroundDrawable(background)

    class ShowOnAttachListener(
        private val watched: View,
        private val popup: AbsBubblePopup,
        private val anchor: View,
        private val location: Point,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Removed before showing, so the popup is shown only on the first attach.
            watched.removeOnAttachStateChangeListener(this)
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location.x, location.y)
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    }
}
