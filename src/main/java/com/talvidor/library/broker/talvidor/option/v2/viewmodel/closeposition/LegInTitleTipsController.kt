/*
 * Shows a one-time leg-in tip header on the order placement fragment by inflating a view stub.
 * updateLegInTips first registers the inflate listener, which binds the inflated view and marks
 * the tips as shown. It then inflates the stub and fills both tip lines when a strategy id is set
 * and, for entry from the option discover page, the position quantity is at least 100.
 * legInTipsShown stops later calls from inflating the stub again.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition

import android.view.View
import android.view.ViewStub
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.broker.talvidor.option.v2.fragment.PlaceOptionOrderFragmentV2
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionLegInViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentPlaceOptionOrderV2ContentBinding
import com.talvidor.library.trade.databinding.ViewLegInTitleTipsBinding

/**
 * Leg In 标题提示
 */
class LegInTitleTipsController(private val fragment: PlaceOptionOrderFragmentV2, private val isOptionDiscover: Boolean /*from option discover page*/) {
    /**
     * Shared at activity scope and created from the fragment's arguments when absent; null while
     * the fragment has no activity, which makes updateLegInTips return early.
     */
    val legInViewModel: OptionLegInViewModel? by lazy {
        fragment.activity?.getViewModel(OptionLegInViewModel::class.java) {
            OptionLegInViewModel(fragment.arguments)
        }
    }
    /**
     * Assigned only by the inflate listener, so reading it before the stub is inflated throws.
     */
    private lateinit var legInTitleTipsBinding: ViewLegInTitleTipsBinding

    // legIn tips showed
    private var legInTipsShown = false

    fun getFragment() = fragment

    fun updateLegInTips() {
        // The listener must be set before inflate() is called, because ViewStub calls it
        // synchronously and the tip texts below read the binding it assigns.
        fragment.binding.legInTitleTipsViewStub.setOnInflateListener { stub, inflatedView -> onLegInTitleTipsInflated(stub, inflatedView) }
        val legInViewModel = this.legInViewModel ?: return
        val optionStrategyId = legInViewModel.strategyId
        if (isOptionDiscover) {
            // 期权探索页进入时，数量需不少于 100
            if (optionStrategyId.isNotBlank() && NumberUtils.parseInt(legInViewModel.getPositionQuantity(), 0) >= 100 && !legInTipsShown) {
                fragment.binding.legInTitleTipsViewStub.inflate()
                // The {strategy} placeholder in the string resource is replaced by the title of
                // the strategy looked up by id.
                legInTitleTipsBinding.legInTips1.text = fragment.getString(R.string.Option_Leg_In_1010).replace("{strategy}", OptionStrategyManager.getStrategyByName(legInViewModel.strategyId).title)
                // Without a context the second line is set to an empty string.
                legInTitleTipsBinding.legInTips2.text = fragment.context?.let { legInViewModel.buildDescription(it) } ?: ""
                legInTipsShown = true
            }
        } else {
            if (optionStrategyId.isNotBlank() && !legInTipsShown) {
                fragment.binding.legInTitleTipsViewStub.inflate()
                legInTitleTipsBinding.legInTips1.text = fragment.getString(R.string.Option_Leg_In_1010).replace("{strategy}", OptionStrategyManager.getStrategyByName(legInViewModel.strategyId).title)
                legInTitleTipsBinding.legInTips2.text = fragment.context?.let { legInViewModel.buildDescription(it) } ?: ""
                legInTipsShown = true
            }
        }
    }

    private fun onLegInTitleTipsInflated(
            stub: ViewStub,
            inflatedView: View
    ) {
        // Also set here so the flag is true as soon as the stub has been inflated.
        legInTipsShown = true
        val bind = ViewLegInTitleTipsBinding.bind(inflatedView)
        legInTitleTipsBinding = bind
    }
}
