/*
 * A bottom dialog that lets the user pick one of three rows, each keyed by a fixed id string,
 * stores the chosen id in TickerDataRepository.selectedTime, reports it to an optional listener
 * and closes. onViewCreated fills the id-to-view maps from the binding, wires clicks and draws the
 * first state. Labels come from the repository's LiveData map and are redrawn whenever it emits.
 * Each redraw ends in updateSelectionState, which resets every row and then highlights the row
 * whose id matches selectedTime.
 */
package com.talvidor.wefolio.hisperformance

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.databinding.DialogWefolioHisPerformanceIndexSelectBinding
import com.talvidor.resource.R

class WefolioHisPerformanceIndexSelectDialog : AppBottomWithTopDialogFragment<DialogWefolioHisPerformanceIndexSelectBinding>() {

    interface OnIndexSelectedListener {
        fun onIndexSelected(indexId: String)
    }

    /**
     * Nothing in this class assigns it, so it stays null unless set from elsewhere, and then the
     * callback is skipped.
     */
    private var selectListener: OnIndexSelectedListener? = null
    
    /**
     * Row layouts are keyed by the same id strings that index the LiveData map and selectedTime.
     * idsByLayout is the reverse lookup that click handling needs.
     */
    private val layoutsById = mutableMapOf<String, StateConstraintLayout>()
    private val nameViewsById = mutableMapOf<String, TalvidorTextView>()
    private val idsByLayout = mutableMapOf<StateConstraintLayout, String>()
    /**
     * Only two rows register a divider, so divider lookups for the third id return null and change
     * nothing.
     */
    private val dividersById = mutableMapOf<String, View>()
    private val iconsById = mutableMapOf<String, IconFontTextView>()
    
    private val clickListener = View.OnClickListener { v -> onIndexClicked(v) }

    private fun onIndexClicked(v: View?) {
        // A click on the row that is already selected neither notifies nor dismisses.
        if (v?.isSelected == true) return
        (v as? StateConstraintLayout)?.let { layout ->
            val disTicker = idsByLayout[layout]?.takeIf { it.isNotBlank() } // Get Ticker ID from map
            
            // Update Selection
            // 更新选中数据
            TickerDataRepository.selectedTime = disTicker ?: TickerDataRepository.selectedTime
        }
        
        updateSelectionState()
        
        // The listener gets the stored id, not the clicked one, so it also fires when the clicked
        // view is not a row.
        selectListener?.onIndexSelected(TickerDataRepository.selectedTime)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            layoutsById["913354362"] = spxLayout
            layoutsById["913353822"] = djiLayout
            layoutsById["913354090"] = ixicLayout
            
            nameViewsById["913354362"] = tvSpxName
            nameViewsById["913353822"] = tvDjiName
            nameViewsById["913354090"] = tvIxicName
            
            idsByLayout[spxLayout] = "913354362"
            idsByLayout[djiLayout] = "913353822"
            idsByLayout[ixicLayout] = "913354090"
            
            dividersById["913354362"] = dividerSpxSelect
            dividersById["913353822"] = dividerDjiSelect
            
            iconsById["913354362"] = iconSpxSelect
            iconsById["913353822"] = iconDjiSelect
            iconsById["913354090"] = iconIxicSelect
        }
            
        // Observe LiveData
        runCatching {
            // The observer ignores the emitted value and rereads it in updateLabels. runCatching
            // swallows any exception thrown while subscribing, and the dialog then shows only the
            // initial labels.
            TickerDataRepository.tickerLiveData.observeSafeOrNull(viewLifecycleOwner) { _ ->
                updateLabels()
            }
        }
        
        layoutsById.values.forEach { layout ->
            layout.setOnClickNotDoubleListener(clickListener)
        }
        
        // These calls draw the initial state without waiting for an emission.
        updateLabels()
        updateSelectionState()
    }

    private fun updateLabels() {
        // If no data has been posted yet, the labels stay as they are and selection is not redrawn
        // here. An id missing from the map sets that row's text to null.
        val data = TickerDataRepository.tickerLiveData.value ?: return
        binding?.apply {
            tvSpxName.text = data["913354362"]?.name
            tvSpxSymbol.text = data["913354362"]?.disSymbol
            tvDjiName.text = data["913353822"]?.name
            tvDjiSymbol.text = data["913353822"]?.disSymbol
            tvIxicName.text = data["913354090"]?.name
            tvIxicSymbol.text = data["913354090"]?.disSymbol
            
            // Selection is reapplied after every relabel, so a repository update cannot leave
            // stale highlighting.
            updateSelectionState()
        }
    }
    
    private fun updateSelectionState() {
        // Every row is reset first, so exactly one row ends up highlighted, or none if
        // selectedTime matches no key. For example, with selectedTime "913353822" only djiLayout
        // is selected, its icon is shown, its name uses cg006 and its divider is hidden.
        layoutsById.values.forEach { it.isSelected = false }
        iconsById.values.forEach { it.visibility = View.GONE }
        dividersById.values.forEach { it.visibility = View.VISIBLE }
        
        nameViewsById.forEach { (_, view) ->
             // Reset color
             view.setTextColor(R.attr.zx001.resolveColor())
        }
        
        val selectedId = TickerDataRepository.selectedTime
        iconsById[selectedId]?.visibility = View.VISIBLE
        layoutsById[selectedId]?.let {
            it.isSelected = true
            // The background is refreshed explicitly once isSelected has changed.
            it.delegate.updateBackground()
        }
        nameViewsById[selectedId]?.setTextColor(R.attr.cg006.resolveColor())
        
        // The selected item hides its own divider
        dividersById[selectedId]?.visibility = View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
