/*
 * Shows a one-time full-screen mask guide that highlights a region of the screen and places a
 * chart view and an image inside it. In onCreate the dialog closes itself if the stored shown flag
 * is set or the deadline has passed, and onResume sets that flag in the preference store named by
 * bubbleConfigName. onViewCreated waits until the root has been laid out before calling
 * bindContent, which themes the image and schedules positionMask for after layout. positionMask
 * merges any bounds given to setMaskBounds into the mask item and sizes the chart view to match.
 * If the mask item, binding or chart view is missing, the dialog dismisses itself.
 */
package com.talvidor.library.broker.talvidor.option.v2.dialog

import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import com.talvidor.commonmodule.guide.MaskCoverDialog
import com.talvidor.commonmodule.views.mask.MaskItem2
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogOptionStopProfitOrderGuideBinding
import java.util.Calendar
import kotlinx.coroutines.runBlocking

class OptionStopProfitOrderGuideDialog : MaskCoverDialog<DialogOptionStopProfitOrderGuideBinding>() {
    /**
     * Cutoff moment, built once; from this moment on the guide is not shown, whatever the stored
     * flag says.
     */
    private val deadline by lazy {
        Calendar.getInstance().apply { set(2023, 1, 1, 0, 0, 0) }
    }
    private var maskItem: MaskItem2? = null
    private var startX: Float? = null
    private var startY: Float? = null
    private var endX: Float? = null
    private var endY: Float? = null
    private var guideEnabled = true
    /**
     * Preference key set to true in onResume and read in shouldShowGuide, both in the store named
     * by bubbleConfigName.
     */
    private val guideShownKey = "slp_had_show_guide"
    private val bubbleConfigName = "bubble_config_name"
    override fun isFullScreen(): Boolean {
        return guideEnabled
    }

    fun setMaskItem(maskItem: MaskItem2?) {
        this.maskItem = maskItem
    }

    private fun shouldShowGuide(): Boolean {
        //本次已经显示过
        val hasShow = runBlocking {
            try {
                PreferenceStoreRegistry.getStore(bubbleConfigName).get(guideShownKey, Boolean::class.java, false) { } ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } ?: false
        // Gives false when the flag is set or the deadline is reached, and true otherwise; for
        // example, an unset flag before the deadline gives true.
        return false.takeIf { hasShow != false || System.currentTimeMillis() >= deadline.timeInMillis } ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismisses during creation, so a guide that was already shown or has expired never
        // appears.
        if (!shouldShowGuide()){
            dismiss()
        }
    }
    private fun bindContent() {
        binding?.apply {

            ivGuide.setImageResourceOrFallback(
                R.drawable.option_stop_profile_guide_light,
                R.drawable.option_stop_profile_guide_dark,
                R.drawable.option_stop_profile_guide_black
            )
            // The background colour follows the active theme, checked in the order default, black,
            // light, and is transparent when none of them matches.
            val darkColor = if (ThemeUtils.isDefaultThemeActive()) Color.parseColor("#272C45") else if (ThemeUtils.isBlackThemeActive()) Color.parseColor("#373737") else if (ThemeUtils.isLightThemeActive()) Color.WHITE else Color.TRANSPARENT
            
            ivGuide.background = DrawableUtils.createRoundDrawable(darkColor, floatArrayOf(12f))

            tvGotIt.setOnClickListener {
                dismiss()
            }

            // 布局完成后再定位遮罩
            root.doOnLayout {
                positionMask()
            }
        }
    }

    /**
     * 设置mask 的范围。
     * @param startX 指示视图四个点在窗口中的坐标
     * @param startY 指示视图四个点在窗口中的坐标
     * @param endX 指示视图四个点在窗口中的坐标
     * @param endY 指示视图四个点在窗口中的坐标
     */
    fun setMaskBounds(startX: Float, startY: Float, endX: Float, endY: Float) {
        // These values override the mask item's coordinates on this call and on every later
        // positionMask call.
        this.startX = startX
        this.startY = startY
        this.endX = endX
        this.endY = endY
        // Applies the new bounds at once; if there is no mask item or binding at this point, the
        // dialog dismisses.
        positionMask()
    }

    private fun positionMask() {
        // Becomes true only when the mask item, binding and chart view are all present and the
        // mask has been applied.
        var handled = false
        maskItem?.also { item ->
            item.startX = this@OptionStopProfitOrderGuideDialog.startX orElse item.startX
            item.startY = this@OptionStopProfitOrderGuideDialog.startY orElse item.startY
            item.endX = this@OptionStopProfitOrderGuideDialog.endX orElse item.endX
            item.endY = this@OptionStopProfitOrderGuideDialog.endY orElse item.endY
            
            binding?.let { binding ->
                binding.contentView.offsetRect = RectF(-(item.endX - item.startX) / 2, 16.dpToFloat(), 0f, 10.dpToFloat())
                binding.root.setMaskItemList(
                    listOf(item)
                )
                binding.selectChartView?.let { chartView ->
                    val lp = (chartView.layoutParams as ViewGroup.MarginLayoutParams)
                    val cornerSize = 12.dpToPx()
                    // The chart view takes half the mask's width and its height minus two corners;
                    // for example, height 200 and corner 12 give a height of 176.
                    lp.width = (item.width / 2).toInt()
                    lp.height = item.height.toInt() - 2 * cornerSize
                    // Its right edge sits one corner inside the mask's right edge, e.g. width 300
                    // and corner 12 give width 150 and left margin 138 past the mask's start X.
                    lp.setMargins((item.startX + item.width - lp.width - cornerSize).toInt(), item.startY.toInt() + cornerSize, lp.rightMargin, lp.bottomMargin)
                    chartView.layoutParams = lp
                    handled = true
                }
            }
        }
        if(handled.not()){
            dismiss()
        }
    }

   

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var handled = false
        // Content is bound only when both a mask item and a binding exist; otherwise the dialog
        // dismisses.
        maskItem?.also { item ->
            binding?.let { binding ->
                binding.root?.let { root ->
                    // 检查布局是否已完成
                    if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                        bindContent()
                    } else {
                        // 使用 OnLayoutChangeListener 确保视图已完成布局
                        root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                            ) {
                                // The listener removes itself first, so bindContent runs only on
                                // the first layout change.
                                view.removeOnLayoutChangeListener(this)
                                bindContent()
                            }
                        })
                    }
                    handled = true
                }
            }
        }

        if(handled.not()){
            dismiss()
        }
    }
    override fun onResume() {
        super.onResume()
        // Marks the guide as shown once it is visible, so the next shouldShowGuide check returns
        // false.
        put(guideShownKey, true, bubbleConfigName)
    }

}
