/*
 * Bottom dialog that shows the PDT message and offers two actions. The message and account come
 * from the arguments written by showIfPdtMessage. The submit button only closes the dialog. The
 * cancel button opens the day-left web page for the account and then closes.
 */
package com.talvidor.library.broker.talvidor.account.pdt

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.databinding.DialogWbPdtProtectionBinding
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.resource.R

/**
 * 日内交易保护弹框
 */
class PdtProtectionDialog: AppBottomWithTopDialogFragment<DialogWbPdtProtectionBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast yields null when the argument is missing or of another type.
        val account: AccountInfo? = arguments?.getSerializable("account_info") as? AccountInfo
        val msg = arguments?.getString("pdt_tips_msg")
        // If the binding is null, no text, style or click listener is set.
        binding?.apply {
            tvContent.text = msg
            submitButton.applyNeutralStyle()
            submitButton.setOnClickListener { dismissDialog() }
            cancelBtn.setTextColor(R.attr.cg006.resolveColor())
            cancelBtn.setOnClickListener { openDayLeftPage(account) }
            cancelBtn.setBold(false)
            // Passing the same colour for both ends gives the cancel button a flat background.
            cancelBtn.setGradientColors(R.attr.cg006_4_8_12.resolveColor(), R.attr.cg006_4_8_12.resolveColor())
        }
    }

    private fun openDayLeftPage(account: AccountInfo?) {
        // The account id is inserted after every "secAccountId=" in the URL; for example,
        // "…?secAccountId=" becomes "…?secAccountId=123". A URL without that key is left
        // unchanged.
        val dayLeftUrl = WebUrl.DAY_LEFT.toUrl().replace("secAccountId=", "secAccountId=${account?.secAccountId}")
        TalvidorTradeWebViewActivity.start(context, dayLeftUrl, "", DeviceUtils.getDeviceType())
        // The dialog closes only after the web activity has been started.
        dismissDialog()
    }

    private fun dismissDialog() {
        dismiss()
    }

}
