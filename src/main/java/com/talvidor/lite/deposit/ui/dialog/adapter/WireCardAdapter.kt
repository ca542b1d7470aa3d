/*
 * Renders each bank account as a selectable card row in a wire-card list. The row whose id equals
 * the id given at construction is shown as selected. Each row shows a masked account number, a
 * type title and a bank image, and taps on the inner container are passed to the row's root click.
 */
package com.talvidor.lite.deposit.ui.dialog.adapter

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemCardWireChangeLayoutBinding
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils
import com.talvidor.library.tradenetwork.bean.AchAccount

class WireCardAdapter(
    selectId: String,
) : BaseQuickAdapter<AchAccount, BaseViewHolder>(R.layout.item_card_wire_change_layout, mutableListOf()) {

    // 当前选中的卡片ID
    private var selectedId = selectId

    override fun convert(holder: BaseViewHolder, item: AchAccount) {
        // 复用缓存在 itemView tag 上的 ViewBinding
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemCardWireChangeLayoutBinding.bind(holder.itemView).apply { holder.itemView.setTag(Int.MIN_VALUE, this) }) as ItemCardWireChangeLayoutBinding
        // 显示选中状态
        binding.selectStateIv.isVisible = item.id.equals(selectedId)
        // Setting isSelected on the container lets its state-based background show the chosen
        // card, alongside the check icon above.
        binding.containerLayout.isSelected = item.id.equals(selectedId)

        binding.cardNameTv.text = BankCardUtils.getMaskedAccountNumber(item)
        // When the account has no type, the localized default title from resources is used
        // instead.
        binding.cardTitleTv.text = item.type.orElse(getFormattedString(R.string.Withdepo_Amt_Fnd_1008))
        // A missing bank image URL is passed as an empty string, and the wire-card drawable is
        // given alongside as the default image.
        binding.cardImgView.loadImage(item.talvidorBank?.img ?: "", R.drawable.ic_bank_wire_card)

        // Forwarding to the root's performClick makes taps on the container reach the click
        // listener set on the row view, such as the adapter's item click.
        binding.containerLayout.setOnClickListener {
            binding.root.performClick()
        }
    }
}
