/*
 * Shows one of the later portfolio guide steps as a mask cover dialog. The caller sets the
 * highlighted MaskItem, the step and the full-screen flag before the view is created, and
 * onViewCreated binds the views from those fields. The step chooses the title, image, step counter
 * and report page name. A layout listener on the cover view reapplies the mask when the cover
 * changes size. Skip marks the guide shown, removes the step's guide group and dismisses; continue
 * reports and dismisses, and on the final enum step it acts as skip.
 */
package com.talvidor.portfoliosmodule.list.guide

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.talvidor.commonmodule.guide.MaskCoverDialog
import com.talvidor.commonmodule.guide.manager.GuideManager2
import com.talvidor.commonmodule.views.mask.MaskItem
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.portfoliosmodule.R
import com.talvidor.portfoliosmodule.databinding.DialogPortfolioStepNormalLayoutBinding

class PortfolioStepNormalDialog : MaskCoverDialog<DialogPortfolioStepNormalLayoutBinding>() {

    /**
     * Read only once, in bindViews, so it must be set before the view is created; a null value
     * makes the dialog dismiss itself.
     */
    private var maskItem: MaskItem? = null

    private var fullScreen = true
    private var step = PortfolioGuideStep.Search

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    override fun isFullScreen() = fullScreen

    fun setMaskItem(maskItem: MaskItem?) {
        this.maskItem = maskItem
    }

    fun setStep(step: PortfolioGuideStep) {
        this.step = step
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        // Without a binding nothing is bound and the dialog stays open; only a missing mask item
        // dismisses it.
        val binding = binding ?: return

        val maskItem = maskItem
        if (maskItem != null) {
            // Records the guide as shown as soon as a step appears, whereas markShown is called
            // only from the skip handler.
            PortfolioGuide.saveShown()

            updateStepUi()

            binding.root.maskItemList = listOf(maskItem)

            val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                adjustMaskOnLayout(binding, maskItem, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
            // The cover can change size after this first assignment, so this listener resets
            // maskItemList when it does; the callback passed to observeOnEvent on the view
            // lifecycle owner detaches it again.
            binding.coverView.addOnLayoutChangeListener(layoutChangeListener)
            viewLifecycleOwner.observeOnEvent {
                binding.coverView.removeOnLayoutChangeListener(layoutChangeListener)
            }

            binding.skipTv.setOnClickListener {
                PortfolioGuide.markShown()
                GuideManager2.removeGuide(step.group, "")
                dismiss()
            }

            binding.continueTv.setOnClickListener {
                // Rotate reports the action as complete and every other step reports continue,
                // both under this step's page name.
                TalvidorReportManager.reportPageWithExtra(
                    getReportPageName(), if (step == PortfolioGuideStep.Rotate) "complete" else "continue", null
                )
                if (step == PortfolioGuideStep.values().last()) {
                    //最后一步点继续,相当于点跳过
                    binding.skipTv.performClick()
                } else {
                    dismiss()
                }
            }
        } else {
            dismiss()
        }
    }

    private fun adjustMaskOnLayout(
        binding: DialogPortfolioStepNormalLayoutBinding,
        maskItem: MaskItem,
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Only a size change reapplies the mask: bounds moving from (0,0,100,200) to
        // (10,0,110,200) keep width 100 and height 200, so nothing happens; v is not used.
        val newWidth = right - left
        val newHeight = bottom - top
        val oldWidth = oldRight - oldLeft
        val oldHeight = oldBottom - oldTop
        if (newWidth != oldWidth || newHeight != oldHeight) {
            binding.root.maskItemList = listOf(maskItem)
        }
    }

    private fun updateStepUi() {
        var titleRes = -1
        var stepNum = 1
        binding?.let {
            it.imgView.isVisible = false
            when (step) {
                PortfolioGuideStep.Setting -> {
                    stepNum = 3
                    titleRes = R.string.App_Update_Watchlist_0002
                }
                PortfolioGuideStep.Rotate -> {
                    stepNum = 4
                    titleRes = R.string.App_Update_Watchlist_0003
                    it.continueTv.setText(R.string.App_Update_Watchlist_0005)
                    it.imgView.isVisible = true
                    it.imgView.setImageResourceOrFallback(
                        R.drawable.portfolio_guide_step_5_light,
                        R.drawable.portfolio_guide_step_5_dark,
                        R.drawable.portfolio_guide_step_5_black
                    )
                    it.imgView.layoutParams = it.imgView.layoutParams.apply {
                        // Multiplying before the integer division keeps precision; since 226/452
                        // is one half, the height comes to roughly the pixel size of 130dp.
                        this.height = 226.dpToPx() * 260 / 452
                    }
                }
                PortfolioGuideStep.Search -> {
                    stepNum = 2
                    titleRes = R.string.App_Update_Watchlist_0001
                    it.imgView.isVisible = true
                    it.imgView.setImageResourceOrFallback(
                        R.drawable.portfolio_guide_step_2_light,
                        R.drawable.portfolio_guide_step_2_dark,
                        R.drawable.portfolio_guide_step_2_black
                    )
                    it.imgView.layoutParams = it.imgView.layoutParams.apply {
                        // Same scaling as the Rotate image with 218 in place of 260, giving
                        // roughly the pixel size of 109dp.
                        this.height = 226.dpToPx() * 218 / 452
                    }
                }
                else -> stepNum = 1
            }
            // The total shown is one less than the number of enum values; the Search step, for
            // example, reads as step 2 of that total.
            it.skipTv.text = getFormattedString(R.string.App_Update_Watchlist_0004, "$stepNum", "${PortfolioGuideStep.values().size - 1}")
            it.titleTv.setText(titleRes)
        }
    }

    /**
     * The page name follows the enum position: a step with ordinal 2 reports as
     * freshmanGuide_step3.
     */
    override fun getReportPageName() = "freshmanGuide_step" + (step.ordinal + 1)
    override fun isStatisticsEnabled() = true
}
