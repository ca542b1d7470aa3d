/*
 * Draws a guide overlay that hides its children inside a circular or rounded-rectangle hole around
 * one target, and pulses decorative views around that hole. A caller passes mask items through
 * setMaskItems, which turns the first item into a bounding rect. Once the view has a settled
 * layout, bindFragmentLifecycleOwner builds the clip hole, sizes the ring view around the target
 * and calls startScaleAnim. The two animator sets are shared state: startScaleAnim replaces them,
 * detaching cancels them and attaching restarts any that exist. dispatchDraw applies clipPath on
 * every draw, so the hole follows the last path built.
 */
package com.talvidor.commonmodule.guide.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.view.ViewCompat
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ViewMaskIndicatorLayoutBinding
import com.talvidor.commonmodule.views.mask.CircleMaskItem
import com.talvidor.commonmodule.views.mask.MaskContainer
import com.talvidor.commonmodule.views.mask.MaskItem
import com.talvidor.commonmodule.views.mask.RectMaskItem
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.shell.ErrorReporter
import com.talvidor.core.ktx.ui.animation.evenlySpacedFloats
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.core.utils.ThemeUtils

/**
 * <pre>
 * 支持圆形的蒙版
 */
class GuideRoundMaskIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppLifecycleLayout(context, attrs, defStyleAttr), MaskContainer {

