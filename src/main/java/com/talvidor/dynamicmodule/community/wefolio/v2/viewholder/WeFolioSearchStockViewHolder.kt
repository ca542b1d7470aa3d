/*
 * Binds one stock search result row from a WeFolioBasketItemViewData, choosing which of three text
 * views gets the symbol, name and exchange text based on whether the row is shown as a history
 * entry. Each text goes through SearchUtils.highlightKeywords with the item's highlight value. The
 * add button's selected state mirrors the item's isSelected flag.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewholder

import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder
import com.talvidor.dynamicmodule.databinding.ItemWeFolioSearchStockResultBinding

class WeFolioSearchStockViewHolder(view: View) : TypedViewHolder(view) {
    val binding = ItemWeFolioSearchStockResultBinding.bind(view)
    override fun getViewType(): Int {
        return 241
    }

    private fun updateAddButton(paramData: WeFolioBasketItemViewData) {
        binding.btnAddStock.isSelected=paramData.isSelected
    }

    fun bindData(isHistory: Boolean, paramData: WeFolioBasketItemViewData) {
        val context = itemView.context
        binding.stockName.setBold(true)
        val stockName = binding.stockName
        val symbolOrNameId = binding.symbolOrNameId
        val exchangeCodeId = binding.exchangeCodeId
        // The bracketed status suffix depends on the item's own isHistory flag, not the isHistory
        // argument. It is added only for listStatus 3 or 4 and is empty otherwise.
        val temp = if (!paramData.isHistory) {
            if (paramData.listStatus == 3) {
                "(${context.getString(R.string.Trade_Earnings_Anls_1065)})"
            } else {
                if (paramData.listStatus == 4) {
                    "(${context.getString(R.string.Android_coming_soon)})"
                } else {
                    ""
                }
            }
        } else {
            ""
        }
        updateAddButton(paramData)
        // In history mode the name leads, the symbol and exchange move to the second line, and the
        // exchange view is hidden below; otherwise symbol, name and exchange each take one view.
        val stockNameContent = if (isHistory) {
            paramData.showName
        } else {
            paramData.disSymbol
        }
        SearchUtils.highlightKeywords(stockName, stockNameContent, paramData.highlight)
        val symbolOrNameContent = if (isHistory) {
            "${paramData.disSymbol}  ${paramData.targetType}${paramData.disExchangeCode}${temp}"
        } else {
            paramData.showName
        }
        SearchUtils.highlightKeywords(symbolOrNameId, symbolOrNameContent, paramData.highlight)
        val exchangeCodeContent = "${paramData.targetType}${paramData.disExchangeCode}${temp}"
        if (isHistory) {
            exchangeCodeId.visibility = View.GONE
        } else {
            exchangeCodeId.visibility = View.VISIBLE
            SearchUtils.highlightKeywords(exchangeCodeId, exchangeCodeContent, paramData.highlight)
        }
    }
}
