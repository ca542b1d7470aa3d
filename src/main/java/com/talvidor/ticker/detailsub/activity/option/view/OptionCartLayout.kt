/*
 * A vertical cart bar that shows the option leg currently chosen in CartViewModel, an optional
 * existing position leg, and a Next button that opens the order flow. When attached, it observes
 * the view model's leg list and switches between a filled state for the first leg and a
 * placeholder state built from the strategy's first leg description. The position row is filled
 * once per attach from positionLeg. Clicks either open the spread order through TradeService or
 * clear the list, which the observer then renders as the placeholder state.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewOptionCartLayoutBinding
import com.talvidor.ticker.detailsub.activity.option.CartViewModel

open class OptionCartLayout constructor(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet), View.OnClickListener {

    /**
     * Inflating with this as the parent adds the layout's children directly to this LinearLayout.
     */
    private val binding = ViewOptionCartLayoutBinding.inflate(LayoutInflater.from(context), this)

    val viewBinding get() = binding

    /**
     * Null when no ViewModelStoreOwner can be found, so every use goes through a safe call and the
     * view then does nothing.
     */
    private val cartViewModel by lazy { getViewModelStoreOwner()?.getViewModel<CartViewModel>() }

    init {
        orientation = VERTICAL
        viewBinding.btnNext.applyEmptyStyle()
        viewBinding.btnNext.setOnClickListener(this)
        viewBinding.tvDelete.setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let {
            // The observer needs a lifecycle owner from the view tree, so it can only be
            // registered once the view is attached.
            cartViewModel?.data?.observeSafeOrNull(it) {
                // Only the first leg of the list is shown; a null or empty list takes the else
                // branch.
                val leg = it?.firstOrNull()
                if (leg != null) {
                    viewBinding.tvAction.text =
                        String.format("%s %s", getActionText(leg.action), leg.gravity);
                    viewBinding.tvAction.setTextColor(resolveLegColor(leg.action, false))
                    viewBinding.tvSymbol.text = "${leg.title} ${leg.subTitle}"
                    viewBinding.tvSymbol.setTextColor(
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
                    )
                    viewBinding.tvDelete.visibility = VISIBLE
                    viewBinding.btnNext.setOrderActionStyle(leg.side)
                    cartViewModel?.let {
                        viewBinding.tvTitle.text =
                            buildString {
                                append(it.ticker.displaySymbol.orElse(""))
                                append(" ")
                                append(
                                    OptionStrategyManager.getStrategyByName(it.legInStrategy.legInStrategy).title
                                )
                            }
                    }
                } else {
                    bindSelectLegState()
                }
                // Next is clickable only for a non-empty list; a null list also leaves it
                // unclickable.
                viewBinding.btnNext.isClickable = it?.isNotEmpty() == true
            }
        }
        bindSelectLegState()

        cartViewModel?.positionLeg?.let {
            // Stock legs show the quantity in shares: gravity times the lot size (100 if unknown)
            if (getFormattedString(R.string.JY_XD_12_1072, context) == getLegActionText(
                    it.action,
                    it.isStock
                )
            ) {
                // For a stock leg whose action text matches this resource, the share count is
                // negated: gravity 2 with lot size "100" shows -200 here and 200 in the other
                // branch.
                viewBinding.tvPositionAction.text =
                    String.format(
                        "%s %s",
                        getLegActionText(it.action, it.isStock),
                        if (it.isStock) -it.gravity * (it.quoteLotSize?.toIntOrNull().orElse(100)) else it.gravity
                    )
            } else {
                viewBinding.tvPositionAction.text =
                    String.format(
                        "%s %s",
                        getLegActionText(it.action, it.isStock),
                        if (it.isStock) it.gravity * (it.quoteLotSize?.toIntOrNull().orElse(100)) else it.gravity
                    )
            }

            viewBinding.tvPositionAction.setTextColor(resolveLegColor(it.action, it.isStock))
            if (it.isStock) {
                // Stock positions use the realtime symbol; other legs use title and subtitle.
                viewBinding.tvPositionSymbol.text = it.tickerRealtimeV2?.disSymbol.orElse("")
            } else {
                viewBinding.tvPositionSymbol.text = "${it.title} ${it.subTitle}"
            }
        }
    }

    /**
     * Placeholder state, shown before a leg is chosen: a hint from the first leg description, its
     * side and gravity at half opacity, the strategy tip as title, Delete hidden, and Next not
     * clickable.
     */
    private fun bindSelectLegState() {
        cartViewModel?.let {
            val legDescribe = it.strategy?.legDescribes?.firstOrNull()
            viewBinding.tvSymbol.text = legDescribe?.selectLegTip.orElse("")
            viewBinding.tvSymbol.setTextColor(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004)
            )
            viewBinding.tvAction.text =
                String.format("%s %s", getActionText(legDescribe?.side), legDescribe?.gravity.orElse(1))
            viewBinding.tvAction.setTextColor(
                ThemeUtils.applyAlphaRatio(
                    0.5f, resolveLegColor(
                        legDescribe?.side, false
                    )
                )
            )

            viewBinding.tvTitle.text = it.strategy?.buildStrategyTip.orElse("")
            viewBinding.tvDelete.visibility = INVISIBLE
            // Side 1 gives the BUY style; any other side, including null, gives SELL.
            viewBinding.btnNext.setOrderActionStyle(if (legDescribe?.side == 1) "BUY" else "SELL")
            viewBinding.btnNext.isClickable = false
        }
    }


    fun getActionText(sideType: Int?): String {
        // Only side 1 maps to the first text; every other value, including null, gets the second.
        return when (sideType) {
            1 -> getFormattedString(R.string.JY_ZHZB_DDXQ_1005, context)
            else -> getFormattedString(R.string.JY_ZHZB_DDXQ_1006, context)
        }
    }

    private fun getLegActionText(sideType: Int?, isStock: Boolean): String {
        return when (sideType) {
            1 -> getFormattedString(R.string.Option_Leg_In_1011, context)
            else -> {
                if (isStock) {
                    getFormattedString(R.string.JY_XD_12_1072, context)
                } else {
                    getFormattedString(R.string.Option_Leg_In_1012, context)
                }
            }
        }
    }

    /**
     * Only a stock leg with side -1 uses the theme color; every other case uses the bid/ask color,
     * picked by whether side is 1.
     */
    private fun resolveLegColor(side: Int?, isStock: Boolean): Int {
        return if (isStock && side == -1) {
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc612)
        } else {
            ColorUtils.getBidAskColor(context, side == 1, false)
        }
    }

    override fun onClick(v: View?) {
        cartViewModel?.let {
            // Next acts only when at least one leg is chosen, matching its clickable state set by
            // the observer.
            if (v == viewBinding.btnNext && !it.data.value.isNullOrEmpty()) {
                getService(TradeService::class.java)?.getOptionServiceFor(
                    it.ticker.tickerId
                )?.openOptionSpread(
                    context,
                    it.legIndex,
                    it.ticker.tickerId,
                    it.ticker.type.toString(),
                    "Single",
                    it.legInStrategy.legInStrategy,
                    listOf(it.positionLeg),
                    it.data.value,
                    it.legDescription,
                    it.legSummary
                )
            } else if (v == viewBinding.tvDelete) {
                // Replacing the list with an empty one makes the observer fall back to
                // bindSelectLegState.
                cartViewModel?.data?.value = ArrayList<OptionLeg>()
            }
        }
    }
}
