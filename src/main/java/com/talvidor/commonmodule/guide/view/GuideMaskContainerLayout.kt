/*
 * Places a guide card (this layout's own child) next to a highlighted screen area, with a triangle
 * pointer aimed at that area. setMaskItems turns the last mask item into a screen rectangle and
 * widens it by offsetRect. Once the layout has been measured, bindFragmentLifecycleOwner chooses a
 * side: right, left, above or below. It then sets margins, padding, the arrow's rotation, its tint
 * and the child order of the background row. playPopAnimation then scales the background and the
 * card from the arrow's position.
 */
package com.talvidor.commonmodule.guide.view

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ViewMaskContainerLayoutBinding
import com.talvidor.commonmodule.views.mask.CircleMaskItem
import com.talvidor.commonmodule.views.mask.MaskContainer
import com.talvidor.commonmodule.views.mask.MaskItem
import com.talvidor.commonmodule.views.mask.RectMaskItem
import com.talvidor.core.framework.baseui.views.indicator.TriangleIndicatorView
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.shell.ErrorReporter
import com.talvidor.core.ktx.ui.animation.evenlySpacedFloats
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.resource.R as ResR

/**
 * The background is inflated lazily and fitted to the card's bounds in onFinishInflate, so the
 * card must be declared in XML before any mask items are set.
 */
class GuideMaskContainerLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppLifecycleLayout(context, attrs, defStyleAttr), MaskContainer {

    /**
     * The first inflated child that is not the background row; it is the view that gets moved and
     * padded.
     */
    private var targetView: View? = null
    private var maskItem: MaskItem? = null
    /**
     * Screen-space bounds of the highlight, already widened by offsetRect; null when the last item
     * is neither a circle nor a rectangle, which skips placement.
     */
    private var highlightRect: RectF? = null
    /**
     * Inflating with attachToParent true adds the row as a child of this layout the first time the
     * property is read.
     */
    private val bgBinding by lazy<ViewMaskContainerLayoutBinding> {
        ViewMaskContainerLayoutBinding.inflate(LayoutInflater.from(context), this, true).apply {
            guideContainerView.delegate.apply {
                startColor = choose(Color.parseColor("#D9EAFF"), ResR.attr.zx014.resolveColor())
                centerColor = choose(Color.parseColor("#F0F7FF"), startColor)
                endColor = choose(Color.WHITE, startColor)
            }
        }
    }

    /**
     * Extra space in px added outward to each side of the highlight, read from mask_offset;
     * changing it affects only later setMaskItems calls.
     */
    var offsetRect = RectF()
    /**
     * Each field is an inset from the matching edge of this layout, not a coordinate; top also
     * clears the status bar.
     */
    var insideRectF = RectF(
            12.dpToFloat(context),
            statusBarHeight(context) + 4.dpToFloat(context),
            12.dpToFloat(context),
            4.dpToFloat(context)
    )

    init {
        context.obtainStyledAttributes(attrs, R.styleable.GuideMaskContainerLayout).also { typedArray ->
            try {
                // mask_offset is a comma list in dp ordered left, top, right, bottom; for "4,8"
                // left=4dp, top=8dp, and the missing right and bottom read as 0.
                typedArray.getString(R.styleable.GuideMaskContainerLayout_mask_offset)
                        .orEmpty().split(",").map { it.toFloatOrNull().orElse(0f).dpToFloat(context) }
                        .let {
                            offsetRect = RectF(
                                    it.getOffsetValue(0),
                                    it.getOffsetValue(1),
                                    it.getOffsetValue(2),
                                    it.getOffsetValue(3),
                            )
                        }
            } catch (e: Throwable) {
                ErrorReporter.report(e)
            }
        }.recycle()
    }

