/*
 * Bottom dialog with a cancel and an agree button: cancel just closes it, while agree routes to
 * the CN stock account-opening page through JumpRouter and then closes it. Both listeners are
 * attached in onViewCreated only when the binding is non-null, so the handlers depend on the base
 * class having inflated the view first.
 */
package com.talvidor.library.broker.wbsg.cnstock

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.library.trade.databinding.DialogSgCnStockOpenBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Function: 提示窗口
 */
class CnStockOpenDialog : AppBottomWithTopDialogFragment<DialogSgCnStockOpenBinding>() {

    var accountInfo:AccountInfo = AccountInfo()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            btnCancel.setOnClickListener ( this@CnStockOpenDialog::onCancelClick )
            btnAgree.setOnClickListener ( this@CnStockOpenDialog::onAgreeClick )

        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onAgreeClick(view: View) {
        // An empty parameter string is appended to the URL before the jump, and the dialog is
        // dismissed afterwards.
        JumpRouter.jump(context, ActionCollection.appendParams(SgAccountUrl.CN_STOCK_OPEN.toUrl(), ""))
        dismiss()
    }

}
