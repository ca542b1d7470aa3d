/*
 * Shows a bottom dialog that lists currency strings and reports which one the user taps. The
 * setters only store the list, the current selection and the listener. onViewCreated then sets up
 * the RecyclerView and passes all three to the adapter in one step, so callers must set them
 * before the view is created.
 */
package com.talvidor.library.broker.wbhk.exchange.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.trade.databinding.DialogHkExchangeCurrencySelectLayoutBinding
import com.talvidor.resource.R

class CurrencySelectDialog : AppBottomWithTopDialogFragment<DialogHkExchangeCurrencySelectLayoutBinding>() {
    private var currencies: ArrayList<String>? = null
    private var selectedCurrency: String? = ""
    private var selectListener: ItemClickListener<String>? = null
    /**
     * Built on first access, which is in onViewCreated, so the fragment's context is attached by
     * the time the adapter takes it.
     */
    private val adapter by lazy { CurrencySelectAdapter(context) }

    fun setSelectedCurrency(selectedCurrency: String?) {
        this.selectedCurrency = selectedCurrency
    }

    fun setCurrencies(currencies: ArrayList<String>?) {
        this.currencies = currencies
    }

    /**
     * Returns the dialog itself through apply, so this call can be chained with other setup calls.
     */
    fun onFieldChanged(itemClickListener: ItemClickListener<String>?) = apply {
        this.selectListener = itemClickListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView?.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = this@CurrencySelectDialog.adapter
                addItemDecoration(
                    SpaceItemDecoration(
                        resources.getDimensionPixelSize(
                            R.dimen.dd32
                        )
                    )
                )
            }
        }

        // These values are copied to the adapter only here, so setter calls made after the view
        // exists do not reach the list.
        adapter.apply {
            setSelectedCurrency(selectedCurrency)
            replaceItems(currencies)
            setItemClickListener(selectListener)
        }
    }
}
