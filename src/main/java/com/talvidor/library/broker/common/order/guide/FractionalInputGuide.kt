/*
 * A full-screen popup bubble that shows a fractional-share input tip built from a symbol and
 * minimum amount, with the shown state stored in preferences. Launcher.show builds the guide and
 * calls show, which inflates the views, displays them from the root view's top-left corner and
 * sizes two shadow views. It then records the flag and attaches the dismiss listener and the click
 * areas. Taps on the second shadow view are matched against the clickAreas rectangles, and a match
 * dismisses the popup and runs its listener. The popup also dismisses itself when the hosting
 * activity pauses.
 */
package com.talvidor.library.broker.common.order.guide

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.animation.Animator
import android.content.Context
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import com.talvidor.core.framework.resources.WBBasePopupWindow
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.setBottomSpacing
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.BubbleFractionalInputGuideBinding
import kotlin.jvm.JvmStatic

class FractionalInputGuide(context: Context, val symbol: String, val minAmount: String): WBBasePopupWindow(context), FractionalGuide {
    private lateinit var binding: BubbleFractionalInputGuideBinding
    private val tipsText = getFormattedString(R.string.Fracs_Share_1001, symbol, minAmount)
    private var animator: Animator? = null
    /**
     * Each rectangle is tested against the touch coordinates local to shadowView2. The list is
     * mutable so that Launcher can append areas after the popup is already showing, since it is
     * only read on touch up.
     */
    val clickAreas: MutableList<Pair<RectF, View.OnClickListener>> = ArrayList()
    /**
     * The down position is kept so that ACTION_UP can require the tap to start and end in the same
     * area.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    object Launcher {
        const val KEY_FRACTIONAL_INPUT = "key_fractional_input"
        const val CONFIG_NAME = "bubble_config_name"

        /**
         * Reads the flag from the bubble_config_name preferences and gives false if it was never
         * written.
         */
        fun isGuideShown(): Boolean {
            return getOrDefault(KEY_FRACTIONAL_INPUT, false, CONFIG_NAME)
        }

        private fun markGuideShown() {
            put(KEY_FRACTIONAL_INPUT, true, CONFIG_NAME)
        }

        /**
         * @param shadowHeight1 shadowView1的高度
         * @param shadowHeight2 shadowView2的高度
         */
        @JvmStatic
        fun show(
            symbol: String,
            minPrice: String,
            rootView: View,
            shadowHeight1: Int,
            shadowHeight2: Int,
            clickAreas: List<Pair<RectF, View.OnClickListener>>?,
            onDismiss: PopupWindow.OnDismissListener?,
        ): FractionalGuide {
            val context = rootView.context
            val guide = FractionalInputGuide(context, symbol, minPrice)
            guide.show(rootView, shadowHeight1, shadowHeight2)
            // From here on isGuideShown returns true, even if the popup is dismissed at once.
            markGuideShown()
            guide.setOnDismissListener(onDismiss)
            // With null, the list stays empty and taps on shadowView2 are consumed with no effect.
            if (clickAreas != null) {
                guide.clickAreas.addAll(clickAreas)
            }
            return guide
        }
    }

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // With clipping off, the full-screen window may extend past the screen bounds.
        isClippingEnabled = false
        // Zero disables the window's enter and exit animation.
        animationStyle = 0
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setBackgroundDrawable(null)
        // If no FragmentActivity can be found from the context, no pause observer is registered.
        context.findFragmentActivity()?.observeOnEvent(Lifecycle.Event.ON_PAUSE) {
            if (isShowing()) {
                dismiss()
            }
        }
    }

    private fun bindViews(context: Context) {
        binding = BubbleFractionalInputGuideBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.tipsTv.text = tipsText
        //注意触摸逻辑需要：在down的时候记录坐标，在up的时候进行判断更合理，可以处理划出当时区域之后的情况
        binding.shadowView2.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                    true
                }
                // An area fires only if it contains both the up and the down point. For example, a
                // press at (10,10) inside area A released at (50,50) outside A fires nothing, yet
                // the event is still consumed.
                MotionEvent.ACTION_UP -> {
                    clickAreas
                        .filter {
                            it.first.contains(event.x, event.y)
                        }.filter {
                            it.first.contains(touchDownX, touchDownY)
                        }
                        .let { filters ->
                            if (filters.isNotEmpty()) {
                                // The popup is dismissed before the listeners run, so they already
                                // see it closed. Every matching area fires, so overlapping areas
                                // all run.
                                dismiss()
                                for (item in filters) {
                                    item.second.onClick(v)
                                }
                            }
                        }
                    true
                }
                // Cancel is left unconsumed, while every other action is consumed so touches don't
                // pass through the shadow.
                MotionEvent.ACTION_CANCEL -> false
                else -> true
            }
        }
        binding.dismissBtn.setOnClickNotDoubleListener {
            dismiss()
        }
    }

    /**
     * bindViews must run first, because binding is lateinit and is read right after.
     */
    private fun setupGuideBackground(context: Context): Unit {
        bindViews(context)
        binding.liteGuideBackground.apply {
            setBottomSpacing(this, 6.dpToPx())
            srcShapeDrawable = AppCompatResources.getDrawable(context, R.drawable.fractional_input_guide_bg_classic_bottom)
            (layoutParams as? ViewGroup.MarginLayoutParams)
                ?.leftMargin = 12.dpToPx()
            (layoutParams as? ViewGroup.MarginLayoutParams)
                ?.rightMargin = 12.dpToPx()
        }
    }

    /**
     * This must run before setShadowHeight, which reads binding and would throw if it was never
     * inflated. Each call inflates a new content view.
     */
    fun show(rootView: View, shadowHeight1: Int, shadowHeight2: Int): Unit {
        val context = rootView.context
        setupGuideBackground(context)
        //全屏
        showAtLocation(rootView.rootView, Gravity.START or Gravity.TOP, 0, 0)
        // The shadow heights are applied after the window is shown by reassigning layoutParams,
        // which requests a new layout.
        binding.shadowView1.apply {
            layoutParams = layoutParams.apply {
                height = shadowHeight1
            }
        }
        binding.shadowView2.apply {
            layoutParams = layoutParams.apply {
                height = shadowHeight2
            }
        }
    }

    /**
     * Only shadowView1 is resized. It compares against the laid-out height, so before the first
     * layout (height 0) any non-zero value is applied.
     */
    override fun setShadowHeight(shadowHeight: Int) {
        val shadowView1 = binding.shadowView1
        if (shadowView1.height != shadowHeight) {
            binding.shadowView1.apply {
                layoutParams = layoutParams.apply {
                    height = shadowHeight
                }
            }
        }
    }

    /**
     * registerWithModel dismisses and unregisterFromModel reports whether the guide is showing (as
     * isShowing does), whatever the names suggest.
     */
    override fun registerWithModel(): Unit {
        dismiss()
    }

    fun unregisterFromModel(): Boolean {
        return isShowing()
    }

    /**
     * A running animator is cancelled and the reference cleared before the window closes, so a
     * repeat dismiss finds nothing to cancel.
     */
    override fun dismiss(): Unit {
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        animator = null
        super.dismiss()
    }
}
