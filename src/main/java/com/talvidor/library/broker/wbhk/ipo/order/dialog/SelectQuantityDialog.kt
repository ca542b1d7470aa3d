/*
 * Bottom dialog that lists quantity levels in a three-column grid and passes a tapped level to an
 * OnQuantitySelectListener. The setters and onFieldChanged only store values, and onViewCreated
 * reads them once, so they must be set before the view is created. It picks the selected level and
 * the level matching the typed amount, then hands both to QuantityLevelAdapter, whose taps come
 * back through onQuantitySelected.
 */
package com.talvidor.library.broker.wbhk.ipo.order.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.trade.databinding.LayoutHkIpoOrderSelectQuantityBinding
import com.talvidor.library.trade.databinding.ListEmptyTailBinding

class SelectQuantityDialog : AppBottomWithTopDialogFragment<LayoutHkIpoOrderSelectQuantityBinding>(), QuantityLevelAdapter.QuantitySelectListener {
    private var adapter: QuantityLevelAdapter? = null
    private var quantityLevels: java.util.ArrayList<SimpleTickerInfo.QuantityLevel>? = null
    private var selectedQuantity: String? = null
    private var inputQuantity: String? = null
    private var listener: OnQuantitySelectListener? = null
    private var defaultQuantity = 228

    fun setQuantityLevels(quantityLevels: java.util.ArrayList<SimpleTickerInfo.QuantityLevel>?) {
        this.quantityLevels = quantityLevels
    }

    fun setDefaultQuantity(defaultQuantity: Int) {
        this.defaultQuantity = defaultQuantity
    }

    fun setSelectedQuantity(selectedQuantity: String?) {
        this.selectedQuantity = selectedQuantity
    }

    fun setInputQuantity(inputQuantity: String?) {
        this.inputQuantity = inputQuantity
    }

    /**
     * Stores the listener and returns this so the call can be chained after construction.
     */
    fun onFieldChanged(listener: OnQuantitySelectListener?): SelectQuantityDialog {
        this.listener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no levels the method returns before creating an adapter, so the grid stays empty.
        if (quantityLevels.isNullOrEmpty()) {
            return
        }
        val newQuantityLevels = quantityLevels!!
        // Matches the stored request quantity by exact string; with no match, including null, the
        // first level is used.
        val selectedLevel = newQuantityLevels.firstOrNull { it.requestQuantity == selectedQuantity }
            ?: newQuantityLevels.firstOrNull()
        // Largest level not above the entered quantity; none if the entry exceeds the last level or is not a number
        val inputLevel = try {
            // Example: levels 100, 200, 500 with input 250 give 200, and input 600 gives null;
            // text such as abc throws, and the catch yields null.
            inputQuantity?.toDouble()?.let { doubleValue ->
                if (doubleValue <= newQuantityLevels.last().requestQuantity.toDouble()) {
                    // findLast returns the last qualifying level in list order.
                    newQuantityLevels.findLast {
                        it.requestQuantity.toDouble() <= doubleValue
                    }
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
        adapter = QuantityLevelAdapter(selectedLevel, inputLevel, defaultQuantity, this)
        binding?.recyclerView?.layoutManager = GridLayoutManager(context, 3)
        binding?.recyclerView?.adapter = adapter
        // The footer is added before the levels are appended, and notifyDataSetChanged then
        // redraws the whole list once.
        adapter?.addFooterView(ListEmptyTailBinding.inflate(LayoutInflater.from(context), binding?.recyclerView, false).root)
        adapter?.data?.addAll(newQuantityLevels)
        adapter?.notifyDataSetChanged()
    }

    override fun onQuantitySelected(data: SimpleTickerInfo.QuantityLevel) {
        // Forwards the level, then closes the dialog even when no listener is set.
        listener?.onQuantitySelected(data)
        dismiss()
    }
}
