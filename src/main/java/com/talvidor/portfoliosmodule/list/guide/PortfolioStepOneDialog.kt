/*
 * Shows the first portfolio guide step as a mask cover dialog around a caller-supplied MaskItem2,
 * and also routes the app to the portfolio home page after a delay. onViewCreated binds everything
 * from fields set beforehand. The title depends on whether a trade session is active, and the mask
 * and content offset come from the mask item. Once the root has been laid out, a select-chart view
 * is sized and placed over the right half of the highlighted area. Skip marks the guide shown and
 * removes the ListRow group; continue only reports and dismisses.
 */
package com.talvidor.portfoliosmodule.list.guide

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.talvidor.commonmodule.guide.MaskCoverDialog
import com.talvidor.commonmodule.guide.manager.GuideManager2
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.views.mask.MaskItem2
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.portfoliosmodule.R
import com.talvidor.portfoliosmodule.databinding.DialogPortfolioStepOneLayoutBinding

class PortfolioStepOneDialog : MaskCoverDialog<DialogPortfolioStepOneLayoutBinding>() {

    private var maskItem: MaskItem2? = null
    private var fullScreen = true

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    override fun isFullScreen() = fullScreen

    fun setMaskItem(maskItem: MaskItem2?) {
        this.maskItem = maskItem
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        // A null mask item dismisses before the binding is checked; a missing binding then just
        // returns and leaves the dialog open.
        val maskItem: MaskItem2 = maskItem ?: run {
            dismiss()
            return
        }

        val binding = binding ?: return

        binding.titleTv.setText(
            if (getService<TradeService>()?.isTradeSessionActive().orFalse()) {
                R.string.App_Update_Watchlist_0000
            } else {
                R.string.App_Update_Watchlist_0009
            }
        )

        // The route opens after the postAction delay of 1000 whether or not the user has pressed
        // anything.
        postAction(1000) {
            binding.root.context.let {
                JumpRouter.jump(it, "home/portfolio")
            }
        }

        PortfolioGuide.saveShown()

        // Shifts the content left by half the mask width, with 4dp top and bottom offsets; a mask
        // from startX 100 to endX 300 gives a left offset of -100.
        binding.contentView.offsetRect =
            RectF(-(maskItem.endX - maskItem.startX) / 2, 4.dpToFloat(), 0F, 4.dpToFloat())

        // The counter is fixed here as step 1 of 4, while the normal step dialog derives its total
        // from the enum.
        binding.skipTv.text = getFormattedString(R.string.App_Update_Watchlist_0004, "1", "4")

        binding.skipTv.setOnClickListener {
            PortfolioGuide.markShown()
            GuideManager2.removeGuide(PortfolioGuideStep.ListRow.group, "")
            dismiss()
        }

        binding.continueTv.setOnClickListener {
            TalvidorReportManager.reportPageWithExtra(getReportPageName(), "continue", null)
            dismiss()
        }

        binding.root.maskItemList = listOf(maskItem)

        // This needs the root laid out first. The width is half the mask plus 15dp, and the left
        // margin is the mask width minus that width plus startX, so the view's right edge meets
        // the mask's. For example, width 300, startX 20 and 15dp as 45px give width 195 and margin
        // 125, ending at 320.
        val afterLayoutLoaded = {
            val layoutParams = binding.selectChartView.layoutParams as ViewGroup.MarginLayoutParams
            val selectMaskWidth = maskItem.width / 2
            layoutParams.width = selectMaskWidth.toInt() + 15.dpToPx()
            layoutParams.height = maskItem.height.toInt()
            layoutParams.setMargins(
                (maskItem.width - layoutParams.width + maskItem.startX).toInt(),
                maskItem.startY.toInt(),
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
            binding.selectChartView.layoutParams = layoutParams
        }

        val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            adjustMaskOnLayout(binding, maskItem, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        // Same resize handling as adjustMaskOnLayout below, removed through the view lifecycle
        // owner's observeOnEvent callback.
        binding.coverView.addOnLayoutChangeListener(layoutChangeListener)
        viewLifecycleOwner.observeOnEvent {
            binding.coverView.removeOnLayoutChangeListener(layoutChangeListener)
        }

        // The sizing runs at once only when the root is laid out with no new layout pending;
        // otherwise a one-shot root listener removes itself before running it, so it runs a single
        // time.
        if (ViewCompat.isLaidOut(binding.root) && !binding.root.isLayoutRequested) {
            afterLayoutLoaded()
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    afterLayoutLoaded()
                }
            })
        }

    }

    private fun adjustMaskOnLayout(
        binding: DialogPortfolioStepOneLayoutBinding,
        maskItem: MaskItem2,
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
        val newWidth = right - left
        val newHeight = bottom - top
        val oldWidth = oldRight - oldLeft
        val oldHeight = oldBottom - oldTop
        // The mask is reapplied only on a size change; a plain move of the cover's bounds is
        // ignored.
        if (newWidth != oldWidth || newHeight != oldHeight) {
            binding.root.maskItemList = listOf(maskItem)
        }
    }

    override fun getReportPageName() = "freshmanGuide_step1"

    override fun isStatisticsEnabled() = true
}
