/*
 * Pad version of the classical mini chart. It inflates the pad portrait mini layout, rebinds the
 * indicator and setting views, and keeps a drawing-tips view in step with the drawing tool model.
 * initViews has to find the tips view first. onAttachedToWindow then observes the model's
 * toolType, and each ViewData it emits shows and fills the tips view or hides it. Tapping the tips
 * passes the current ticker id to the model's setTipSelected, and detachPresenter calls
 * detachObservers for this view before handing off to the parent.
 */
package com.talvidor.ticker.chart.pad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.financechats.sdk.TickerIdProvider
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel
import com.talvidor.financechats.v3.listener.EventDispatcher
import com.talvidor.financechats.views.DrawingTipsLayout
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.minichart.classical.ClassicalChartLayout
import net.lucode.hackware.magicindicator.MagicIndicator

class PadClassicalChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ClassicalChartLayout(context, attrs) {

    /**
     * Stays null until initViews runs, and stays null if the inflated layout has no
     * chart_drawing_tips_layout; every use below is a safe call, so it is then skipped.
     */
    protected var mDrawingTipsLayout: DrawingTipsLayout? = null

    /**
     * The pad EOD, fund and US chart layouts in this package return this same layout resource.
     */
    override fun getLayoutId(): Int {
        return com.talvidor.commonmodule.R.layout.pad_layout_portrait_mini
    }

    override fun initViews() {
        super.initViews()
        mDrawingTipsLayout = findViewById<View>(R.id.chart_drawing_tips_layout) as DrawingTipsLayout?
        mDrawingTipsLayout?.setDrawingTipsListener{
            onDrawingTipsClicked(this@PadClassicalChartLayout)
        }
    }

    private fun onDrawingTipsClicked(owner: PadClassicalChartLayout) {
        owner.showDrawStyleDialog()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observation of the drawing tool state starts only when initViews found the tips view.
        mDrawingTipsLayout?.run {
            isGestureEnabled()
        }
    }

    /**
     * No dialog is shown here: the inherited indicator, tools-icon and setting fields are rebound
     * from this layout's views, the chart-style row is hidden and the setting container is shown.
     */
    override fun showIndicatorDialog() {
        magicIndicator = findViewById<View>(R.id.magic_indicator) as MagicIndicator?
        indicatorLayout = findViewById<View>(R.id.ll_indicator) as LinearLayout?
        iconText = findViewById<View>(com.talvidor.commonmodule.R.id.iv_tools) as IconFontTextView?
        findViewById<View>(com.talvidor.commonmodule.R.id.ll_chart_style).visibility = View.GONE
        settingView = findViewById<View>(com.talvidor.commonmodule.R.id.rl_chart_setting)
        settingView.visibility = View.VISIBLE
    }

    protected fun showDrawStyleDialog() {
        // Both lookups must succeed, or the tap does nothing; inside the inner run the receiver is
        // the provider, so getTickerId reads the provider's current ticker id.
        DrawingToolViewModel.findModel(this)?.run {
            EventDispatcher.findProvider(this@PadClassicalChartLayout, TickerIdProvider::class.java)
                ?.run { setTipSelected(this.getTickerId()) }
        }
    }

    // Shows or hides the drawing tips whenever the drawing tool state changes
    protected fun isGestureEnabled(){
        // Without a lifecycle owner nothing is observed; the observer is tied to that owner, and
        // detachPresenter also calls detachObservers for this view.
        DrawingToolViewModel.findLifecycleOwner(this)?.run {
            DrawingToolViewModel.findModel(this@PadClassicalChartLayout)
                ?.toolType?.observe(
                    this,
                    Observer { onDrawingTipsStateChanged(this@PadClassicalChartLayout, it) }
                )
        }
    }

    /**
     * A null state leaves the tips view unchanged; isShow true makes it visible and passes the
     * state to setData, and isShow false sets it to GONE.
     */
    private fun onDrawingTipsStateChanged(owner: PadClassicalChartLayout, state: DrawingTipsLayout.ViewData?) {
        if (state == null) return
        if (state.isShow) {
            owner.mDrawingTipsLayout?.visibility = View.VISIBLE
            owner.mDrawingTipsLayout?.setData(state)
        } else {
            owner.mDrawingTipsLayout?.visibility = View.GONE
        }
    }

    override fun detachPresenter() {
        // The drawing-tool observers of this view are detached before the parent's detachPresenter
        // runs.
        DrawingToolViewModel.detachObservers(this)
        super.detachPresenter()
    }

}
