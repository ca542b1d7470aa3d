/*
 * Bottom dialog that guides the user to bind a wire transfer bank. Its start button opens wire
 * bank creation, after a token check, for the account given through setBankInfo, then closes the
 * dialog.
 */
package com.talvidor.library.trade.funds.talvidor.bank.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.trade.databinding.WireCardBindGuideDialogBinding
import com.talvidor.library.trade.funds.talvidor.bank.wire.CreateWireBankActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

internal class WireCardBindGuideDialog : AppBottomWithTopDialogFragment<WireCardBindGuideDialogBinding>() {

    /**
     * The account is kept only in this field and not in the arguments, so setBankInfo must be
     * called before the tap; a null value is passed on as it is.
     */
    private var bankInfo: AccountInfo? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the binding is null, the button gets neither the style nor the listener.
        binding?.startBtn?.apply {
            applyEmptyStyle()
            setOnClickListener { onStartClick(it) }
        }
    }

    private fun onStartClick(view: View) {
        CreateWireBankActivity.startAfterTokenCheck(view.context, bankInfo)
        dismiss()
    }

    fun setBankInfo(bankInfo: AccountInfo?) {
        this.bankInfo = bankInfo
    }
}
