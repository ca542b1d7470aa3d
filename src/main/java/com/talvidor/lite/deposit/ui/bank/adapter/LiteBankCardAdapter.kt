/*
 * Drives a bank card list that mixes bank account entries and plain section titles in one untyped
 * item list. getItemViewType picks a holder kind from each item's runtime class, and
 * onCreateDefViewHolder builds the matching holder. bindItem hands every holder the item together
 * with the adapter's AccountInfo, so each holder receives the same account object besides its own
 * item.
 */
package com.talvidor.lite.deposit.ui.bank.adapter

import android.view.ViewGroup
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.adapter.AppBaseBindingViewHolder
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.baseui.adapter.AppEmptyViewHolder
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemLiteBankCardTitleLayoutBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.lite.deposit.ui.bank.adapter.item.LiteBankCardHolder

class LiteBankCardAdapter(val accountInfo: AccountInfo) : AppBaseAdapter<Any, AppBaseViewHolder>(ArrayList()) {

    companion object {
        const val ACH_CARD_VIEW_TYPE = 0
        const val TITLE_TEXT_VIEW_TYPE = 1
    }

    /**
     * An AchAccount maps to 0, a String to 1, and any other object to 110, which matches no named
     * case in onCreateDefViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        if (data is AchAccount) return ACH_CARD_VIEW_TYPE
        if (data is String) return TITLE_TEXT_VIEW_TYPE
        // any other item is shown with the empty holder
        return 110
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): AppBaseViewHolder {
        val viewHolder = when (viewType) {
            ACH_CARD_VIEW_TYPE -> LiteBankCardHolder(parent)
            // Titles reuse a small anonymous binding holder because they need only a text and a
            // top padding.
            TITLE_TEXT_VIEW_TYPE -> object : AppBaseBindingViewHolder<ItemLiteBankCardTitleLayoutBinding, String>(
                parent, R.layout.item_lite_bank_card_title_layout
            ) {
                override fun bindData(data: String) {
                    val root = binding.root
                    // The first row gets 16dp of top space and later titles get 32dp, so each
                    // later section is set apart from the cards above it; left, right and bottom
                    // padding are kept as they are.
                    root.setPadding(root.paddingLeft, (if (bindingAdapterPosition == 0) 16 else 32).dpToPx(), root.paddingRight, root.paddingBottom)
                    binding.cardTitleTv.text = data
                }
            }
            else -> AppEmptyViewHolder(parent)
        }
        return viewHolder as AppBaseViewHolder
    }

    override fun bindItem(holder: AppBaseViewHolder, item: Any, position: Int) {
        // Both values go through the vararg bindData, so the item sits at index 0 and accountInfo
        // at index 1.
        holder.bindData(item, accountInfo)
    }
}
