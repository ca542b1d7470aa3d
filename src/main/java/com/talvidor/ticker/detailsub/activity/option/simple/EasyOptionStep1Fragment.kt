/*
 * First step of a simple option flow. It shows the ticker's quote line and a question built from
 * the tickerQuote of a SimpleOptionViewModel obtained from the parent fragment's
 * ViewModelProvider. It paints gradient backgrounds on the call and put buttons and the tip box. A
 * tap by a logged-in user reports "call" or "put" to that model.
 */
package com.talvidor.ticker.detailsub.activity.option.simple

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R

/**
 * Gets no presenter from createPresenter; all data comes through the view model shared with the
 * parent fragment.
 */
class EasyOptionStep1Fragment : BaseViewPagerVisibleFragment<Nothing>(),
    View.OnClickListener {
    override fun createPresenter(): Nothing? {
        return null
    }

    /**
     * Stays null when the fragment has no parent fragment; clicks then do nothing.
     */
    private var viewModel: SimpleOptionViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stockInfo = view.findViewById<AutoResizeTextView>(R.id.easyOptionStockInfo)
        val question = view.findViewById<TalvidorTextView>(R.id.easyOptionQuestion)
        val callsButton = view.findViewById<LinearLayout>(R.id.easyOptionCallsButton)
        val putsButton = view.findViewById<LinearLayout>(R.id.easyOptionPutsButton)

        // Caps the auto-resizing quote line at the dd14 dimension, in pixels.
        stockInfo.setMaxTextSizeInUnit(
            TypedValue.COMPLEX_UNIT_PX,
            view.resources.getDimension(com.talvidor.resource.R.dimen.dd14)
        )
        applyBackgrounds(view)
        // Without a parent fragment this returns before the quote observer and both click
        // listeners are attached. The backgrounds above are already applied.
        val owner = parentFragment ?: return
        // Scoping to the parent gives every step fragment under it the same model instance.
        viewModel = ViewModelProvider(owner).get(SimpleOptionViewModel::class.java)
        viewModel?.tickerQuote?.observe(viewLifecycleOwner, object : SafeObserver<TickerQuote?>() {
            override fun onDataReceived(parent: TickerQuote?) {
                // Quote updates are dropped while detached or when the quote is null.
                val context = context ?: return
                parent?:return
                // Format arguments are the display symbol, the price formatted for its currency,
                // and the change ratio as a percent.
                stockInfo.text = context.resources.getString(R.string.Option_Simple_Trade_1001,
                    parent.disSymbol, NumberUtils.formatPrice(parent.price, parent.currencyId),NumberUtils.formatPercent(parent.changeRatio))
                // Text color follows the change type derived from changeRatio and change together.
                stockInfo.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.getChangeType(parent.changeRatio, parent.change)))
                // The question uses symbol, not the disSymbol used in the quote line.
                question.text = context.resources.getString(R.string.Option_Simple_Trade_1002, parent.symbol)
            }
        })
        callsButton?.setOnClickListener(this)
        putsButton?.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_easy_option_step1
    }

    /**
     * Looks the views up again by id. It returns early without a context, leaving the default
     * backgrounds and tip text.
     */
    private fun applyBackgrounds(view: View) {
        val callsButton = view.findViewById<LinearLayout>(R.id.easyOptionCallsButton)
        val callsButtonIcon = view.findViewById<IconFontTextView>(R.id.easyOptionCallsButtonIcon)
        val putsButton = view.findViewById<LinearLayout>(R.id.easyOptionPutsButton)
        val putsButtonIcon = view.findViewById<IconFontTextView>(R.id.easyOptionPutsButtonIcon)
        val tipContainer = view.findViewById<ConstraintLayout>(R.id.easyOptionTipsContainer)
        val tipContent = view.findViewById<TalvidorTextView>(R.id.easyOptionTipsContent)
        val context = context ?: return
        // One corner value shared by the buttons and the tip box.
        val radius = floatArrayOf(8f)
        // Calls use the gradient colors for 1 and puts the colors for -1. Both run left to right
        // with the same corner.
        callsButton.background = DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            radius,
            intArrayOf(ColorUtils.getGradientStartColor(context, 1), ColorUtils.getGradientEndColor(context, 1))
        )
        putsButton.background = DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            radius,
            intArrayOf(ColorUtils.getGradientStartColor(context, -1), ColorUtils.getGradientEndColor(context, -1))
        )
        // Both button icons get the same nc306 theme color, so only the gradient behind them
        // differs.
        callsButtonIcon.background = DrawableUtils.shapeDrawable(
            ThemeUtils.resolveThemeColor(
                context, com.talvidor.resource.R.attr.nc306
            )
        )
        putsButtonIcon.background = DrawableUtils.shapeDrawable(
            ThemeUtils.resolveThemeColor(
                context, com.talvidor.resource.R.attr.nc306
            )
        )
        // This overload also takes the nc624_tran24 color and 0.5f before the corner. The tip
        // gradient blends the nc407_tran8 and nc408_tran8 theme colors.
        tipContainer.background = DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            ThemeUtils.resolveThemeColor(
                context, com.talvidor.resource.R.attr.nc624_tran24
            ),
            0.5f,
            radius,
            intArrayOf(
                ThemeUtils.resolveThemeColor(
                    context, com.talvidor.resource.R.attr.nc407_tran8
                ), ThemeUtils.resolveThemeColor(
                    context, com.talvidor.resource.R.attr.nc408_tran8
                )
            )
        )
        tipContent.text = context.getString(R.string.Option_Simple_Trade_1006)
    }

    override fun onClick(v: View?) {
        // Taps are ignored silently when not logged in.
        if(AccountUtils.isLoggedIn()){
            when(v?.id){
                R.id.easyOptionCallsButton -> viewModel?.select("call")
                R.id.easyOptionPutsButton -> viewModel?.select("put")
            }
        }
    }

    /**
     * Nothing refreshes on becoming visible.
     */
    override fun onUserVisible() {

    }
}
