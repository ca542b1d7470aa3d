/*
 * Explains stock or option short selling, chosen by shortStock, and links to the matching
 * application page. The setters must run before onViewCreated, which reads both fields once to
 * choose the texts. They are plain fields, so a dialog recreated by the system falls back to stock
 * mode with no account.
 */
package com.talvidor.library.broker.wbhk.home.shortsell

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.databinding.DialogHkShortSellGuideBinding
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.resource.R

class ShortSellGuideDialog : AppBottomWithTopDialogFragment<DialogHkShortSellGuideBinding>() {
    private var accountInfo: AccountInfo? = null
    /**
     * Defaults to stock mode; both null and false choose the option texts and URL.
     */
    private var shortStock: Boolean? = true

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
    }

    fun setShortStock(short: Boolean?) {
        this.shortStock = short
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            if (shortStock == true) {
                tvTitle.text = getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0007)
                tvContent.text = getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0005)
                cancelBtn.setText(getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0016))
                submitButton.setText(getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0004))
            } else {
                tvTitle.text = getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0008)
                tvContent.text = getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0006)
                cancelBtn.setText(getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0014))
                submitButton.setText(getFormattedString(com.talvidor.library.trade.R.string.HK_Account_short_0015))
            }
            submitButton.applyNeutralStyle()
            submitButton.setOnClickListener {
                // The URL is formatted with brokerId and then secAccountId. A null account passes
                // nulls for both.
                val url = if (shortStock == true) HkAccountUrl.HK_SHORT_STOCK else HkAccountUrl.HK_SHORT_OPTION
                TalvidorTradeWebViewActivity.start(
                    this@ShortSellGuideDialog.context, url.toUrl().format(accountInfo?.brokerId, accountInfo?.secAccountId), "", DeviceUtils.getDeviceType())
                // Dismisses right after starting the web view, so the dialog is gone when the user
                // returns.
                dismiss()
            }
            cancelBtn.setTextColor(R.attr.cg006.resolveColor())
            cancelBtn.setOnClickListener {
                dismiss()
            }
            cancelBtn.setBold(false)
            cancelBtn.setGradientColors(R.attr.cg006_4_8_12.resolveColor(), R.attr.cg006_4_8_12.resolveColor())
        }
    }
}