    /**
     * Only the last item is honoured; an empty list makes maskItem null and leaves highlightRect
     * null.
     */
    override fun setMaskItems(maskItemList: List<MaskItem>) {
        maskItem = maskItemList.lastOrNull()
        // A circle becomes its bounding square: center (100,200) with radius 20 gives
        // (80,180,120,220).
        val screenLocation = maskItem?.run {
            when (this) {
                is CircleMaskItem -> {
                    RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
                }
                is RectMaskItem -> {
                    RectF(startX, startY, endX, endY)
                }
                else -> null
            }
        }
        highlightRect = screenLocation?.run {
            RectF(left - offsetRect.left, top - offsetRect.top, right + offsetRect.right, bottom + offsetRect.bottom)
        }
        // Placement reads measured sizes, so it runs now only if layout is complete and none is
        // pending; otherwise it waits for the next layout pass.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            bindFragmentLifecycleOwner()
        } else {
            doOnLayout {
                bindFragmentLifecycleOwner()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Reading bgBinding here inflates and attaches the background, so it has to be excluded to
        // find the card.
        targetView = children.firstOrNull { it != bgBinding.root }
        targetView?.run {
            // Keeps the card drawn above the background row that was just added after it.
            bringToFront()
            // The background's constraints below refer to the card by id, so the card needs one.
            if (id == View.NO_ID) {
                id = ViewCompat.generateViewId()
            }
            // The cast assumes this layout issues ConstraintLayout params; MATCH_CONSTRAINT plus
            // all four edges tied to the card make the background track the card's bounds.
            val bgLp = (bgBinding.root.layoutParams as ConstraintLayout.LayoutParams)
            bgLp.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            bgLp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            bgLp.topToTop = id
            bgLp.bottomToBottom = id
            bgLp.startToStart = id
            bgLp.endToEnd = id
            bgBinding.root.layoutParams = bgLp
        }
    }

    /**
     * Converts the highlight from screen coordinates to this layout's coordinates by subtracting
     * this layout's screen position. The result sets left and top margins for the card and the
     * arrow.
     */
    private fun bindFragmentLifecycleOwner() {
        ifBothNotNull(targetView, highlightRect) { (view, originRect) ->
            val activityLocation = getScreenLocation()
            val radius = bgBinding.guideContainerView.delegate.radius
            val insideRect = bgBinding.guideIndicatorView
            // left = arrow start margin, top = arrow top margin
            val arrowOffset = RectF()
            // left = start margin, top = top margin of the target view
            val viewOffset = RectF()
            // The area the card may occupy: this layout's bounds shrunk by insideRectF.
            val bgRect = RectF(
                    insideRectF.left,
                    insideRectF.top,
                    measuredWidth - insideRectF.right,
                    measuredHeight - insideRectF.bottom
            )
            // Highlight center within one corner radius of the left inset edge: the card goes to
            // the right of it, with the arrow pointing left.
            if (originRect.centerX() - activityLocation.x - radius - insideRectF.left < 0) {
                bgBinding.guideIndicatorView.rotation = 270f
                bgBinding.root.orientation = LinearLayout.HORIZONTAL
                viewOffset.top = originRect.calVMarginTop(activityLocation, view, bgRect)
                // The card starts at the highlight's right edge, pulled back by the indicator's
                // top padding, and never left of bgRect.
                viewOffset.left = (originRect.right - activityLocation.x - insideRect.paddingTop).coerceAtLeast(bgRect.left)
                arrowOffset.top = originRect.calArrowMarginTop(activityLocation, insideRect, radius, view, viewOffset.top)
                // bringToFront moves a child to the end of the LinearLayout, so the indicator
                // comes first and sits on the left.
                bgBinding.guideContainerView.bringToFront()
                bgBinding.guideContainerView.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = 0
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // The tint matches the gradient where the arrow's middle sits: indicator height
                // 20, arrow top 40, card height 200 gives 0.25 of the way from start to end color.
                bgBinding.guideIndicatorView.setColor(
                        ArgbEvaluator().evaluate(
                                (insideRect.measuredHeight / 2 + arrowOffset.top) / view.measuredHeight,
                                bgBinding.guideContainerView.delegate.startColor,
                                bgBinding.guideContainerView.delegate.endColor
                        ) as Int
                )
                // Left padding leaves room inside the card for the indicator's width.
                targetView?.setPadding(insideRect.measuredWidth, 0, 0, 0)
            } else if (originRect.centerX() > activityLocation.x + measuredWidth - insideRectF.right -
                    radius - insideRect.measuredWidth / 2
            ) {
                // Reached when the highlight's center is beyond the right inset edge minus the
                // radius and half the indicator width; the card goes to the left of it.
                bgBinding.guideIndicatorView.rotation = 90f
                bgBinding.root.orientation = LinearLayout.HORIZONTAL
                viewOffset.top = originRect.calVMarginTop(activityLocation, view, bgRect)
                viewOffset.left = (originRect.left - activityLocation.x - view.measuredWidth + insideRect.paddingTop)
                    .coerceAtMost(bgRect.right)
                arrowOffset.top = originRect.calArrowMarginTop(activityLocation, insideRect, radius, view, viewOffset.top)
                // Moving the indicator last places it after the container, on the right.
                bgBinding.guideIndicatorView.bringToFront()
                bgBinding.guideIndicatorView.setColor(
                        ArgbEvaluator().evaluate(
                                (insideRect.measuredHeight / 2 + arrowOffset.top) / view.measuredHeight,
                                bgBinding.guideContainerView.delegate.startColor,
                                bgBinding.guideContainerView.delegate.endColor
                        ) as Int
                )
                bgBinding.guideContainerView.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = 0
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                targetView?.setPadding(0, 0, insideRect.measuredWidth, 0)
            } else {
                // Goes above the highlight only when placing the card below it would overflow this
                // layout's height; otherwise it goes below.
                if (originRect.bottom - activityLocation.y + view.measuredHeight > measuredHeight) {
                    bgBinding.guideIndicatorView.rotation = 180f
                    // The arrow sits at the card's bottom, so it takes the gradient's end color.
                    bgBinding.guideIndicatorView.setColor(bgBinding.guideContainerView.delegate.endColor)
                    bgBinding.root.orientation = LinearLayout.VERTICAL
                    // The card's bottom meets the highlight's top, overlapped by the indicator's
                    // top padding.
                    viewOffset.top = originRect.top-activityLocation.y - view.measuredHeight+insideRect.paddingTop
                    viewOffset.left = originRect.calVMarginStart(activityLocation, view, bgRect)
                    arrowOffset.left = originRect.calArrowMarginStart(activityLocation, insideRect, radius, view, viewOffset.left)
                    bgBinding.guideIndicatorView.bringToFront()
                    bgBinding.guideContainerView.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = 0
                    }
                    targetView?.setPadding(0, 0, 0, insideRect.measuredHeight)
                } else {
                    bgBinding.guideIndicatorView.rotation = 0f
                    bgBinding.guideIndicatorView.setColor(bgBinding.guideContainerView.delegate.startColor)
                    bgBinding.root.orientation = LinearLayout.VERTICAL
                    // Below: the card starts at the highlight's bottom, moved up by the
                    // indicator's top padding, and the indicator is ordered first so it sits on
                    // top.
                    viewOffset.top = originRect.bottom - activityLocation.y - insideRect.paddingTop
                    viewOffset.left = originRect.calVMarginStart(activityLocation, view, bgRect)
                    arrowOffset.left = originRect.calArrowMarginStart(activityLocation, insideRect, radius, view, viewOffset.left)
                    bgBinding.guideContainerView.bringToFront()
                    bgBinding.guideContainerView.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = 0
                    }
                    targetView?.setPadding(0, insideRect.measuredHeight, 0, 0)
                }
            }
            bgBinding.guideIndicatorView.invalidate()
            // Only left and top margins change; right and bottom are kept.
            bgBinding.guideIndicatorView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(arrowOffset.left.toInt(), arrowOffset.top.toInt(), rightMargin, bottomMargin)
            }
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(viewOffset.left.toInt(), viewOffset.top.toInt(), rightMargin, bottomMargin)
            }

            // The pivot fractions put the scale origin at the arrow. Rotation 90 means the arrow
            // is on the right (1), and rotation 180 means it is at the bottom (1). In other cases
            // the unused offset stays 0, which pins that axis to the start edge.
            playPopAnimation(
                    if (insideRect.rotation == 90f) 1f else (arrowOffset.left / bgBinding.root.measuredWidth),
                    if (insideRect.rotation != 180f) (arrowOffset.top / bgBinding.root.measuredHeight) else 1f
            )
        }
    }

    /**
     * Centers the card vertically on the highlight, then clamps it into bgRect; highlight centerY
     * 100 with card height 300 gives -50, raised to bgRect.top. The top check runs first, so an
     * oversized card stays aligned to the top.
     */
    private fun RectF.calVMarginTop(activityLocation: Point, view: View, bgRect: RectF) :Float{
        var marginTop = centerY() - activityLocation.y - view.measuredHeight / 2
        if (marginTop < bgRect.top) {
            marginTop = bgRect.top
        } else if (marginTop + view.measuredHeight > bgRect.bottom) {
            marginTop = bgRect.bottom - view.measuredHeight
        }
        return marginTop
    }

    /**
     * Horizontal counterpart of calVMarginTop: centers the card on the highlight and clamps it to
     * bgRect's left and right.
     */
    private fun RectF.calVMarginStart(activityLocation: Point, view: View, bgRect: RectF) :Float{
        var marginStart = centerX() - activityLocation.x - view.measuredWidth / 2
        if (marginStart < bgRect.left) {
            marginStart = bgRect.left
        } else if (marginStart + view.measuredWidth > bgRect.right) {
            marginStart = bgRect.right - view.measuredWidth
        }
        return marginStart
    }

    /**
     * Arrow offset within the card: highlight centerY 200, card margin 150 and indicator 20 give
     * 40. The result is kept between radius and cardHeight − radius − indicatorHeight so it avoids
     * the rounded corners.
     */
    private fun RectF.calArrowMarginTop(activityLocation: Point,view: TriangleIndicatorView,radius:Float, targetView: View,vMarginTop :Float): Float {
        var marginTop = centerY() - activityLocation.y - vMarginTop - view.measuredHeight / 2
        if (marginTop < radius) {
            marginTop = radius
        }
        // Applied after the lower clamp, so on a card too short for both limits the upper one
        // wins.
        if (marginTop > targetView.measuredHeight - radius - view.measuredHeight) {
            marginTop = targetView.measuredHeight-radius-view.measuredHeight
        }
        return marginTop
    }

    /**
     * Same as calArrowMarginTop along the x axis, using widths and the card's start margin.
     */
    private fun RectF.calArrowMarginStart(activityLocation: Point,view: TriangleIndicatorView,radius:Float, targetView: View,vMarginStart :Float): Float {
        var marginStart = centerX() - activityLocation.x - vMarginStart - view.measuredWidth / 2
        if (marginStart < radius) {
            marginStart = radius
        }
        if (marginStart > targetView.measuredWidth - radius - view.measuredWidth) {
            marginStart = targetView.measuredWidth-radius-view.measuredWidth
        }
        return marginStart
    }

    /**
     * Both views use the same fractional pivot; with fraction 0.5 and root width 300, the root's
     * pivotX is 150, and the card's pivot is half its own width.
     */
    private fun playPopAnimation(pivotWPer: Float, pivotHPer: Float) {
        // Keeps the pivot inside each view even when the arrow offset exceeds the measured size.
        val perW = pivotWPer.coerceAtLeast(0f).coerceAtMost(1f)
        val perH = pivotHPer.coerceAtLeast(0f).coerceAtMost(1f)
        listOf(bgBinding.root, targetView).filterNotNull().forEach {
            it.pivotX = it.measuredWidth * perW
            it.pivotY = it.measuredHeight * perH
            // The keyframes from evenlySpacedFloats are followed by 1.1 and then 1, so the pop
            // always ends at normal scale.
            val keyframes = 0f.evenlySpacedFloats(1.2f, 12)
            val xAnimation = ObjectAnimator.ofFloat(it, "scaleX", *keyframes, 1.1f, 1f)
            val yAnimation = ObjectAnimator.ofFloat(it, "scaleY", *keyframes, 1.1f, 1f)
            AnimatorSet().apply {
                interpolator = DecelerateInterpolator()
                duration = 400
                playTogether(xAnimation, yAnimation)
                start()
            }
        }
    }

    /**
     * Indexes past the parsed list fall back to 0, so short mask_offset strings are accepted.
     */
    private fun List<Float>.getOffsetValue(index: Int): Float {
        return if (index in 0..lastIndex) {
            get(index)
        } else {
            0F
        }
    }
}
