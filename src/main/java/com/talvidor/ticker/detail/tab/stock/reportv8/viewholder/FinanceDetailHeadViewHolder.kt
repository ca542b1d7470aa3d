/*
 * Binds the header row of the finance detail list: a left title, with a currency code appended
 * when one applies, and a horizontally scrolling value row. Callers set the row's scroll offset
 * and scroll listener directly on its scroll layout. The value row is drawn from row data together
 * with whether the view model's request carries a ticker id. The activity-scoped view model is
 * resolved lazily.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemFinanceDetailHeadRowBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageRowData
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.ReportPageData
import com.talvidor.ticker.detail.tab.stock.reportv8.view.ScrollListener
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceDetailListViewModel

class FinanceDetailHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var scrollPosition = 0
    val binding = ItemFinanceDetailHeadRowBinding.bind(itemView)
    private val viewModelLazy = lazy {
        itemView.context.findFragmentActivity()?.getViewModel(FinanceDetailListViewModel::class.java)
    }
    private val viewModel: FinanceDetailListViewModel?
        get() = viewModelLazy.value
    private var scrollListener: ScrollListener? = null
    private var detail: FinanceDetailPageRowData? = null


    fun setScrollPosition(position: Int) {
        this.scrollPosition = position
        binding.financeRowScrollLayout.scrollX = position
    }

    fun setScrollListener(listener: ScrollListener?) {
        this.scrollListener = listener
        binding.financeRowScrollLayout.scrollViewListener = listener
    }

    init {
        binding.financeRowScrollLayout.setIntercept(true)
    }

    /**
     * False when the view model, request, key or id is missing, or when the id is blank.
     */
    fun hasTickerId(): Boolean {
        val tickerId = viewModel?.getTickerRequest()?.tickerKey?.tickerId
        return !tickerId.isNullOrBlank()
    }

    fun bindHeader(pageData: ReportPageData?) {
        val currency = pageData?.defaultValue?.let { CurrencyUtils.getCurrencyCode(it) }
        // The plain title is used when no currency code is found or a secondary quote id is
        // present. Only a non-blank code with no secondary id gives the title followed by the code
        // in brackets, such as " (USD)".
        if (currency.isNullOrBlank() || !pageData?.secondaryQuoteId.isNullOrBlank()) {
            binding.leftTitle.text = itemView.context.getString(R.string.Financial_Report_Cstmz_1022)
        } else {
            binding.leftTitle.text = itemView.context.getString(R.string.Financial_Report_Cstmz_1022) + " ($currency)"
        }
    }

    fun bindDetail(rowData: FinanceDetailPageRowData?) {
        detail = rowData
        if (rowData != null) {
            binding.financeDetailValueRowView.bindHeadRow(rowData, hasTickerId())
        }
    }

    fun scrollRowTo(x: Int, y: Int) {
        binding.financeRowScrollLayout.scrollTo(x, y)
    }
}
