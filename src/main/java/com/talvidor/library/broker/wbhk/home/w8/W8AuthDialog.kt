/*
 * A bottom dialog asking the user to complete W8 authorization. Submit registers the dialog as a
 * TradeAccountDataManager listener and opens the W8 web page. On every resume, such as returning
 * from that page, account data is refreshed. When a refresh finishes, onFinished dismisses the
 * dialog once broker 9 no longer carries the W8_BEAN_RESIGN flag. Cancel only dismisses.
 */
package com.talvidor.library.broker.wbhk.home.w8

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.databinding.DialogHkIdrAuthBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.resource.R

class W8AuthDialog : AppBottomWithTopDialogFragment<DialogHkIdrAuthBinding>() ,TradeStateListener{
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            tvContent.text = context?.getString(
                com.talvidor.library.trade.R.string.HK_Account_W8_1001)
                ?: ""
            submitButton.resetLoading()
            submitButton.setOnClickListener { onSubmitClicked(this@W8AuthDialog, it) }
            cancelBtn.setTextColor(R.attr.cg006.resolveColor())
            cancelBtn.setOnClickListener { onCancelClicked(this@W8AuthDialog, it) }
            cancelBtn.setBold(false)
            cancelBtn.setGradientColors(R.attr.cg006_4_8_12.resolveColor(), R.attr.cg006_4_8_12.resolveColor())
        }
        // Refreshes on each resume. The result reaches onFinished only after submit has registered
        // the listener.
        this.observeLifecycleEvents(onResume = {
            TradeAccountDataManager.getInstance().refreshData()
        })
    }

    private fun onSubmitClicked(dialog: W8AuthDialog, view: View) {
        // Registering here, not at creation, means refresh results dismiss the dialog only after
        // the user has been sent to the page.
        TradeAccountDataManager.getInstance().addListener(dialog)
        TalvidorTradeWebViewActivity.start(dialog.context, HelpFaqUrl.HK_W8_AUTH.toUrl(), "",DeviceUtils.getDeviceType())
    }

    private fun onCancelClicked(dialog: W8AuthDialog, view: View) {
        dialog.dismiss()
    }

    override fun onDestroy() {
        // Removes the listener even if onFinished already did, so no registration outlives the
        // dialog.
        TradeAccountDataManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    override fun onFinished() {
        // Always checks broker 9, whichever account caused the dialog to open.
        val currentAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(9)
        // The flag counts as set when stored as Boolean true or as the string "true". A missing or
        // other value dismisses the dialog. A null account leaves it open.
        currentAccount?.let { account ->
            val resign = account.operateMap?.get("W8_BEAN_RESIGN") == true ||
                        account.operateMap?.get("W8_BEAN_RESIGN") == "true"
            if (!resign) {
                TradeAccountDataManager.getInstance().removeListener(this)
                dismiss()
            }
        }
    }

    override fun onFeatureChanged2(s: String?) {}
}
