/*
 * Third step of the simple option flow: it shows the ticker's symbol, price and change ratio, sets
 * up a seek bar at the current price so a target price can be picked, and passes that price to the
 * shared view model when the next button is tapped. The view model comes from the parent fragment,
 * so this step reads the quote and option type that earlier steps stored there. After the first
 * binding, quote updates are observed for the life of the view, at most once per second, and each
 * one refreshes the title and the seek bar's last price.
 */
package com.talvidor.ticker.detailsub.activity.option.simple

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.activity.option.view.BoundlessSeekBar2

class EasyOptionStep3Fragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return EasyOptionStep3Fragment().apply { arguments = Bundle() }
        }
    }

    /**
     * Scoped to the parent fragment, so every fragment nested in the same parent gets the same
     * SimpleOptionViewModel instance. requireParentFragment throws when there is no parent, which
     * is why the first access comes only after the parentFragment check below.
     */
    private val viewModel: SimpleOptionViewModel? by lazy {
        ViewModelProvider(
            requireParentFragment()
        ).get(SimpleOptionViewModel::class.java)
    }
    /**
     * Milliseconds of the last quote update that was applied. It starts at 0, so the first
     * delivery always passes the one-second check.
     */
    private var lastRefreshTime = 0L
    override fun getLayoutId(): Int {
        return R.layout.fragment_easy_option_step_3
    }

    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before touching viewModel, because the lazy initializer would throw
        // without a parent fragment.
        parentFragment ?: return
        this.viewModel ?: return
        val tvTitle = view.findViewById<TalvidorTextView>(R.id.tv_title)
        val tvTitle2 = view.findViewById<TalvidorTextView>(R.id.tv_title2)
        val boundLessSeekBar = view.findViewById<BoundlessSeekBar2>(R.id.bound_less_seek_bar)
        val nextBtn = view.findViewById<TalvidorTextView>(R.id.btn_next_step_easy_option_step_3)
        val tipsContainer = view.findViewById<ConstraintLayout>(R.id.easyOptionTipsContainer)
        val tipsContetnt = view.findViewById<TalvidorTextView>(R.id.easyOptionTipsContent)
        // With no quote loaded yet, the view is left unbound: no button listener, tips text or
        // observer is set up.
        val tickerQuote = this.viewModel?.getTickerQuote()?.value ?: return
        val defColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)
        // The change color is used only when both the ratio and the absolute change are known;
        // otherwise the theme's default text color is used.
        tvTitle.setTextColor(
            if (tickerQuote.changeRatio != null && tickerQuote.change != null)
                ColorUtils.getChangeColor(
                    context,
                    ColorUtils.getChangeType(tickerQuote.changeRatio, tickerQuote.change)
                )
            else defColor
        )
        tvTitle.text = getString(
            R.string.Option_Simple_Trade_1001,
            tickerQuote.disSymbol,
            NumberUtils.formatPriceWithCurrency(
                tickerQuote.price,
                tickerQuote.currencyId
            ),
            NumberUtils.formatChangeRatio(tickerQuote.changeRatio)
        )
        tickerQuote.changeRatio?.let {
            val type = this.viewModel?.getOptionType()?.value
            // Only the exact string "call" picks the first string; a null or any other type gets
            // the second.
            tvTitle2.text =
                if ("call" == type) getString(
                    R.string.Option_Simple_Trade_1011,
                    tickerQuote.disSymbol
                ) else getString(
                    R.string.Option_Simple_Trade_1012,
                    tickerQuote.disSymbol
                )
        }

        try {
            val type = this.viewModel?.getOptionType()?.value
            val isCall = "call" == type
            // With a null price, initPrice is never called, and the seek bar keeps whatever it had
            // from its own setup.
            tickerQuote.price?.let {
                boundLessSeekBar.initPrice(
                    it.toFloat(),
                    tickerQuote.currencyId,
                    isCall
                )
            }
        } catch (e: Exception) {

        }

        nextBtn.setOnClickListener {
            // viewModel was checked for non-null at the top. The price sent is whatever the seek
            // bar holds when the button is tapped.
            this.viewModel!!.selectTargetPrice(boundLessSeekBar.nowPrice)
        }
        // The gradient and its edge color come from theme attributes, so the tips box follows the
        // active theme.
        tipsContainer.background = DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.nc624_tran24
            ), 0.5f,
            floatArrayOf(8F),
            intArrayOf(
                ThemeUtils.resolveThemeColor(
                    context,
                    com.talvidor.resource.R.attr.nc407_tran8
                ), ThemeUtils.resolveThemeColor(
                    context,
                    com.talvidor.resource.R.attr.nc408_tran8
                )
            )
        )
        tipsContetnt.text = getString(R.string.Option_Simple_Trade_1013)
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // added again on the next onViewCreated.
        this.viewModel?.getTickerQuote()?.observe(viewLifecycleOwner, object : SafeObserver<TickerQuote>() {
            override fun onDataReceived(t: TickerQuote?) {
                // Refresh at most once per second
                if (System.currentTimeMillis() - lastRefreshTime < 1000) {
                    return
                }
                lastRefreshTime = System.currentTimeMillis()
                // context is null once the fragment is detached, and resources are needed below.
                val context = context ?: return
                t?.let {
                    // Only lastPrice moves with live quotes; initPrice runs once in onViewCreated,
                    // so the seek bar's starting setup is not rebuilt.
                    t.price?.let { price ->
                        boundLessSeekBar.lastPrice = price.toFloat()
                    }
                    tvTitle.text =
                        context.resources.getString(
                            R.string.Option_Simple_Trade_1001,
                            t.disSymbol,
                            NumberUtils.formatPriceWithCurrency(
                                t.price,
                                t.currencyId
                            ),
                            NumberUtils.formatChangeRatio(t.changeRatio)
                        )
                    tvTitle.setTextColor(
                        ColorUtils.getChangeColor(
                            context,
                            ColorUtils.getChangeType(t.changeRatio, t.change)
                        )
                    )
                }
            }
        })
    }
}
