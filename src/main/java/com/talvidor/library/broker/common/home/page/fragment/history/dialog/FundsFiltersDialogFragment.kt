/*
 * Bottom dialog that shows a titled, horizontally scrolling row of filter options for each
 * condition group. Callers set the public fields before the view is created, because onViewCreated
 * reads them once to build the rows. Every row's adapter writes its choice into the same
 * selectedMin and selectedMax. Done hands that pair to confirmListener.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.trade.databinding.DialogFundsFilterBinding
import com.talvidor.library.trade.databinding.DialogFundsFilterItemBinding
import com.talvidor.library.tradenetwork.bean.CapitalDetails

class FundsFiltersDialogFragment :
    AppBottomWithTopDialogFragment<DialogFundsFilterBinding>() {

    var groups: ArrayList<CapitalDetails.ConditionGroup>? = null
    var selectedMin = -1L
    var selectedMax = -1L
    var confirmListener: ((Long, Long) -> Unit)? = null
    var itemsPerRow = 8
    var selectedFilters: HashMap<String, List<CapitalDetails.Condition>> = hashMapOf()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each group inflates one row directly into filterContent. If groups is null or empty, no
        // rows are added.
        groups?.forEach { group ->
            val binding = binding
            val child = DialogFundsFilterItemBinding.inflate(
                layoutInflater,
                binding?.filterContent,
                true
            )
            child.tvTitle.text = group.groupName
            // Each adapter receives the min and max current at its creation. Later picks in any
            // row overwrite the shared pair, so the last selection made in any group wins.
            val adapter = FilterItemAdapter(
                requireContext(),
                selectedMin,
                selectedMax,
                itemsPerRow,
                { min, max ->
                    selectedMin = min
                    selectedMax = max
                }
            )
            // The adapter is given the whole selectedFilters map along with its own group.
            adapter.setData(group, selectedFilters)
            child.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            child.recyclerView.adapter = adapter
        }
        binding?.tvDone?.applyDefaultStyle()
        binding?.tvDone?.setOnClickListener(this::onDoneClicked)
    }

    private fun onDoneClicked(view: View) {
        // Passes the current pair, or -1 for either value if nothing was picked. The dialog is not
        // dismissed here.
        confirmListener?.invoke(selectedMin, selectedMax)
    }
}
