package com.talvidor.library.broker.talvidor.option.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionLegInViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewLegInPreviewTipsBinding

/**
 * The order preview for a leg-in order: the usual preview, with a note at the top that tells how
 * the order joins the position it is built on.
 */
class OptionLegInPreviewDialogFragment : OptionPreviewAndSwitchDialogFragment() {

    /**
     * Shared with the order page through the activity, built from this dialog's arguments if the
     * page has none.
     */
    private val legInViewModel: OptionLegInViewModel? by lazy {
        activity?.getViewModel(OptionLegInViewModel::class.java) {
            OptionLegInViewModel(arguments)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLegInTips()
    }

    private fun showLegInTips() {
        val viewModel = legInViewModel ?: return
        val stub = binding?.legInTipsLayoutViewStub ?: return
        // A ViewStub inflates once; after that it has no parent.
        if (stub.parent == null) return
        stub.layoutResource = R.layout.view_leg_in_preview_tips
        val tipsBinding = ViewLegInPreviewTipsBinding.bind(stub.inflate())
        tipsBinding.legInTips.text = viewModel.buildDescription(requireContext())
    }
}
