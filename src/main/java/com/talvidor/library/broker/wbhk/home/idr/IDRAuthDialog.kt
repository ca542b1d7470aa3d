/*
 * A bottom dialog that sends the user to a web page and closes itself once refreshed account data
 * no longer carries a true "W8_BEAN_RESIGN" flag. Tapping submit registers the dialog as a
 * TradeAccountDataManager listener and opens the page. Every resume asks the manager to refresh,
 * and the listener's onFinished checks the flag and dismisses when it is cleared. The listener is
 * removed when the dialog is dismissed or destroyed.
 */
package com.talvidor.library.broker.wbhk.home.idr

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

/**
 * Description: IDR授权弹框
 */
class IDRAuthDialog : AppBottomWithTopDialogFragment<DialogHkIdrAuthBinding>(),TradeStateListener{

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.submitButton.resetLoading()
            it.submitButton.setOnClickListener(::onSubmitClicked)
            it.cancelBtn.setTextColor(resolveColor(R.attr.cg006))
            it.cancelBtn.setOnClickListener(::onCancelClicked)
            it.cancelBtn.setBold(false)
            it.cancelBtn.setGradientColors(
                resolveColor(R.attr.cg006_4_8_12),
                resolveColor(R.attr.cg006_4_8_12)
            )
        }
        // Refreshing on each resume means that coming back from the web page triggers onFinished
        // for the registered dialog.
        this.observeLifecycleEvents(onResume = {
            TradeAccountDataManager.getInstance().refreshData()
        })
    }

    private fun onSubmitClicked(v: View){
        // The dialog listens only after submit, so refreshes before the user opens the page never
        // dismiss it.
        TradeAccountDataManager.getInstance().addListener(this)
        TalvidorTradeWebViewActivity.start(context, HelpFaqUrl.HK_IDR_AUTH.toUrl(),"",DeviceUtils.getDeviceId())
    }

    private fun onCancelClicked(v: View){
        dismiss()
    }

    override fun onDestroy() {
        // This removes the listener when the dialog closes without the flag being cleared, for
        // example by cancel.
        TradeAccountDataManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    override fun onFinished() {
        // If broker id 9 has no account, nothing happens and the dialog stays open.
        TradeAccountDataManager.getInstance().getAccountByBrokerId(9)?.also {
            // The map value may be a Boolean or a String, and a missing map or key counts as
            // false. For example, true or "true" keeps the dialog open, while false, "false",
            // "TRUE" or absent dismisses it.
            val data = it.operateMap?.get("W8_BEAN_RESIGN") ?: false
            var resignFlag: Boolean? = null
            var resignFlagText: String? = null
            if (data is Boolean) {
                resignFlag = data
            }
            if (data is String) {
                resignFlagText = data
            }
            if ((resignFlag != true) && ("true" != resignFlagText)){
                TradeAccountDataManager.getInstance().removeListener(this)
                dismiss()
            }
        }
    }

    override fun onFeatureChanged2(featureId: String?) {

    }

}
