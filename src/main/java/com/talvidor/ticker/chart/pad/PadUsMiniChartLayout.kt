/*
 * Pad version of the US mini chart. It inflates the pad portrait mini layout, binds the indicator,
 * style and setting views, and mirrors the drawing tool state in a drawing-tips view. After
 * initViews finds that view, onAttachedToWindow calls handleHkPermission to observe the model's
 * toolType with one stored observer, whose emissions show, fill or hide the tips. Tapping the tips
 * calls isGestureEnabled, which passes the current ticker id to the model's setTipSelected.
 * detachPresenter calls detachObservers for this view before the parent detaches.
 */
package com.talvidor.ticker.chart.pad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.financechats.sdk.TickerIdProvider
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel
import com.talvidor.financechats.v3.listener.EventDispatcher
import com.talvidor.financechats.views.DrawingTipsLayout
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.minichart.normal.UsMiniChartLayout
import net.lucode.hackware.magicindicator.MagicIndicator

class PadUsMiniChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UsMiniChartLayout(context, attrs) {

    /**
     * Set in initViews; if the layout has no chart_drawing_tips_layout it stays null, and then
     * attaching registers no observer.
     */
    protected var mDrawingTipsLayout: DrawingTipsLayout? = null

    override fun getLayoutId(): Int {
        return com.talvidor.commonmodule.R.layout.pad_layout_portrait_mini
    }

    override fun initViews() {
        super.initViews()
        mDrawingTipsLayout = findViewById<View>(R.id.chart_drawing_tips_layout) as DrawingTipsLayout?
        mDrawingTipsLayout?.setDrawingTipsListener{
            onDrawingTipsClicked(this@PadUsMiniChartLayout)
        }
    }

    private fun onDrawingTipsClicked(owner: PadUsMiniChartLayout) {
        owner.isGestureEnabled()
    }

    /**
     * No detail page is opened here: the inherited view fields are rebound from this layout, and
     * the chart-style row and setting container are made visible.
     */
    override fun openTickerDetail() {
        magicIndicator = findViewById<View>(R.id.magic_indicator) as MagicIndicator?
        indicatorLayout = findViewById<View>(R.id.ll_indicator) as LinearLayout?
        iconText = findViewById<View>(com.talvidor.commonmodule.R.id.iv_tools) as IconFontTextView?
        chartSettingView = findViewById<View>(com.talvidor.commonmodule.R.id.rl_chart_setting)
        chartStyleIcon = findViewById<View>(com.talvidor.commonmodule.R.id.iv_chart_style) as IconFontTextView?
        findViewById<View>(com.talvidor.commonmodule.R.id.ll_chart_style).visibility = View.VISIBLE
        chartSettingView.visibility = View.VISIBLE
        val redPointView = findViewById<View>(com.talvidor.commonmodule.R.id.redPointView)
        // The red point is shown when tcNewFunctionShowRedPoint is true or unset, since true is
        // passed as the default.
        redPointView?.visibility = if (getOrDefault("tcNewFunctionShowRedPoint", true)) View.VISIBLE else View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The drawing tool state is observed only when initViews found the tips view.
        mDrawingTipsLayout?.run {
            handleHkPermission()
        }
    }

    /**
     * The model and the TickerIdProvider must both be found, or the tap does nothing; the ticker
     * id is read at tap time, so it follows the provider's current ticker.
     */
    protected fun isGestureEnabled() {
        val model = DrawingToolViewModel.findModel(this@PadUsMiniChartLayout)
        val provider = EventDispatcher.findProvider(this@PadUsMiniChartLayout, TickerIdProvider::class.java)
        if (provider != null && model != null) {
            model.setTipSelected(provider.tickerId)
        }
    }


    /**
     * Kept in a field so that every observe call passes the same Observer instance instead of a
     * new lambda.
     */
    private val drawingTipsObserver = Observer<DrawingTipsLayout.ViewData?> {
        onDrawingTipsStateChanged(this@PadUsMiniChartLayout, it)
    }

    /**
     * Null states are ignored; isShow true shows the tips and hands them the state, and false
     * hides them with GONE.
     */
    private fun onDrawingTipsStateChanged(owner: PadUsMiniChartLayout, state: DrawingTipsLayout.ViewData?) {
        if (state == null) return
        if (state.isShow) {
            owner.mDrawingTipsLayout?.visibility = View.VISIBLE
            owner.mDrawingTipsLayout?.setData(state)
        } else {
            owner.mDrawingTipsLayout?.visibility = View.GONE
        }
    }

    // Shows or hides the drawing tips whenever the drawing tool state changes
    protected fun handleHkPermission() {
        // Needs a lifecycle owner, a model and a non-null toolType; if any of them is missing, no
        // observer is added and the tips keep the visibility they were inflated with.
        DrawingToolViewModel.findLifecycleOwner(this)?.let { lifecycleOwner ->
            DrawingToolViewModel.findModel(this)?.let { viewModel ->
                viewModel.toolType?.observe(lifecycleOwner, drawingTipsObserver)
            }
        }
    }

    override fun detachPresenter() {
        // This view's drawing-tool observers are detached before super.detachPresenter runs.
        DrawingToolViewModel.detachObservers(this)
        super.detachPresenter()
    }

}