    /**
     * Inflates the layout with this view as its parent, so the inflated views become children that
     * dispatchDraw clips.
     */
    private val bindingLazy = lazy {
        ViewMaskIndicatorLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    val binding: ViewMaskIndicatorLayoutBinding get() = bindingLazy.value

    /**
     * Bounds of the current mask item in the mask's own coordinates; null when there is no item or
     * its type is neither circle nor rect.
     */
    private var maskRect: RectF? = null
    /**
     * Hole cut out of the children while drawing; each bind resets and rebuilds it, and until the
     * first bind it is empty, so nothing is hidden.
     */
    private val clipPath = Path()

    /**
     * When false, the pulse views are hidden and no animators are created.
     */
    private var animationEnabled = true

    private var maskItem: MaskItem? = null

    /**
     * Running ring pulse, kept so it can be cancelled when replaced or on detach, and restarted on
     * attach.
     */
    private var pulseAnimSet: AnimatorSet? = null
    /**
     * Image pulse; it stays null for rectangle masks, which return before it is built.
     */
    private var imgPulseAnimSet: AnimatorSet? = null

    init {
        // Reading binding here inflates the child layout during construction rather than on first
        // outside access.
        binding
        // Defaults to true when the attribute is absent; a failure while reading is reported, and
        // recycle still runs afterwards.
        context.obtainStyledAttributes(attrs,R.styleable.GuideRoundMaskIndicatorView,0,0).apply {
            try {
                animationEnabled = getBoolean(R.styleable.GuideRoundMaskIndicatorView_animationEnabled,true)
            } catch (e: Throwable) {
                ErrorReporter.report(e)
            }
            recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // DIFFERENCE keeps everything outside clipPath, so children are drawn all around the
        // target but not inside the hole over it.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sets cancelled on detach report not started, so reattaching resumes the pulse; nothing
        // happens if no sets were built.
        pulseAnimSet?.let { if (!it.isStarted) it.start() }
        imgPulseAnimSet?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // Cancels the infinite animators while the view is off the window but keeps the sets so
        // attach can restart them.
        pulseAnimSet?.cancel()
        imgPulseAnimSet?.cancel()
        super.onDetachedFromWindow()
    }

    override fun setMaskItems(maskItemList: List<MaskItem>) {
        // Only the first item is used and later items are ignored.
        maskItem = maskItemList.firstOrNull()
        // A circle with centre (300, 500) and radius 40 becomes RectF(260, 460, 340, 540).
        maskRect = maskItem?.let {
            when(it) {
                is CircleMaskItem -> {
                    RectF(it.centerX-it.radius,it.centerY-it.radius,it.centerX+it.radius,it.centerY+it.radius)
                }
                is RectMaskItem -> {
                    RectF(it.startX,it.startY,it.endX,it.endY)
                }
                else -> null
            }
        }

        // Binding needs this view's final position on screen, so while a layout is pending the
        // work waits for the next layout pass.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            bindFragmentLifecycleOwner()
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener is removed first, so it binds only once per setMaskItems call.
                    v.removeOnLayoutChangeListener(this)
                    bindFragmentLifecycleOwner()
                }
            })
        }
    }

    private fun bindFragmentLifecycleOwner() {
        // The block needs both the rect and the item, and receives them destructured.
        ifBothNotNull(maskRect,maskItem) { (targetRect, maskItem) ->
            val location = getScreenLocation()

            // Read before the branches below set roundWidth to 5dp, so the inset is half of
            // whatever ring width the view had when this bind began.
            val borderFillWidth = binding.animCircleAlphaColorView.roundWidth/2
            clipPath.reset()
            when(maskItem) {
                is CircleMaskItem -> {
                    // Subtracting this view's screen location turns the centre into local
                    // coordinates, and the radius shrinks by borderFillWidth so the hole is
                    // smaller than the mask.
                    clipPath.addCircle(maskItem.centerX -location.x, maskItem.centerY - location.y, maskItem.radius - borderFillWidth, Path.Direction.CW)
                    binding.animImgView.setImageResource(R.drawable.guide_mask_circle_anim_img)
                    binding.animCircleColorView.apply {
                        roundIsHalf = true
                        invalidate()
                    }
                    binding.animCircleAlphaColorView.apply {
                        roundIsHalf = true
                        roundWidth = 5.dpToFloat()
                        invalidate()
                    }

                }
                is RectMaskItem -> {
                    // Rect masks use the dark image whenever the light theme is not active.
                    binding.animImgView.setImageResource(if (!ThemeUtils.isLightThemeActive()) R.drawable.guide_mask_rect_anim_img_dark else R.drawable.guide_mask_rect_anim_img)

                    binding.animCircleColorView.apply {
                        roundIsHalf = false
                        roundRadius = maskItem.radius * 2
                        invalidate()
                    }
                    binding.animCircleAlphaColorView.apply {
                        roundIsHalf = false
                        roundRadius = maskItem.radius * 2
                        roundWidth = 5.dpToFloat()
                        invalidate()
                    }
                    // Each edge moves inward by borderFillWidth, so the rounded hole is inset from
                    // the mask rect while keeping the mask's corner radius.
                    clipPath.addRoundRect(
                        targetRect.left - location.x + borderFillWidth,
                        targetRect.top - location.y + borderFillWidth,
                        targetRect.right - location.x - borderFillWidth,
                        targetRect.bottom - location.y - borderFillWidth,
                        maskItem.radius, maskItem.radius,
                        Path.Direction.CW
                    )
                }
                else -> {}
            }

            // The ring view is twice the target size less half its ring width; for example, a
            // 100px-wide target with roundWidth 10 gives 200 - 5 = 195px.
            val scaleWidth = (targetRect.width() * 2f - binding.animCircleColorView.roundWidth / 2f)
            val scaleHeight = (targetRect.height() * 2f - binding.animCircleColorView.roundWidth / 2f)

            // These margins centre the ring on the target: a screen centre x of 400, view x of 0
            // and width 195 give left 400 - 0 - 97.5 = 302.5, truncated to 302.
            val left = (targetRect.centerX() - location.x - scaleWidth/2f)
            val top = (targetRect.centerY() - location.y - scaleHeight/2f)

            binding.animCircleColorView.apply {
                // The cast assumes the ring view has margin layout params and throws otherwise.
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    width = scaleWidth.toInt()
                    height = scaleHeight.toInt()
                    setMargins(left.toInt(), top.toInt(), rightMargin, bottomMargin)
                }
            }

            // The new size and margins take effect only after this layout pass.
            requestLayout()

            startScaleAnim(scaleWidth,scaleHeight)
        }
    }

    private fun startScaleAnim(calW: Float, calH: Float) {
        // Old sets are cancelled and cleared first, so repeated binds never leave two infinite
        // pulses running.
        pulseAnimSet?.cancel()
        imgPulseAnimSet?.cancel()
        pulseAnimSet = null
        imgPulseAnimSet = null
        // Returns with both sets null, so onAttachedToWindow has nothing to restart.
        if (!animationEnabled) {
            binding.animCircleAlphaColorView.visibility = View.GONE
            binding.animImgView.visibility = View.GONE
            return
        }

        // Fades from 0 to 0.5, then follows the keyframes produced from 0.5 with target 0.
        val alphaAnim = ObjectAnimator.ofFloat(binding.animCircleAlphaColorView, "alpha",
            0f,
            0.5f,
            *0.5f.evenlySpacedFloats(0f))
        // Each child must loop itself, since the set does not repeat; the set's 1500ms duration is
        // applied to every child.
        alphaAnim.repeatCount = ValueAnimator.INFINITE
        alphaAnim.repeatMode = ValueAnimator.RESTART

        // square rect masks use a fixed ratio, everything else derives it from the scaled size
        val alphaScaleAnimRatio = when(maskItem) {
            is RectMaskItem -> if ((maskItem as RectMaskItem).width == (maskItem as RectMaskItem).height) (0.65f) else null
            else -> null
        }?:((calW / 2 + 0.25f * calH)/calW)
        // Circles always scale toward 0.75; rect masks use 0.65 when square, otherwise (calW/2 +
        // 0.25*calH)/calW, so calW 200 and calH 100 give (100 + 25)/200 = 0.625.
        val alphaScaleAnim: ObjectAnimator = ObjectAnimator.ofFloat(binding.animCircleAlphaColorView, "scaleRatio",
            0.5f,0.5f,*0.5f.evenlySpacedFloats(if(maskItem is CircleMaskItem) 0.75f else alphaScaleAnimRatio)
        )
        alphaScaleAnim.repeatCount = ValueAnimator.INFINITE
        alphaScaleAnim.repeatMode = ValueAnimator.RESTART

        val alphaAnimSet = AnimatorSet()
        alphaAnimSet.duration = 1500L

        // Circles pulse through scaleRatio alone, while other masks also animate scaleRatioY
        // toward the same ratio.
        if (maskItem is CircleMaskItem) {
            alphaAnimSet.playTogether(alphaAnim, alphaScaleAnim)
        } else {
            val alphaScaleYAnim = ObjectAnimator.ofFloat(binding.animCircleAlphaColorView, "scaleRatioY",
                0.5f,0.5f,*0.5f.evenlySpacedFloats(alphaScaleAnimRatio)
            )
            alphaScaleYAnim.repeatCount = ValueAnimator.INFINITE
            alphaScaleYAnim.repeatMode = ValueAnimator.RESTART
            alphaAnimSet.playTogether(alphaAnim, alphaScaleAnim, alphaScaleYAnim)
        }
        alphaAnimSet.start()
        pulseAnimSet = alphaAnimSet

        // Rectangle masks get only the ring pulse, and the image view is left unanimated.
        if (maskItem is RectMaskItem) return

        // The image fades from full opacity with target 0.1 while scaling with target 1.5 on both
        // axes, all within one 1500ms cycle.
        val imgAnim = ObjectAnimator.ofFloat(binding.animImgView, "alpha",
            1f,
            1f,
            *1f.evenlySpacedFloats(0.1f))
        imgAnim.repeatCount = ValueAnimator.INFINITE
        imgAnim.repeatMode = ValueAnimator.RESTART
        // With acceleration, the fade changes slowly early in each cycle and speeds up toward its
        // end.
        imgAnim.interpolator = AccelerateInterpolator()
        val imgAnimX = ObjectAnimator.ofFloat(binding.animImgView, "scaleX", 1f,
            1f,
            *1f.evenlySpacedFloats(1.5f))
        imgAnimX.repeatCount = ValueAnimator.INFINITE
        imgAnimX.repeatMode = ValueAnimator.RESTART

        val imgAnimY = ObjectAnimator.ofFloat(binding.animImgView, "scaleY", 1f,
            1f,
            *1f.evenlySpacedFloats(1.5f))
        imgAnimY.repeatCount = ValueAnimator.INFINITE
        imgAnimY.repeatMode = ValueAnimator.RESTART

        val imgAnimSet = AnimatorSet()
        imgAnimSet.duration = 1500L
        imgAnimSet.playTogether(imgAnim, imgAnimX, imgAnimY)

        imgAnimSet.start()
        imgPulseAnimSet = imgAnimSet

    }

}
