/*
 * Shows a bottom dialog that lays out the original withdrawal account next to the currently chosen
 * bank and lets the user pick one of them. Callers hand in the transfer info, the bank info and
 * two callbacks through the setters before the view is created. `onViewCreated` then fills the
 * views once from those values and wires both bank rows to one click listener. A tap dismisses the
 * dialog and then runs the callback that belongs to the tapped row.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.aml

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.ifAllNotNull
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogAmlRiskBinding
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.AchTransferInfo

class AmlRiskDialog : AppBottomWithTopDialogFragment<DialogAmlRiskBinding>() {
    /**
     * Read only by `bindData`, which runs once in `onViewCreated`, so setting this or `bankInfo`
     * later does not update views already shown.
     */
    private var transferInfo: AchTransferInfo? = null
    private var bankInfo: AchAccount? = null

    fun setTransferInfo(transferInfo: AchTransferInfo?) {
        this.transferInfo = transferInfo
    }

    fun setBankInfo(bankInfo: AchAccount?) {
        this.bankInfo = bankInfo
    }

    private var currentBankCallback: (() -> Unit)? = null

    fun setCurrentBankCallback(callback: (() -> Unit)?) {
        this.currentBankCallback = callback
    }

    fun getCurrentBankCallback(): (() -> Unit)? = currentBankCallback

    private var originalBankCallback: (() -> Unit)? = null

    fun setOriginalBankCallback(callback: (() -> Unit)?) {
        this.originalBankCallback = callback
    }

    fun getOriginalBankCallback(): (() -> Unit)? = originalBankCallback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
        initClickListeners()
    }

    private fun initClickListeners() {
        binding?.apply {
            // one shared listener for both bank rows
            val listener = object : DebouncedClickListener() {
                // The dialog is dismissed before either callback runs, and a row with no callback
                // set only dismisses.
                override fun onDebouncedClick(view: View?) {
                    dismissWithCancelable(false)
                    when (view) {
                        rlyOriginal -> originalBankCallback?.invoke()
                        rlyCurrentBank -> currentBankCallback?.invoke()
                    }
                }
            }
            rlyOriginal.setOnClickListener(listener)
            rlyCurrentBank.setOnClickListener(listener)
        }
    }

    private fun bindData() {
        // The block gets the three values as one result, whose second and third parts are the
        // binding and the transfer info. If the context, binding or transfer info is missing, the
        // original-bank section is left unfilled.
        ifAllNotNull(context, binding, transferInfo) { result ->
            val binding = result.second
            val info = result.third
            // A "WIRE" transfer gets a four-part text: string 1001, a blank line, string 1004 with
            // the method name appended directly, a blank line, then string 1005. Any other method
            // shows one string.
            binding.tvDesc.text = if ("WIRE" == info.transferMethod) {
                String.format("%s\n\n%s%s\n\n%s", getString(R.string.Withdraw_ACH_AML_1001), getString(R.string.Withdraw_ACH_AML_1004), info.transferMethod, getString(R.string.Withdraw_ACH_AML_1005))
            } else {
                getString(R.string.States_Account_Reg_0002)
            }
            binding.tvOriginalBankNameValue.text = info.bankName.orEmpty()
            binding.tvOriginalBankIdValue.text = StringBuilder().apply {
                // The account number is masked to its last four characters, so type "CHECKING"
                // with number "123456789" gives "CHECKING(**** **** **** 6789)". A number shorter
                // than four characters is shown whole.
                append(info.bankAccountType.orEmpty()).append("(**** **** **** ").append(info.accountNum.orEmpty().takeLast(4)).append(')')
            }.toString()
            binding.ivOriginBankCard.loadImage(
                info.achBank?.img.orEmpty(),
                if ("WIRE" == info.transferMethod) {
                    R.drawable.ic_bank_wire_card
                } else {
                    R.drawable.ic_bank_card
                }
            )
        }
        // Filled separately from the transfer block, so the current bank still shows when
        // `transferInfo` is null.
        bankInfo?.let { info ->
            binding?.tvCurrentBankName?.text = info.bankName.orEmpty()
            binding?.tvCurrentBank?.text = StringBuilder().apply {
                // Only "ACH" accounts get the type-name prefix, so other types start directly with
                // "(****".
                if (info.type == "ACH") {
                    append(info.achTypeName.orEmpty())
                }
                append("(**** **** **** " + info.accountNum.takeLast(4) + ")")
            }.toString()
            binding?.ivCurrentBankCard?.loadImage(info.talvidorBank?.img.orEmpty(), info.bankDefaultIcon())
        }
    }
}
