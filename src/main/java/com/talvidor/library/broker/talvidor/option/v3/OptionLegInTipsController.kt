/*
 * Shows a leg-in order hint above the option order form when the shared leg-in view model has a
 * strategy id. The view model is fetched from, or created on, the hosting activity, so anything
 * else asking that activity for the same type gets the same instance. refreshTips registers an
 * inflate listener on the stub before inflating it, because the binding field is assigned only
 * inside that listener. In discover mode the hint also needs a position quantity of at least 100.
 */
package com.talvidor.library.broker.talvidor.option.v3

import android.view.View
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionLegInViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewLegInTitleTipsBinding

class OptionLegInTipsController(
    val fragment: PlaceOptionOrderFragmentV3,
    private val isOptionDiscover : Boolean
) {

    private lateinit var legInTitleTipsBinding: ViewLegInTitleTipsBinding

    private val viewModelLazy by lazy {
        // Evaluates to null when the fragment has no activity, and refreshTips then does nothing.
        fragment.activity?.getViewModel(OptionLegInViewModel::class.java) {
            OptionLegInViewModel(fragment.arguments)
        }
    }

    fun getViewModel() = viewModelLazy

    fun refreshTips() {
        // This must be registered before inflate() is called below, since reading
        // legInTitleTipsBinding before onInflated runs would throw.
        fragment.binding.legInTitleTipsViewStub.setOnInflateListener { _, inflated ->
            onInflated(inflated)
        }
        getViewModel()?.let { viewModel ->
            if (isOptionDiscover) {
                // 如果是期权发现，只有strategy 不为空，再加上持仓数量不小于100，就显示腿内下单入口提示
                if (viewModel.strategyId.isNotBlank() && NumberUtils.parseInt(viewModel.getPositionQuantity(), 0) >= 100) {
                    fragment.binding.legInTitleTipsViewStub.inflate()
                    // The {strategy} placeholder is replaced with the title of the strategy looked
                    // up by this id.
                    legInTitleTipsBinding.legInTips1.text = fragment.getString(R.string.Option_Leg_In_1010)
                        .replace("{strategy}", OptionStrategyManager.getStrategyByName(viewModel.strategyId).title)
                    // If the fragment has no context, the second line is set to an empty string.
                    legInTitleTipsBinding.legInTips2.text = fragment.context?.let { viewModel.buildDescription(it) } ?: ""
                }
            } else {
                if (viewModel.strategyId.isNotBlank()) {
                    fragment.binding.legInTitleTipsViewStub.inflate()
                    legInTitleTipsBinding.legInTips1.text = fragment.getString(R.string.Option_Leg_In_1010)
                        .replace("{strategy}", OptionStrategyManager.getStrategyByName(viewModel.strategyId).title)
                    legInTitleTipsBinding.legInTips2.text = fragment.context?.let { viewModel.buildDescription(it) } ?: ""
                }
            }
        }
    }

    private fun onInflated(view: View) {
        legInTitleTipsBinding = ViewLegInTitleTipsBinding.bind(view)
    }


}
