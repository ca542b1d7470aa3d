/*
 * Bottom dialog that asks the user to confirm starting an account application for the given
 * AccountInfo. The description text is picked once in onViewCreated from isAuJointAccount. The
 * start button passes the open-account URL from TradeHelper and the broker id to
 * OpenAccountHelper.checkOpenAccount, then closes the dialog.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog.au

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.broker.common.home.openaccount.OpenAccountHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.AuJoinAccountConfirmBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AuCopyAccountInfoDialog : AppBottomWithTopDialogFragment<AuJoinAccountConfirmBinding>() {

    private var accountInfo: AccountInfo = AccountInfo()

    /**
     * Call this before the view is created, because onViewCreated reads accountInfo only once;
     * without this call the empty default AccountInfo is used.
     */
    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.descTextView?.text = getString(if (accountInfo.isAuJointAccount()) {
            R.string.Auapp_JointAccount_applicate_0005
        } else {
            R.string.Auapp_JointAccount_applicate_0007
        })
        binding?.cancelBtn?.resetStyle()
        binding?.startBtn?.applyDisabledStyle()

        binding?.cancelBtn?.setOnClickListener {
            dismiss()
        }
        binding?.startBtn?.setOnClickListener {
            context?.let {
                OpenAccountHelper.checkOpenAccount(
                    it, TradeHelper.getOpenAccountUrl(accountInfo, false),
                    accountInfo.brokerId, true
                )
            }
            dismissWithCancelable(false)
        }
    }

}
