/*
 * Bottom dialog that shows the date list in a RecyclerView; choosing a date dismisses the dialog
 * first and then forwards the position to onDateSelected.
 */
package com.talvidor.ticker.detailsub.fragment.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.ticker.databinding.DialogTradeAnalysisLayoutBinding

class TradeAnalysisDateDialog : AppBottomWithTopDialogFragment<DialogTradeAnalysisLayoutBinding>() {
    var selectedPosition:Int = 0
    var dates:ArrayList<String> = arrayListOf()
    var onDateSelected:(position:Int)->Unit = {}

    /**
     * Built on first access in onViewCreated, so selectedPosition and dates must be set before the
     * view is created; reassigning either one after that does not reach the adapter.
     */
    private val adapter: TradeAnalysisDateAdapter by lazy {
        TradeAnalysisDateAdapter(selectedPosition,dates){ position ->
            dismissAllowingStateLoss()
            onDateSelected(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.dateRecyclerView?.adapter = adapter
    }
}
