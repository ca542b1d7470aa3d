/*
 * Renders one bank account row: its name, a type tag, a detail line with the masked account
 * number, a bank logo, and a status label for pending or frozen accounts. The adapter calls the
 * vararg bindData, which keeps an AccountInfo found at index 1 and then forwards all arguments to
 * the base class. Every visual property set in one branch is reset in the other, since a recycled
 * holder may still show a previous account's state.
 */
package com.talvidor.lite.deposit.ui.bank.adapter.item

import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.adapter.AppBaseBindingViewHolder
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemLiteBankCardLayoutBinding
import com.talvidor.library.trade.funds.talvidor.bank.card.BankCardUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount

class LiteBankCardHolder(parent: ViewGroup) :
    AppBaseBindingViewHolder<ItemLiteBankCardLayoutBinding, AchAccount>(parent, R.layout.item_lite_bank_card_layout) {

    private var accountInfo: AccountInfo? = null

    override fun bindData(vararg data: Any?) {
        // Index 1 is read only if it is present and is an AccountInfo, so shorter or different
        // argument lists leave the stored value as it was.
        data.getOrNull(1)?.let {
            if (it is AccountInfo) accountInfo = it
        }
        super.bindData(*data)
    }

    override fun bindData(data: AchAccount) {
        // The tag's selected state is true only for WIRE accounts; every other type clears it.
        binding.cardTagView.isSelected = data.type == "WIRE"
        binding.cardNameTv.text = data.name
        binding.cardInfoTv.text = StringBuilder().apply {
            // Only ACH rows get the type name prefix. A null achTypeName still adds a single space
            // before the masked number.
            if (data.type == "ACH") {
                append("${data.achTypeName ?: ""} ")
            }
            append(BankCardUtils.getMaskedAccountNumber(data))
        }.toString()

        binding.cardLogoImg.loadImage(data.talvidorBank?.img.orEmpty(), data.bankDefaultIcon())
        // PENDING is tested first inside this branch, so a frozen account that is also pending
        // shows the pending text.
        if (data.isFrozen || data.status == "PENDING") {
            binding.cardInfoLayout.alpha = 0.5f
            binding.cardStateTv.visibility = View.VISIBLE
            if ("PENDING" == data.status) {
                binding.cardStateTv.setText(R.string.States_Account_Info_0000)
                binding.cardStateTv.isSelected = false
            } else {
                // An unfreezing card gets the selected unfreeze text; any other frozen card the
                // plain frozen text.
                if (data.isUnFreezing()) {
                    binding.cardStateTv.isSelected = data.isUnFreezing()
                    binding.cardStateTv.setText(R.string.States_Account_Unfreeze_0010)
                } else {
                    binding.cardStateTv.isSelected = false
                    binding.cardStateTv.setText(R.string.States_Account_Unfreeze_0001)
                }
            }
        } else {
            // This restores full opacity and hides the label for active accounts, undoing a dimmed
            // state left from an earlier bind.
            binding.cardInfoLayout.alpha = 1f
            binding.cardStateTv.visibility = View.GONE
        }
    }

}
