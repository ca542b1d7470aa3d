/*
 * Bottom dialog with a day/night guide image that leads into the copy-account confirmation step.
 * Its start button builds the next dialog from the launcher with this dialog's accountInfo, shows
 * it and then dismisses itself, so setAccountInfo must run before the button is tapped.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog.au

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.AuJoinAccountGuideBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AuJoinAccountGuideDialog : AppBottomWithTopDialogFragment<AuJoinAccountGuideBinding>() {

    private var accountInfo: AccountInfo = AccountInfo()

    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.imageView?.setImageResourceOrFallback(
            ifDay = R.drawable.au_joint_guide,
            ifNight = R.drawable.talvidor_joint_guide_dark,
            fallback = R.drawable.au_joint_guide_black
        )
        binding?.cancelBtn?.resetStyle()
        binding?.startBtn?.applyDisabledStyle()

        binding?.cancelBtn?.setOnClickListener {
            dismiss()
        }
        binding?.startBtn?.setOnClickListener {
            val dialog = AuCopyAccountInfoDialogLauncher.newInstance(accountInfo)
            // The next dialog is shown on parentFragmentManager, the manager that holds this
            // dialog, so dismissing this one on the next line does not remove it.
            dialog.showByClassName(parentFragmentManager)
            dismissWithCancelable(false)
        }
    }

}
