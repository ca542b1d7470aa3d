/*
 * Full-screen mask dialog for the third step. It cuts a circular hole at maskItem, fades and
 * slides a hint view in just below that hole, and then closes itself on a timer. maskItem must be
 * a CircleMaskItem set before the view is created, or the dialog dismisses at once. When
 * dismissOnTouch is on, a tap on the root also closes it early.
 */
package com.talvidor.portfoliosmodule.list.guide

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import com.talvidor.commonmodule.guide.MaskCoverDialog
import com.talvidor.commonmodule.views.mask.CircleMaskItem
import com.talvidor.commonmodule.views.mask.MaskItem
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.portfoliosmodule.databinding.DialogPortfolioStepThreeLayoutBinding

/**
 * Step3
 */
class PortfolioStepThreeDialog: MaskCoverDialog<DialogPortfolioStepThreeLayoutBinding>() {
    override fun getReportPageName(): String = "freshmanGuide_step3"
    override fun isStatisticsEnabled(): Boolean = true
    override fun isFullScreen(): Boolean = true

    /**
     * Assign this before the view is created. A null or non-circle item makes showGuide dismiss
     * immediately.
     */
    var maskItem: MaskItem? = null

    /**
     * Whether a tap on the mask closes the guide before its timer does.
     */
    var dismissOnTouch: Boolean = true


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showGuide()
    }

    private fun showGuide() {
        binding?.let { binding->
            val maskItem = maskItem as? CircleMaskItem ?: run {
                dismiss()
                return
            }
            (binding.root.setMaskItemList(listOf(maskItem)))
            // The flag is read only here, so changing it after the view exists has no effect.
            if (dismissOnTouch) {
                binding.root.setOnClickListener { dismiss() }
            }
            // The hint stays invisible until it has been positioned and its animation starts.
            binding.guideAnimView.alpha = 0f
            binding.guideAnimView.doOnLayout { view ->
                val rootScreenLocation = binding.root.getScreenLocation()
                // Converts the screen coordinate to a root-relative one and centres the hint on
                // the circle. For example, centerX 300, root x 0 and hint width 100 give a left
                // margin of 250.
                val anchorX = maskItem.centerX - rootScreenLocation.x - binding.guideAnimView.measuredWidth / 2
                // Places the hint 12dp below the circle's bottom edge. For example, centerY 500,
                // radius 40 and root y 50 give 490 plus 12dp.
                val anchorY = maskItem.centerY + maskItem.radius - rootScreenLocation.y + 12.dpToPx()
                val param = (view.layoutParams as ViewGroup.MarginLayoutParams)
                param.setMargins(anchorX.toInt(), anchorY.toInt(), param.rightMargin, param.bottomMargin)
                view.layoutParams = param
                //播放动画
                val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                // The hint rises from one own-height lower to its place while fading in, over 800
                // ms.
                val translateAnim = ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight.toFloat(), 0f)
                var animSet = AnimatorSet()
                animSet.duration = 800
                animSet.playTogether(alphaAnim, translateAnim)
                animSet.start()
                // Closes the dialog after 2500 - 300 = 2200 whether or not it was tapped.
                postAction(2500 - 300) {
                    dismiss()
                }
            }
        }
    }

}
